/*
 * A Button whose pressed drawable can follow its checked state. Factories build plain buttons from
 * up, down and optional disabled regions, or check buttons whose style's down drawable
 * setDownImage swaps between the unchecked and checked pressed images, once at creation and after
 * each click. Every button is sized to its down region.
 */
package net.ixvavan.success.app.main.ui.components;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ImageButton2 extends Button {

	/**
	 * Pressed images for the unchecked and checked states; only the three-argument constructor
	 * sets them.
	 */
	private Drawable down;
	private Drawable checkedDown;

	public ImageButton2(ButtonStyle style) {
		super(style);
	}

	public ImageButton2(ButtonStyle style, TextureRegion down,
		TextureRegion checkedDown) {
		super(style);
		this.down = new TextureRegionDrawable(down);
		this.checkedDown = new TextureRegionDrawable(checkedDown);

		// Button's own click listener, added in super, toggles the checked state first, so this
		// one picks the pressed image that matches the new state for the next press.
		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				setDownImage();
			}
		});
	}

	public static ImageButton2 getButton(TextureRegion up,
			TextureRegion down) {
		ButtonStyle style = new ButtonStyle();
		style.up = new TextureRegionDrawable(up);
		style.down = new TextureRegionDrawable(down);
		ImageButton2 button = new ImageButton2(style);
		button.setWidth(down.getRegionWidth());
		button.setHeight(down.getRegionHeight());
		return button;
	}

	public static ImageButton2 getButton(TextureRegion up,
		TextureRegion down, TextureRegion disabled) {
		ButtonStyle style = new ButtonStyle();
		style.up = new TextureRegionDrawable(up);
		style.down = new TextureRegionDrawable(down);
		style.disabled = new TextureRegionDrawable(disabled);
		ImageButton2 button = new ImageButton2(style);
		button.setWidth(down.getRegionWidth());
		button.setHeight(down.getRegionHeight());
		return button;
	}

	/**
	 * Both unchecked states use the unchecked region and both checked states the checked one, so
	 * pressing shows no separate image.
	 */
	public static ImageButton2 getCheckButton(
		TextureRegion checked, TextureRegion unchecked) {
		return getCheckButton(unchecked, unchecked, checked, checked);
	}

	public static ImageButton2 getCheckButton(TextureRegion up, TextureRegion down,
		TextureRegion checkedUp, TextureRegion checkedDown) {
		ButtonStyle style = new ButtonStyle();
		style.up = new TextureRegionDrawable(up);
		style.checked = new TextureRegionDrawable(checkedUp);

		// style.down is not set above; setDownImage fills it before the first press.
		ImageButton2 button = new ImageButton2(style, down, checkedDown);
		button.setDownImage();
		button.setWidth(down.getRegionWidth());
		button.setHeight(down.getRegionHeight());

		return button;
	}

	/**
	 * Writes into the button's style object, which each factory creates new, so other buttons do
	 * not see the change.
	 */
	private void setDownImage() {
		if (isChecked())
			getStyle().down = checkedDown;
		else
			getStyle().down = down;
	}

}
