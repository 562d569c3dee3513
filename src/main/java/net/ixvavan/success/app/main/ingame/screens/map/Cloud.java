/*
 * A non-interactive scene2d image that shows one cloud texture region at its natural pixel size,
 * drawn at 70% opacity through a shared tint.
 */
package net.ixvavan.success.app.main.ingame.screens.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class Cloud extends Image {

	private static Color transp = new Color(1,1,1,0.7f);
	
	Cloud() {
		setTouchable(Touchable.disabled);
	}

	public void setTexture(TextureRegion texture) {
		setDrawable(new TextureRegionDrawable(texture));
		// The size follows the region, so each texture swap also resizes the cloud.
		setWidth(texture.getRegionWidth());
		setHeight(texture.getRegionHeight());
		setColor(transp );
	}
}
