/*
 * An image whose width tracks progress as a fraction of maxWidth, switching to the complete
 * drawable once progress reaches 1.
 */
package net.ixvavan.success.app.main.ui.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class SimpleProgressBar extends Image {

	private final TextureRegionDrawable barRegion;
	private final TextureRegionDrawable barRegionComplete;
	private final float maxWidth;

	public SimpleProgressBar(TextureRegion barRegion,
			TextureRegion barRegionComplete, float maxWidth) {
		this.barRegion = new TextureRegionDrawable(barRegion);
		this.barRegionComplete = new TextureRegionDrawable(barRegionComplete);
		// Stretching lets the drawable fill whatever width update sets.
		setScaling(Scaling.stretch);
		this.maxWidth = maxWidth;
	}
	
	/**
	 * Width is progress times maxWidth without clamping; 0.25 with maxWidth 200 gives 50, and
	 * values over 1 make it wider than maxWidth.
	 */
	public void update (float progress) {
		if (progress < 1) {
			setDrawable(barRegion);
		} else {
			setDrawable(barRegionComplete);
		}
		
		float barWidth = progress * maxWidth;
		
		setSize(barWidth, getPrefHeight());
	}

}
