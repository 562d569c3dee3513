/*
 * Builds and refreshes the in-game control bar. It is a single shared scene2d Group holding
 * navigation buttons, audio toggles, a give-up button, week and cash labels, and two ImageMeters
 * for time and hunger. init() creates the widgets once and must run before update(), which reads
 * them back on every refresh. setUI supplies the current in-game screen, which the back button,
 * the give-up dialog and the nested-menu check rely on. The panel also receives action results and
 * passes a finished give-up to GameResultHandler.
 */
package net.ixvavan.success.app.main.ingame.ui.components;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.GiveUpAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.BaseInGameUI;
import net.ixvavan.success.app.main.ingame.screens.InGameUI;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.GameResultHandler;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.StatusLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.ui.dialog.lightbox.ChatUI;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class ControlPanel extends Group implements ActionResultListener {

	/**
	 * Created lazily by getInstance under the class lock, so concurrent callers still get one
	 * panel shared by every in-game screen.
	 */
	private static ControlPanel instance;
	/**
	 * Set once init has added the widgets, so repeated init calls do not add a second set of
	 * actors.
	 */
	private boolean inited;

	private Image mapImage;
	private Button backButton;
	private Button mapButton;
	private Button giveUpButton;
	private Button goalsButton;
	private Button chatbutton;
	private Button musicButton;
	private Button sfxButton;
	private Label cashLabel;
	private Label weekLabel;
	private ImageMeter hungerMeter;
	/**
	 * Set while the give-up button is built in init; both the button's listener and clickGiveUp
	 * run it.
	 */
	private ButtonCallback giveUpButtonCallBack;
	private ImageMeter timeMeter;

	/**
	 * Current in-game screen, null until setUI is called; while null, update shows the map image
	 * and hides both the map and back buttons.
	 */
	private InGameUI ui;
	/**
	 * Built with this panel as its listener, so handleActionResult receives the result of giving
	 * up.
	 */
	private GameAction giveUp;

	public static ControlPanel getInstance() {
		synchronized (ControlPanel.class) {
			if (instance == null) {
				instance = new ControlPanel();
			}
			return instance;
		}
	}

	private ControlPanel() {
		// Without transform the group skips pushing a transform matrix for its children, which is
		// cheaper to draw but means the children ignore any rotation or scale of the group.
		setTransform(false);
		inited = false;
	}

	public void init() {
		// The action must exist before the buttons are built, because getGiveUpButton captures it
		// in its callback.
		if (giveUp == null) {
			giveUp = new GiveUpAction(this);
		}
		// The register lookup by type means at most one GIVE_UP action is added to GAME_FLOW here;
		// if another instance is already registered, this panel's action is not added.
		if (ActionsRegister.getInstance().getAction(ActionsRegister.RegisterActionType.GAME_FLOW, GameAction.ActionType.GIVE_UP).isEmpty()) {
			ActionsRegister.getInstance().addAction(giveUp, ActionsRegister.RegisterActionType.GAME_FLOW);
		}
		if (!inited) {
			TextureAtlas atlas = AssetUtil.get("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class);

			Image background = new Image(atlas.findRegion("background"));
			addActor(background);

			// Without MIDI the music button is left out and the other buttons sit 85 pixels apart
			// instead of 70; musicButton then stays null, which updateMusicButton checks for.
			if (BaseMidiPlayer.getPlayer().isMidiSupported()) {
				addButtons(atlas);
			} else {
				addButtonsNoMusic(atlas);
			}

			timeMeter = new ImageMeter(
					atlas.findRegion("clock_background"),
					atlas.findRegion("clock_foreground"),
					atlas.findRegion("glow"),
					atlas.findRegion("light_bar"));
			// All positions are absolute pixel offsets within the panel background added above.
			timeMeter.setPosition(452,22);
			addActor(timeMeter);

			weekLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_19");
			weekLabel.setAlignment(Align.center);
			weekLabel.setX(477);
			weekLabel.setY(11);
			addActor(weekLabel);

			hungerMeter = new ImageMeter(
					atlas.findRegion("burger_background"),
					atlas.findRegion("burger_foreground"),
					atlas.findRegion("glow"),
					atlas.findRegion("light_bar"));
			hungerMeter.setPosition(535,22);
			addActor(hungerMeter);

			Label foodLabel = new Label(I18N.get("ui.controlpanel.food"), SkinUtil.getInstance().SKIN, "okpMIC_32-md_19");
			foodLabel.setPosition(543, 0);
			addActor(foodLabel);

			cashLabel = getCashLabel();
			cashLabel.setPosition(781, 39);
			addActor(cashLabel);

			inited = true;
		}
	}

	private void addButtonsNoMusic(TextureAtlas atlas) {
		addLeftButtons(atlas);

		goalsButton = getGoalsButton(atlas);
		goalsButton.setX(92);
		goalsButton.setY(1);
		addActor(goalsButton);

		chatbutton = getChatButton(atlas);
		chatbutton.setX(177);
		chatbutton.setY(1);
		addActor(chatbutton);

		sfxButton = getSFXButton(atlas);
		sfxButton.setX(262);
		sfxButton.setY(1);
		addActor(sfxButton);
		
		giveUpButton = getGiveUpButton(atlas, giveUp);
		giveUpButton.setX(347);
		giveUpButton.setY(1);
		addActor(giveUpButton);
	}

	private void addLeftButtons(TextureAtlas atlas) {
		// The map and back buttons share position (7,1), and update shows at most one of them. The
		// map image, added after the map button, is drawn above it, and the back button is drawn
		// over both.
		mapButton = getMapButton(atlas);
		mapButton.setPosition(7, 1);
		addActor(mapButton);

		mapImage = new Image(atlas.findRegion("map"));
		mapImage.setX(15);
		mapImage.setY(9);
		addActor(mapImage);

		backButton = getBackButton(atlas);
		backButton.setPosition(7, 1);
		addActor(backButton);
	}

	private void addButtons(TextureAtlas atlas) {
		addLeftButtons(atlas);

		goalsButton = getGoalsButton(atlas);
		goalsButton.setX(77);
		goalsButton.setY(1);
		addActor(goalsButton);

		chatbutton = getChatButton(atlas);
		chatbutton.setX(147);
		chatbutton.setY(1);
		addActor(chatbutton);

		musicButton = getMusicButton(atlas);
		musicButton.setX(217);
		musicButton.setY(1);
		addActor(musicButton);

		sfxButton = getSFXButton(atlas);
		sfxButton.setX(287);
		sfxButton.setY(1);
		addActor(sfxButton);
		
		giveUpButton = getGiveUpButton(atlas, giveUp);
		giveUpButton.setX(357);
		giveUpButton.setY(1);
		addActor(giveUpButton);
	}

	public void setUI(BaseInGameUI ui) {
		this.ui = ui;
	}

	/**
	 * Pulls every displayed value from the current player, the game and the audio state, so it
	 * needs init done and a current player available.
	 */
	public void update() {
		updateCashLabel();
		updateWeekLabel();
		updateTimeMeter();
		updateHungerMeter();
		updateSFXButton();
		updateMusicButton();
		
		// On a location screen the back button replaces the map button whenever the current menu
		// has a parent menu; every other screen shows only the map image.
		if (ui != null && ui.getUIType().equals(GameUI.UIType.LOCATION)) {
			mapImage.setVisible(false);

			if (showMenuBackButton()) {
				backButton.setVisible(true);
				mapButton.setVisible(false);
			} else {
				backButton.setVisible(false);
				mapButton.setVisible(true);
			}
		} else {
			mapImage.setVisible(true);
			mapButton.setVisible(false);
			backButton.setVisible(false);
		}
		// Chat is disabled in local games; the chat click listener also checks this, so a click
		// that reaches the button still does nothing.
		chatbutton.setDisabled(Game.getInstance().isLocalGame());
	}

	private boolean showMenuBackButton() {
		// True only when a menu is open and it is nested under another menu, which is when back
		// has somewhere to go.
		Menu current = ui.getMenuContainer().getCurrent();
		return current != null && current.getSuperMenu() != null;
	}

	private Label getCashLabel() {
		Label cashLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-lt_28");
		cashLabel.setColor(Colors.FONT_COLOR_1);
		cashLabel.setAlignment(Align.right);
		return cashLabel;
	}

	private Button getMapButton(TextureAtlas atlas) {
		ImageButton2 button = ImageButton2.getButton(
				atlas.findRegion("map_up"),
				atlas.findRegion("map_down"));
		// AllowOnConditionsClickListener supplies allow(), which gates each navigation click
		// before the screen changes.
		button.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					UIManager.getInstance().setGameUI(MapUI.getInstance());
				}
			}
		});
		button.setName(ActorNames.MAP_BUTTON.name());
		return button;
	}

	private Button getBackButton(TextureAtlas atlas) {
		ImageButton2 button = ImageButton2.getButton(
				atlas.findRegion("back_up"),
				atlas.findRegion("back_down"));
		button.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					ui.onBack();
				}
			}
		});
		button.setName(ActorNames.BACK.name());
		return button;
	}

	private Button getGiveUpButton(TextureAtlas atlas, final GameAction giveUp) {
		// The callback does not perform the give-up; it shows an action dialog built around the
		// give-up action, and the outcome later arrives through handleActionResult.
		giveUpButtonCallBack = new ButtonCallback() {
			public boolean onClick() {
				ActionMessage giveUpMessage = new ActionMessage(giveUp, true);
				ui.showActionDialog(giveUpMessage);
				return false;
			}
		};
		ImageButton2 button = ImageButton2.getButton(
				atlas.findRegion("flag_up"),
				atlas.findRegion("flag_down"));
		button.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					giveUpButtonCallBack.onClick();
				}
			}
		});
		return button;
	}

	/**
	 * Lets other code open the same give-up dialog as a button press; it depends on init having
	 * built the button and on setUI having supplied a screen.
	 */
	public void clickGiveUp() {
		giveUpButtonCallBack.onClick();
	}

	private Button getGoalsButton(TextureAtlas atlas) {
		ImageButton2 button = ImageButton2.getButton(
				atlas.findRegion("goals_up"),
				atlas.findRegion("goals_down"));
		button.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					// The single status lightbox is refreshed first, then attached to whichever
					// game UI is current and shown.
					StatusLightbox statusLightbox = StatusLightbox.getInstance();
					statusLightbox.setStatusInfo();
					BaseGameUI gameUI = UIManager.getInstance().getGameUI();
					gameUI.addActor(statusLightbox);
					statusLightbox.onShow();
				}
			}
		});
		button.setName(ActorNames.STATUS.name());
		return button;
	}

	private Button getChatButton(TextureAtlas atlas) {
		ImageButton2 button = ImageButton2.getButton(
				atlas.findRegion("chat_up"),
				atlas.findRegion("chat_down"),
				atlas.findRegion("chat_disabled"));
		button.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!Game.getInstance().isLocalGame() && allow(event.getListenerActor())) {
					ChatUI chatUI = ChatUI.getInstance();
					// The chat screen is given the screen that was showing before it replaces that
					// screen as the current game UI.
					chatUI.setCurrentIngameData(UIManager.getInstance().getGameUI());
					UIManager.getInstance().setGameUI(chatUI);
				}
			}
		});
		return button;
	}

	private Button getMusicButton(TextureAtlas atlas) {
		final ImageButton2 button = ImageButton2.getCheckButton(
				atlas.findRegion("music_up_unchecked"),
				atlas.findRegion("music_down_unchecked"),
				atlas.findRegion("music_up_checked"),
				atlas.findRegion("music_down_checked")
		);
		// The music and sfx toggles use a plain ClickListener with no allow() gate; each click
		// applies the checked state at once and stores it in Settings.
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				boolean enabled = button.isChecked();
				BaseMidiPlayer.getPlayer().setEnabled(enabled);
				Settings.getInstance().setMusicEnabled(enabled);
			}
		});
		return button;
	}

	private Button getSFXButton(TextureAtlas atlas) {
		final ImageButton2 button = ImageButton2.getCheckButton(
				atlas.findRegion("sfx_up_unchecked"),
				atlas.findRegion("sfx_down_unchecked"),
				atlas.findRegion("sfx_up_checked"),
				atlas.findRegion("sfx_down_checked")
		);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reads the sfxButton field rather than the local button; both refer to the same
				// button once getSFXButton's result has been assigned in init.
				boolean enabled = sfxButton.isChecked();
				SFXHandler.setEnabled(enabled);
				Settings.getInstance().setSfxEnabled(enabled);
			}
		});
		return button;
	}

	public void updateTimeMeter() {
		Player player = PlayerManager.getPlayer();
		// Fraction of the week's time already used: if the start value were 100 and 25 remained,
		// the factor would be 1 - 0.25 = 0.75.
		float timeSpentFactor = 1 - player.getValue(GameValue.ValueType.TIME) / SharedConstants.TIME_START_WEEK;
		timeMeter.update(timeSpentFactor);
	}

	private void updateHungerMeter() {
		Player player = PlayerManager.getPlayer();
		float eatFactor = 1 - player.getValue(GameValue.ValueType.HUNGER) / SharedConstants.HUNGER_START_WEEK;
		// Holding any food item overrides the computed value and shows the meter as full.
		if (player.hasItem(Item.ItemType.FOOD)) {
			eatFactor = 1f;
		}
		hungerMeter.update(eatFactor);
	}

	private void updateCashLabel() {
		Player player = PlayerManager.getPlayer();
		// Floor before the cast rounds toward negative infinity, so 12.9 shows "$12" and -0.5
		// shows "$-1".
		int cashInt  = (int) Math.floor(player.getValue(GameValue.ValueType.CASH));
		cashLabel.setText("$" + cashInt);
	}

	private void updateWeekLabel() {
		int week = Game.getInstance().getWeek();
		weekLabel.setText(I18N.getWithParams("ui.controlpanel.week", week));
	}

	private void updateSFXButton() {
		// Keeps the toggle in step with SFXHandler when the state is changed elsewhere.
		sfxButton.setChecked(SFXHandler.getEnabled());
	}
	
	private void updateMusicButton() {
		if (musicButton != null) {
			musicButton.setChecked(BaseMidiPlayer.getPlayer().getEnabled());
		}
	}

	@Override
	public void handleActionResult(ActionResult result) {
		// Only GIVE_UP results are handled. The current player stops walking first; a computer
		// player goes to handleWonOpponentGaveUp with that player, and any other player to
		// handleLostGaveUp.
		if (result.getGameAction().isType(GameAction.ActionType.GIVE_UP)) {
			Player currentPlayer = PlayerManager.getPlayer();
			currentPlayer.stopWalking();
			if (currentPlayer.isComputer()) {
				GameResultHandler.getInstance().handleWonOpponentGaveUp(currentPlayer);
			} else {
				GameResultHandler.getInstance().handleLostGaveUp();
			}
		}
	}

	public float getGoalsButtonXMiddle() {
		// Centre of the goals button in panel coordinates; it moves with the layout, since the
		// button sits at x 77 with the music button and at x 92 without it.
		return goalsButton.getX() + goalsButton.getWidth()/2;
	}
	
	/**
	 * A fill meter made of a glow strip, a centred background, a progress image cropped from the
	 * foreground region, and a light bar marking the fill edge. Its width comes from the
	 * background region and its height from the glow image.
	 */
	public static class ImageMeter extends WidgetGroup {

		private Image progressImage;

		private final TextureRegion foreground;
		private final Image glow;
		private final Image lightBar;
		private final Image background;
		
		public ImageMeter(
				TextureRegion backgroundRegion,
				TextureRegion foreground,
				TextureRegion glow,
				TextureRegion lightBar
		) {
			this.foreground = foreground;
			this.glow = new Image(glow);
			this.lightBar = new Image(lightBar);

			addActor(this.glow);
			setWidth(backgroundRegion.getRegionWidth());
			setHeight(this.glow.getHeight());

			background = new Image(backgroundRegion);
			// Centres the background on both axes within this group, whose size was just set from
			// the background width and the glow height.
			UIUtil.centerActor(background, this, true, true);
			addActor(background);
			// The light bar goes directly above the background, so the progress image inserted
			// before it in update lies between them.
			addActorAfter(background, this.lightBar);
		}
		
		public void update(float value) {
			float min = Math.min(1f, value);
			// The value is capped at 1 but not clamped below. For example, with a width of 60, a
			// light bar 4 wide and a value of 0.5: round(30) - 4 gives a glow width of 26, and the
			// light bar sits at glow.x + 26.
			float glowWidth = Math.round(getWidth() * min) - lightBar.getWidth();
			if (min > 0) {
				glow.setVisible(true);
				glow.setWidth(glowWidth);
				float lightBarX = glow.getX() + glow.getWidth();
				lightBar.setVisible(true);
				lightBar.setX(lightBarX);
			} else {
				glow.setVisible(false);
				lightBar.setVisible(false);
			}
			// A full meter hides the glow and the light bar even though the branch above made them
			// visible.
			if (min == 1f) {
				lightBar.setVisible(false);
				glow.setVisible(false);
			}
			glow.invalidate();
			lightBar.invalidate();

			// The crop width is measured from the background's left edge and floored at 0, so zero
			// or negative values produce an empty progress image instead of a negative-width
			// region.
			int progressWidth = Math.max(0, (int)glowWidth - (int)background.getX());
			TextureRegion progressRegion = new TextureRegion(foreground, 0, 0,  progressWidth, foreground.getRegionHeight());
			// Each update replaces the previous progress image with a new one; on the first call
			// progressImage is still null.
			removeActor(progressImage);
			progressImage = new Image(progressRegion);
			progressImage.setPosition(background.getX(), background.getY());
			addActorBefore(lightBar, progressImage);
		}

		@Override
		public float getPrefWidth() {
			return getWidth();
		}

		@Override
		public float getPrefHeight() {
			return getHeight();
		}
	}

}
