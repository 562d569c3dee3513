/*
 * Plays a looping TextureRegion animation as a scene2d actor sized to its first frame. act
 * advances the clock only while playing, and draw picks the frame for that time, tinted by the
 * actor color and parent alpha. With continuous rendering on and the actor visible, each act marks
 * the Renderer dirty so frames keep being drawn.
 */
package net.ixvavan.success.app.main.ui.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.ixvavan.success.app.main.graphics.Renderer;

public class AnimationActor extends Actor {

	private enum State {
		STOPPED, PLAYING
	}

	private float time;
	private Animation<TextureRegion> animation;
	private boolean renderContinous;
	private State state;

	public AnimationActor(Animation<TextureRegion> animation, boolean renderContinous) {
		this.animation = animation;
		setWidth(animation.getKeyFrame(0).getRegionWidth());
		setHeight(animation.getKeyFrame(0).getRegionHeight());
		this.renderContinous = renderContinous;
		this.state = State.PLAYING;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (isPlaying()) {
			time += delta;
			// Wraps the clock into one cycle; with a 1.0 duration, 0.9 plus 0.2 becomes 0.1.
			time %= animation.getAnimationDuration();
		}

		if (renderContinous && isVisible())
			Renderer.getInstance().setDirty();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// Draws at the frame's own pixel size, so the actor's width, height, scale and rotation
		// are not applied.
		batch.draw(animation.getKeyFrame(time), getX(), getY());
	}

	/**
	 * Resets the clock, so a later play starts at the first frame.
	 */
	public void stop() {
		state = State.STOPPED;
		time = 0;
	}

	public void play() {
		state = State.PLAYING;
	}

	public boolean isPlaying() {
		return state == State.PLAYING;
	}

}
