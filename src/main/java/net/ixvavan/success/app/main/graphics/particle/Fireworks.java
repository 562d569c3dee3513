/*
 * Actor that keeps four particle effects playing without end, two from each of two fireworks
 * definitions. During draw, any effect that has completed is restarted at a random point within
 * 800 by 450, and every effect is then drawn forward by the raw frame delta.
 */
package net.ixvavan.success.app.main.graphics.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.util.RandomUtil;

public class Fireworks extends Actor {

    private List<ParticleEffect> fireworksParticles;

    public Fireworks() {
        fireworksParticles = new ArrayList<ParticleEffect>();

        for (int i = 0; i < 2; i++) {
            ParticleEffect particle = new ParticleEffect();
            particle.load(Gdx.files.internal("data/particle/fireworks1.p"), Gdx.files.internal("data/images/ingame/common/particle"));
            fireworksParticles.add(particle);

            particle = new ParticleEffect();
            particle.load(Gdx.files.internal("data/particle/fireworks2.p"), Gdx.files.internal("data/images/ingame/common/particle"));
            fireworksParticles.add(particle);
        }
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (ParticleEffect particle : fireworksParticles) {
            if (particle.isComplete()) {
                // The area is a fixed 800 by 450 and does not depend on the actor's own position
                // or size.
                float x = RandomUtil.instance.between(0, 800);
                float y = RandomUtil.instance.between(0, 450);
                particle.setPosition(x, y);
                particle.start();
            }
            // Time comes from the raw frame delta, not from the stage's act delta, so the effects
            // advance on real frame time alone.
            particle.draw(batch, Gdx.graphics.getRawDeltaTime());
        }
    }

}
