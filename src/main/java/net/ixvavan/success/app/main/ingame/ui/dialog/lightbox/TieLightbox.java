/*
 * Builds one shared, full-screen dialog for a game that ends in a tie. It shows a centered
 * background with a message naming the opponent, four dark shadow strips covering the rest of the
 * UI, and an OK button. onShow starts looping music and a win sound effect. Clicking OK resets the
 * game, switches to the games screen and removes the dialog. The update, onResume and addListener
 * methods do nothing, and the dialog reports itself as not dismissable.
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

public class TieLightbox extends Group implements InGameDialog {
	
	private static TieLightbox instance;
	
	private Label tieLabel;
	
	protected TieLightbox() {
		super();
		init();
	}

	public static synchronized TieLightbox getInstance() {
		if(instance == null) {
			instance = new TieLightbox();
		}
		
		return instance;
	}
	
	private void init() {
		TextureAtlas atlas = AssetUtil.get("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class);
		Image background = new Image(atlas.findRegion("tie"));
		UIUtil.centerActorOnParent(background, true, true);
		
		// Each shadow strip reaches 14 pixels under the background's edge, so no gap shows between
		// a strip and the background.
		float shadowBgOverlap = 14f;
		
		Image shadowLeft = UIUtil.getInstance().getDialogShadow();
		// The left strip runs from x 0 to the background's left edge plus 14; a background at x
		// 100 gives a strip 114 wide.
		shadowLeft.setSize(background.getX() + shadowBgOverlap, UIConstants.UI_HEIGHT);
		addActor(shadowLeft);
		
		Image shadowRight = UIUtil.getInstance().getDialogShadow();
		// The right strip runs from the background's right edge minus 14 to the UI's right edge.
		shadowRight.setSize(UIConstants.UI_WIDTH - (background.getRight() - shadowBgOverlap), UIConstants.UI_HEIGHT);
		shadowRight.setX(UIConstants.UI_WIDTH - shadowRight.getWidth());
		addActor(shadowRight);
		
		Image shadowTop = UIUtil.getInstance().getDialogShadow();
		// The top and bottom strips fill only the width between the two side strips, so no area is
		// covered twice. The top strip runs from the background's top minus 14 up to the UI's top
		// edge.
		shadowTop.setSize(UIConstants.UI_WIDTH - shadowLeft.getWidth() - shadowRight.getWidth(), UIConstants.UI_HEIGHT - (background.getTop() - shadowBgOverlap));
		shadowTop.setPosition(shadowLeft.getWidth(), UIConstants.UI_HEIGHT - shadowTop.getHeight());
		addActor(shadowTop);
		
		Image shadowBottom = UIUtil.getInstance().getDialogShadow();
		// The bottom strip runs from y 0 up to the background's bottom plus 14.
		shadowBottom.setSize(UIConstants.UI_WIDTH - shadowLeft.getWidth() - shadowRight.getWidth(), background.getY() + shadowBgOverlap);
		shadowBottom.setX(shadowLeft.getWidth());
		addActor(shadowBottom);
		
		// The background is added after the shadows so that it is drawn over their overlapping
		// edges.
		addActor(background);
		
		tieLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_36_bold");
		tieLabel.setWidth(568f);
		tieLabel.setPosition(117, 115);
		tieLabel.setAlignment(Align.center);
		tieLabel.setWrap(true);
		addActor(tieLabel);

		Button okButton = getOKButton();
		UIUtil.centerActorOnParent(okButton, true, false);
		okButton.setY(21);
		addActor(okButton);
	}
	
	/**
	 * There is nothing to refresh here; the only changing text is set through setOpponent.
	 */
	@Override
	public void update() {
	}
	
	public void onShow() {
		BaseMidiPlayer.getPlayer().play("data/sound/music/midi/ebrass1.mid", true);
		SFXHandler.play("win.mp3");
	}

	public void onResume() {
	}

	public void addListener(DialogListener listener) {
	}

	public Actor getActor() {
		return this;
	}

	public DialogType getDialogType() {
		return DialogType.TIE;
	}

	public boolean isDismissable() {
		return false;
	}
	
	/**
	 * Call this before showing the dialog, or the message stays empty; the opponent must not be
	 * null.
	 */
	public void setOpponent(Player opponent) {
		tieLabel.setText(I18N.getWithParams("ui.game.tie", opponent.getUsername()));
	}
	
	private Button getOKButton() {
		Button okButton = DialogImageTextButton.getLargeButton(I18N.get("ui.ok.caps"));
		// A plain ClickListener, so unlike StatusLightbox no condition check runs. The game state
		// is reset before the screen switch and the removal of the dialog.
		okButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Game.getInstance().reset();
				UIManager.getInstance().setGameUI(GamesUI.getInstance(), true);
				TieLightbox.this.remove();
			}});
		return okButton;
	}
	

}
