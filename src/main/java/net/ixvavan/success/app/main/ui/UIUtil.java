/*
 * Builds reusable scene2d pieces from assets fetched through AssetUtil: tiled sprite-sheet images,
 * one-pixel shadow images stretched and tinted with shared colors, text buttons styled from the
 * common atlas and a skin font, and labels shortened to fit a width. Static helpers centre an
 * actor on its parent, on another actor, or on the UI size from UIConstants when there is neither.
 * Instance methods are reached through the lazily created singleton.
 */
package net.ixvavan.success.app.main.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.util.AssetUtil;

public class UIUtil {

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static UIUtil instance;
	private String commonAtlasPath =
		"data/images/common/common.atlas";

	private UIUtil() {
	}

	/**
	 * Synchronized so two threads making the first call at once cannot each create an instance.
	 */
	public static synchronized UIUtil getInstance() {
		if (instance == null) {
			instance = new UIUtil();
		}
		return instance;
	}

	/**
	 * Cuts the texture into width-by-height tiles, row by row and left to right; for example a
	 * 256x64 sheet with 64x64 tiles gives four images. Leftover pixels narrower or shorter than a
	 * tile are dropped by split, and a null texture gives an empty list.
	 */
	public List<Image> getImages(String imagePath, int width, int height) {
		List<Image> images = new ArrayList<Image>();

		Texture texture = AssetUtil.get(imagePath, Texture.class);
		if (texture != null) {
			TextureRegion region = new TextureRegion(texture);
			TextureRegion[][] arr = region.split(width, height);

			for (int i = 0; i < arr.length; i++) {
				// Every row from split has the same column count, so the first row's length bounds
				// each row.
				for (int column = 0; column < arr[0].length; column++) {
					images.add(new Image(arr[i][column]));
				}
			}
		}

		return images;
	}

	/**
	 * Uses the parent's size but not its position, because an actor's coordinates are relative to
	 * its parent; for example a 100-wide actor in a 480-wide parent gets x = 240 - 50 = 190.
	 */
	public static void centerActorOnParent(Actor actor, boolean horizontal, boolean vertical) {
		Actor parent = actor.getParent();
		float centerOnWidth = parent != null ? parent.getWidth() : UIConstants.UI_WIDTH;
		float centerOnHeight = parent != null ? parent.getHeight() : UIConstants.UI_HEIGHT;

		if (horizontal)
			actor.setX(centerOnWidth / 2 - actor.getWidth() / 2);

		if (vertical)
			actor.setY(centerOnHeight / 2 - actor.getHeight() / 2);
	}

	public static void centerActor(Actor actor, boolean horizontal, boolean vertical) {
		centerActor(actor, null, horizontal, vertical);
	}

	/**
	 * Adds centerOn's own x and y, so centerOn must share the actor's coordinate space, such as a
	 * sibling; centerOn at x 50 and 200 wide with a 40-wide actor gives x = 100 + 50 - 20 = 130.
	 */
	public static void centerActor(Actor actor, Actor centerOn,
								   boolean horizontal, boolean vertical) {

		float centerOnX = centerOn != null ? centerOn.getX() : 0;
		float centerOnY = centerOn != null ? centerOn.getY() : 0;
		float centerOnWidth = centerOn != null ? centerOn.getWidth() : UIConstants.UI_WIDTH;
		float centerOnHeight = centerOn != null ? centerOn.getHeight() : UIConstants.UI_HEIGHT;

		if (horizontal)
			actor.setX(centerOnWidth / 2 + centerOnX - actor.getWidth() / 2);

		if (vertical)
			actor.setY(centerOnHeight / 2 + centerOnY - actor.getHeight() / 2);
	}

	/**
	 * The three shadow getters differ only in tint; stretch scaling lets the single pixel fill
	 * whatever size the caller sets.
	 */
	public Image getLightShadow() {
		Image shadow = getPixel();
		shadow.setColor(Colors.LIGHT_DIALOG_SHADOW);
		shadow.setScaling(Scaling.stretch);
		shadow.setAlign(Align.center);
		return shadow;
	}

