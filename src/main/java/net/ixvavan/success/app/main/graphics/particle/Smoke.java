/*
 * One-shot smoke actor. create loads and starts the effect, and act marks the renderer dirty on
 * every tick so frames keep being requested while the actor is on stage. When the effect
 * completes, draw removes the actor, draws the effect one last time and disposes it.
 */
package net.ixvavan.success.app.main.graphics.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.ixvavan.success.app.main.graphics.Renderer;

public class Smoke extends Actor {

    private ParticleEffect smokeParticle = new ParticleEffect();

    @Override
    public void act(float delta) {
        super.act(delta);
        Renderer.getInstance().setDirty();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (smokeParticle != null) {
            boolean complete = smokeParticle.isComplete();
            if (complete) {
                this.remove();
            }
            smokeParticle.draw(batch, Gdx.graphics.getRawDeltaTime());
            if (complete) {
                smokeParticle.dispose();
            }
        }
    }

    public void create() {
        smokeParticle.load(Gdx.files.internal("data/particle/smoke.p"), Gdx.files.internal("data/images/ingame/common/particle"));
        smokeParticle.start();
    }

    @Override
    public void setPosition(float x, float y) {
        smokeParticle.setPosition(x, y);
    }

}
