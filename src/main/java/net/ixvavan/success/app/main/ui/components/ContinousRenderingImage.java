package net.ixvavan.success.app.main.ui.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.ixvavan.success.app.main.graphics.Renderer;

/**
 * An Image that keeps the renderer awake while it has actions, so its animation plays where
 * rendering is not continuous.
 */
public class ContinousRenderingImage extends Image {

	public ContinousRenderingImage(TextureRegion region) {
		super(region);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (getActions().size > 0) {
			Renderer.getInstance().setDirty();
		}
	}
}
