/*
 * Builds the standard in-game box: an inner group at (4, 36) holds the item actor and is framed by
 * the dialog window image. An optional colored backdrop can sit behind the item, and a centered,
 * wrapping info label can sit on top. The setupBox variants set emptyBackground, which decides
 * whether addLabel draws a shadow behind the text.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;

public abstract class BaseStandardIngameLightbox extends BaseInGameLightbox {
	/**
	 * True only after the no-argument setupBox, where the plain inner background takes the place
	 * of the label shadow.
	 */
	private boolean emptyBackground;
	
	/**
	 * Puts an item-sized pixel in the given color behind the item actor within the inner group.
	 */
	protected void setupBox(Actor itemActor, Color color) {
		setupBox(itemActor);
			Image bg = UIUtil.getInstance().getPixel();
			bg.setSize(UIConstants.ITEM_WIDTH, UIConstants.ITEM_HEIGHT);
		bg.setColor(color);
		innerGroup.addActorBefore(this.itemActor, bg);
	}
	
	protected void setupBox() {
		Actor innerActor = UIUtil.getInstance().getPixel();
		innerActor.setSize(UIConstants.ITEM_WIDTH, UIConstants.ITEM_HEIGHT);
		innerActor.setColor(Colors.DIALOG_INNER_BACKGROUND);
		// The flag is set after setupBox(Actor), because that call resets it to false.
		setupBox(innerActor);
		emptyBackground = true;
	}
	
	@Override
	protected void setupBox(Actor itemActor) {
		contentGroup.clear();
		this.itemActor = itemActor;
		innerGroup = new Group();
		innerGroup.setPosition(4, 36);
		innerGroup.addActor(itemActor);
		contentGroup.addActor(innerGroup);
		contentBackground = AssetUtil.getInstance().getImage("data/images/common/common.atlas", "dialog_window");
		contentGroup.setPosition(400f - contentBackground.getWidth() / 2f,
				225f - contentBackground.getHeight() / 2f);
		// Added after the inner group, so the window image is drawn over it.
		contentGroup.addActor(contentBackground);
		contentGroup.setSize(contentBackground.getWidth(), contentBackground.getHeight());
		this.emptyBackground = false;
	}

	/**
	 * Vertically centers the label in an item-sized area: with an area height H and a label height
	 * h, y is H/2 - h/2. The previous label group is emptied before a new one is added.
	 */
	protected Group addLabel(String labelText) {
		Image bg = UIUtil.getInstance().getPixel();
		bg.setColor(Colors.DIALOG_CONTENT_SHADOW);
		bg.setSize(UIConstants.ITEM_WIDTH, UIConstants.ITEM_HEIGHT);
		infoLabel = new Label(labelText, SkinUtil.getInstance().SKIN, "okpMIC_32-md_26_shadow");
		infoLabel.setWrap(true);
		infoLabel.setX(5);
		infoLabel.setWidth(bg.getWidth() - 10);
		infoLabel.setAlignment(Align.center, Align.center);
		infoLabel.setY(bg.getHeight() / 2 - infoLabel.getHeight() / 2);
		if (labelGroup != null)
			labelGroup.clear();
		labelGroup = new Group();
		if(!emptyBackground)
			labelGroup.addActor(bg);
		labelGroup.addActor(infoLabel);
		innerGroup.addActor(labelGroup);
		return labelGroup;
	}

}
