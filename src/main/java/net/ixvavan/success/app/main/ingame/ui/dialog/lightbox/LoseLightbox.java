/*
 * Shows a full-screen defeat dialog that is built once as a singleton. init lays out a background
 * image with four shadow strips around it, a wrapped message label and an OK button. setOpponent
 * picks the message text for a solo game, an endless solo game or a match against an opponent.
 * onShow starts the lose music and sound effect. The OK button resets the game, switches the UI to
 * the games screen and removes the dialog from its parent.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.InGameDialog;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class LoseLightbox extends Group implements InGameDialog{

	private static LoseLightbox instance;

	private Label lostLabel;

	protected LoseLightbox(){
		init();
	}

	public static synchronized LoseLightbox getInstance(){
		if(instance == null){
			instance = new LoseLightbox();
		}
		return instance;
	}

	/**
	 * Layout happens only once, in the constructor. The label text stays empty until setOpponent
	 * fills it.
	 */
	private void init() {
		TextureAtlas atlas = AssetUtil.get("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class);
		Image background = new Image(atlas.findRegion("lose"));
		UIUtil.centerActorOnParent(background, true, true);
		// Each shadow strip reaches 14 units under the background's edge, so no gap shows between
		// strip and image. Example: a background at x 100 gives a left strip 114 wide. The right
		// strip runs from the right edge minus 14 to the screen edge. The top and bottom strips
		// fill only the width left between the two side strips.
		float shadowBgOverlap = 14;
		Image shadowLeft = UIUtil.getInstance().getDialogShadow();
		shadowLeft.setSize(background.getX() + shadowBgOverlap, UIConstants.UI_HEIGHT);
		addActor(shadowLeft);
		Image shadowRight = UIUtil.getInstance().getDialogShadow();
		shadowRight.setSize(UIConstants.UI_WIDTH - (background.getRight() - shadowBgOverlap), UIConstants.UI_HEIGHT);
		shadowRight.setX(UIConstants.UI_WIDTH - shadowRight.getWidth());
		addActor(shadowRight);
		Image shadowTop = UIUtil.getInstance().getDialogShadow();
		shadowTop.setSize(UIConstants.UI_WIDTH - shadowLeft.getWidth() - shadowRight.getWidth(), UIConstants.UI_HEIGHT - (background.getTop() - shadowBgOverlap));
		shadowTop.setPosition(shadowLeft.getWidth(), UIConstants.UI_HEIGHT - shadowTop.getHeight());
		addActor(shadowTop);
		Image shadowBottom = UIUtil.getInstance().getDialogShadow();
		shadowBottom.setSize(UIConstants.UI_WIDTH - shadowLeft.getWidth() - shadowRight.getWidth(), background.getY() + shadowBgOverlap);
		shadowBottom.setX(shadowLeft.getWidth());
		addActor(shadowBottom);
		// Added after the shadows so it draws over their overlapping edges.
		addActor(background);
		// Fixed at 568 wide starting at x 117, with wrapping and centred alignment, so longer
		// texts break onto new lines within that width.
		lostLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_36_bold");
		lostLabel.setWidth(568);
		lostLabel.setPosition(117, 115);
		lostLabel.setAlignment(Align.center);
		lostLabel.setWrap(true);
		addActor(lostLabel);
		Button okButton = getOKButton();
		// Centred only horizontally; the y position is set on the next line.
		UIUtil.centerActorOnParent(okButton, true, false);
		okButton.setY(21);
		addActor(okButton);
	}

	@Override
	public void update() {

	}

	@Override
	public void onShow() {
		BaseMidiPlayer.getPlayer().play("data/sound/music/midi/rhlite2.mid", true);
		SFXHandler.play("lose.mp3");
	}

	@Override
	public void onResume() {

	}

	/**
	 * Listeners passed in are discarded.
	 */
	@Override
	public void addListener(DialogListener listener) {}

	@Override
	public Actor getActor() {
		return this;
	}

	@Override
	public DialogType getDialogType() {
		return DialogType.LOSE;
	}

	@Override
	public boolean isDismissable() {
		return false;
	}

	/**
	 * The opponent is read only outside solo mode, so solo games do not use it. In solo mode the
	 * endless flag picks between two texts.
	 */
	public void setOpponent(Player opponent) {
		if(Game.getInstance().isSolo()){
			if(Game.getInstance().isEndless()){
				lostLabel.setText(I18N.getWithParams("ui.game.lose.solo.endless"));
			} else {
				lostLabel.setText(I18N.getWithParams("ui.game.lose.solo"));
			}
		} else {
			lostLabel.setText(I18N.getWithParams("ui.game.lose", opponent.getUsername()));
		}
	}

	private Button getOKButton(){
		Button okButton = DialogImageTextButton.getLargeButton(I18N.get("ui.ok.caps"));
		okButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The game state is reset before the games screen is shown, and then the group
				// detaches itself. The static instance keeps its built layout for the next loss.
				Game.getInstance().reset();
				UIManager.getInstance().setGameUI(GamesUI.getInstance(), true);
				remove();
			}});
		return okButton;
	}
}
