/*
 * Keeps one reusable flash icon for each of four score value types (happiness, health, career and
 * wealth), taken from the common atlas, and hands it out with a fresh grow-and-fade animation.
 * Because the same Image instance is reused, get resets scale, colour and pending actions before
 * queuing the new animation, and the animation removes the icon when it ends. clearAll detaches
 * every icon, and the in-game screen calls it on show.
 */
package net.ixvavan.success.app.main.ingame.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ui.components.ContinousRenderingImage;
import net.ixvavan.success.app.main.util.AssetUtil;

class FlashImages {
	
	private static FlashImages instance;
	
	private Map<GameValue.ValueType, Image> images;
	
	private final String atlasPath = "data/images/ingame/common/ingame_common.atlas";
	
	private final float targetScale = 7;
	private final float duration = 0.5f;
	private final float targetAlpha = 0;

	static synchronized FlashImages getInstance() {
		if(instance == null) {
			instance = new FlashImages();
		}
		
		return instance;
	}
	
	private FlashImages() {
		images = new HashMap<GameValue.ValueType, Image>();
		init();
	}
	
	private void init() {
		images.put(GameValue.ValueType.HAPPINESS, getImage("smiley_off"));
		images.put(GameValue.ValueType.HEALTH, getImage("cross_off"));
		images.put(GameValue.ValueType.CAREER, getImage("briefcase_off"));
		images.put(GameValue.ValueType.WEALTH, getImage("dollar_off"));
	}
	
	private Image getImage(String textureName) {
		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
		
		Image image = new ContinousRenderingImage(atlas.findRegion(textureName));
		image.setTouchable(Touchable.disabled);
		// Origin at the centre, so scaling grows the icon from its middle.
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		
		return image;
	}
	
	public Image get(GameValue.ValueType valueType) {
		// Only the four types put in init have an image.
		Image image = images.get(valueType);
		
		image.clearActions();
		image.setScale(1);
		image.setColor(Color.WHITE);
		
		// Over 0.5 s the icon grows to 7 times its size while fading to alpha 0, then removes
		// itself from its parent.
		image.addAction(
				Actions.sequence(
					Actions.parallel(
							Actions.scaleTo(targetScale, targetScale, duration),
							Actions.alpha(targetAlpha, duration)
					), 
					Actions.removeActor()
				)
		);
		
		return image;
	}
	
	public void clearAll() {
		for(Image image : images.values()) {
			image.remove();
		}
	}
}
