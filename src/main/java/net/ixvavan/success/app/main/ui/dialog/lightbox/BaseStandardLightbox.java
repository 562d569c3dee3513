/*
 * Builds the standard lightbox frame: a content group holding a window background and an inner
 * group with a coloured panel, plus an optional wrapped, centred text label inside that panel.
 * Subclasses call setupBox first, because addLabel adds to innerGroup, which only setupBox
 * creates.
 */
package net.ixvavan.success.app.main.ui.dialog.lightbox;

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

public abstract class BaseStandardLightbox extends BaseLightbox {

	protected Group innerGroup;
	protected Actor innerBackground;
	protected Group contentGroup = new Group();
	protected Actor contentBackground;
	protected Group labelGroup;
	protected Label infoLabel;

	protected BaseStandardLightbox() {
		super();
		contentGroup.setTransform(false);
	}

	/**
	 * Default panel: a pixel image sized to one item and tinted with the dialog inner colour,
	 * passed on to setupBox(Actor).
	 */
	protected void setupBox() {
		Image innerBackground = UIUtil.getInstance().getPixel();
		innerBackground.setSize(UIConstants.ITEM_WIDTH, UIConstants.ITEM_HEIGHT);
		innerBackground.setColor(Colors.DIALOG_INNER_BACKGROUND);
		setupBox(innerBackground);
	}

	protected void setupBox(Actor innerBackground) {
		// Clearing first lets setupBox be called again without stacking a second frame into
		// contentGroup.
		contentGroup.clear();

		this.innerBackground = innerBackground;
		innerGroup = new Group();
		// The inner panel is offset by (4, 36) inside the window background.
		innerGroup.setPosition(4, 36);
		innerGroup.addActor(innerBackground);
		contentGroup.addActor(innerGroup);

		contentBackground = AssetUtil.getInstance().getImage("data/images/common/common.atlas", "dialog_window");

		// Centres the window on the point (400, 225); for a 600 by 300 background the group goes
		// to (100, 75). The background is added after innerGroup, so it is drawn above the panel.
		contentGroup.setPosition(400 - contentBackground.getWidth() / 2, 225 - contentBackground.getHeight() / 2);
		contentGroup.addActor(contentBackground);
		contentGroup.setSize(contentBackground.getWidth(), contentBackground.getHeight());
	}

	/**
	 * Replaces the current label with a new one and returns the group that holds it.
	 */
	protected Group addLabel(final String labelText) {

		// bg is never added to the stage; it only supplies the width and height the label is laid
		// out against.
		final Image bg = UIUtil.getInstance().getPixel();
		bg.setColor(Colors.DIALOG_CONTENT_SHADOW);
		bg.setSize(UIConstants.ITEM_WIDTH, UIConstants.ITEM_HEIGHT);

		infoLabel = new Label(labelText, SkinUtil.getInstance().SKIN, "okpMIC_32-md_26_shadow");
		infoLabel.setWrap(true);
		infoLabel.setX(5);
		// 5 units of margin on each side: with an item width of 300 the label is 290 wide starting
		// at x 5.
		infoLabel.setWidth(bg.getWidth() - 10);
		infoLabel.setAlignment(Align.center, Align.center);
		infoLabel.setY((bg.getHeight() / 2) - (infoLabel.getHeight() / 2));
		// Empties the previous label group before a new one takes its place in labelGroup.
		if (labelGroup != null) {
			labelGroup.clear();
		}
		labelGroup = new Group();
		labelGroup.addActor(infoLabel);
		innerGroup.addActor(labelGroup);

		return labelGroup;
	}

}