	public Image getLightShadow2() {
		Image shadow = getPixel();
		shadow.setColor(Colors.LIGHT_DIALOG_SHADOW_2);
		shadow.setScaling(Scaling.stretch);
		shadow.setAlign(Align.center);
		return shadow;
	}

	public Image getDialogShadow() {
		Image shadow = getPixel();
		shadow.setColor(Colors.DIALOG_SHADOW);
		shadow.setScaling(Scaling.stretch);
		shadow.setAlign(Align.center);
		return shadow;
	}

	/**
	 * Each call returns a new Image, while the texture itself comes from AssetUtil.
	 */
	public Image getPixel() {
		Texture pixel = AssetUtil.get("data/images/common/pixel.png", Texture.class);
		return new Image(pixel);
	}

	public ImageTextButton getLargeButton(String text) {
		ImageTextButtonStyle style = getLargeImageTextButtonStyle();
		return new ImageTextButton(text, style);
	}

	public ImageTextButton getButton(String text) {
		ImageTextButtonStyle style = getImageTextButtonStyle();
		return new ImageTextButton(text, style);
	}

	/**
	 * A new style object is built on each call, so setting fields on it changes only the buttons
	 * that use it.
	 */
	public ImageTextButtonStyle getLargeImageTextButtonStyle() {
		TextureAtlas atlas = AssetUtil.get(commonAtlasPath,
				TextureAtlas.class);
		Drawable up = new TextureRegionDrawable(atlas
				.findRegion("large_button"));
		Drawable down = new TextureRegionDrawable(atlas
				.findRegion("large_button_pressed"));

		BitmapFont font = SkinUtil.getInstance().SKIN.getFont("okpMIC_32-md_18");
		// The null argument leaves the checked drawable unset.
		ImageTextButtonStyle style = new ImageTextButtonStyle(up, down, null,
				font);

		style.fontColor = Colors.FONT_COLOR_1;
		style.disabledFontColor = Colors.FONT_COLOR_BUTTON_DISABLED;

		return style;
	}

	public ImageTextButtonStyle getImageTextButtonStyle() {
		TextureAtlas atlas = AssetUtil.get(commonAtlasPath,
				TextureAtlas.class);
		Drawable up = new TextureRegionDrawable(atlas.findRegion("button"));
		Drawable down = new TextureRegionDrawable(atlas
				.findRegion("button_pressed"));

		BitmapFont font = SkinUtil.getInstance().SKIN.getFont("okpMIC_32-md_18");
		ImageTextButtonStyle style = new ImageTextButtonStyle(up, down, null,
				font);

		style.disabledFontColor = Colors.FONT_COLOR_BUTTON_DISABLED;
		style.fontColor = Colors.FONT_COLOR_1;

		return style;
	}

	/**
	 * Drops one character at a time from the end and appends the suffix until the label is narrow
	 * enough, building a new Label on each try to measure it; "Highscores" with "..." tries
	 * "Highscore...", then "Highscor...", and so on. The suffix alone has to fit in maxWidth,
	 * otherwise the loop runs out of characters and substring throws.
	 */
	public Label getLabelWithMaxWidth(String text, float maxWidth,
											  String suffix, Label.LabelStyle style) {
		int removeChars = 0;
		Label label = new Label(text, style);
		// Text that already fits comes back unchanged, with no suffix.
		if (label.getWidth() <= maxWidth)
			return label;

		String shortText = null;
		while (label.getWidth() > maxWidth) {
			removeChars++;
			shortText = text.substring(0, text.length() - removeChars)
					+ suffix;
			label = new Label(shortText, style);
		}

		return label;
	}

	/**
	 * Same truncation as above, returning only the resulting string.
	 */
	public String getLabelTextForMaxWidth(String text, float maxWidth,
										  String suffix, Label.LabelStyle style) {

		return getLabelWithMaxWidth(text, maxWidth, suffix, style).getText().toString();
	}
}
