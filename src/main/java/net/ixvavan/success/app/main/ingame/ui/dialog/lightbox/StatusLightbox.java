/*
 * Builds one shared lightbox that compares the local player's progress toward their goals with the
 * opponent's, in two panels placed side by side, with a heading, an OK button and a help button.
 * init lays out every widget once, when the instance is built, and later calls only refill them.
 * onShow plays an optional MIDI track and then calls update, which fills the progress bars and the
 * total percentage, and updatePlayerInfo, which fills names, jobs and avatars. onResume refills
 * only the player info. In a solo game the opponent panel is hidden, and a gradient with a
 * centered logo is shown in its place.
 */
package net.ixvavan.success.app.main.ingame.ui.dialog.lightbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.MessageBox;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogButton;
import net.ixvavan.success.app.main.ingame.ui.dialog.button.DialogImageTextButton;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIConstants;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.ui.components.SimpleProgressBar;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class StatusLightbox extends BaseInGameLightbox {
	private MessageBox messageBox;
	/**
	 * Holds the last opponent fetched from PlayerManager; updatePlayerInfo overwrites it on every
	 * call, and update overwrites it only in multiplayer games.
	 */
	private Player opponent; 
	private Label mainHeading;
	private Group soloGameOppStatusGroup;

	private StatusInfo selfStatusInfo;
	private StatusInfo opponentStatusInfo;

	/**
	 * File name under data/sound/music/midi/ that is played on every onShow while it is not null;
	 * setStatusInfo clears it.
	 */
	private String playMidi;
	protected boolean dismissable;
	/**
	 * Runs after the OK button's optional removal of the lightbox; null means the OK button only
	 * closes the lightbox.
	 */
	protected ButtonCallback okButtonCallback;
	private Button helpButton;
	/**
	 * Pixel width that player names are shortened to in updatePlayerInfo, with a localized tail
	 * string marking the cut.
	 */
	protected final float nameLabelMaxWith = 205f;

	private final String atlasPath = "data/images/ingame/common/ingame_common.atlas";
	
	/**
	 * init runs inside this constructor, so any subclass override of addHeading, getOKButton,
	 * createSoloGameOppStatusGroup or addHelpButton runs before that subclass's own field
	 * initializers.
	 */
	protected StatusLightbox() {
		super();
		init();
	}

	private static StatusLightbox instance;
	
	/**
	 * Creates the shared instance on the first call; the method is synchronized so that two
	 * concurrent first calls cannot build two instances.
	 */
	public static synchronized StatusLightbox getInstance() {
		if(instance == null) {
			instance = new StatusLightbox();
		}
		
		return instance;
	}

	public void init() {
		dialogOptions = new DialogOptionWrapper(DialogType.ACTION);
		
		// The background image must be assigned to itemActor before setupGoalTables runs, because
		// setupGoalTables reads its width to place the opponent panel.
		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
		itemActor = new Image(atlas.findRegion("status_bg"));
		setupBox(itemActor);
		UIUtil.centerActor(contentGroup, true, true);
		clearLightbox();
		addHeading();
		
		Button okButton = getOKButton();
		okButton.setX(277f);
		contentGroup.addActor(okButton);
		
		// The lightbox starts out dismissable; setDismissable and setStatusInfo change this value
		// later.
		dismissable = true;
		
		setupGoalTables();
		addHelpButton();
	}

	protected void addHeading() {
		mainHeading = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_24");
		mainHeading.setColor(Colors.FONT_COLOR_1);
		mainHeading.setPosition(336, 365);
		mainHeading.setAlignment(Align.bottom, Align.center);
		contentGroup.addActor(mainHeading);
	}
	
	/**
	 * Builds two identical panels, one for the local player at x 0 and one for the opponent at
	 * half the background width minus 2. The solo group is placed over the opponent panel's area,
	 * so update can swap which of the two is visible.
	 */
	private void setupGoalTables() {
		selfStatusInfo = this.getStatusInfo();
		contentGroup.addActor(selfStatusInfo.ui);
		
		opponentStatusInfo = this.getStatusInfo();
		opponentStatusInfo.ui.setX(itemActor.getWidth()/2f - 2f);
		contentGroup.addActor(opponentStatusInfo.ui);
		
		soloGameOppStatusGroup = this.createSoloGameOppStatusGroup();
		soloGameOppStatusGroup.setPosition(opponentStatusInfo.ui.getX() + 5f, 36f);
		contentGroup.addActor(soloGameOppStatusGroup);
		
	}

	/**
	 * Stretches the gradient to 320 pixels wide and centers the logo on a 329 by 325 group, which
	 * roughly covers one player panel.
	 */
	protected Group createSoloGameOppStatusGroup() {
		Group group = new Group();
		group.setSize(329f, 325f);
		Image gradImage = AssetUtil.getInstance().getNewImage(atlasPath, "status_gradient");
		gradImage.setWidth(320f);
		group.addActor(gradImage);
		
		Image logo = AssetUtil.getInstance().getNewImage("data/images/menu/common/menu_common32.atlas", "logo");
		group.addActor(logo);
		UIUtil.centerActorOnParent(logo, true, true);
		return group;
	}

	protected void addHelpButton() {
		// One MessageBox is created here and reused for every help click.
		messageBox = new MessageBox();
		messageBox.setBoxHeight(250);
		
		helpButton = this.getHelpButton();
		addActor(helpButton);
		// Placed 6 pixels in from the top-right corner of the full UI, using the UI's own size
		// rather than the centered content group.
		helpButton.setPosition(UIConstants.UI_WIDTH - helpButton.getWidth() - 6, UIConstants.UI_HEIGHT - helpButton.getHeight() - 6);
	}

	private Button getHelpButton() {
		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
		Button button = ImageButton2.getButton(atlas.findRegion("help_up"), atlas.findRegion("help_down"));
		button.addListener(new AllowOnConditionsClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// On each allowed click, the handler installs a callback that removes the box,
				// then reloads the text from getHelpText so subclasses can change it.
				if(allow(event.getListenerActor())) {
					messageBox.setOkButtonCallback(new ButtonCallback(){
						public boolean onClick() {
							messageBox.remove();
							return true;
						}});
					
					messageBox.setText(getHelpText());
					addActor(messageBox);
				}
			}});
		return button;
	}
	
	/**
	 * Builds one player's panel at fixed coordinates. The four bars run 48 pixels apart, from y
	 * 231 down to y 87, each with an icon on its left. The returned StatusInfo keeps direct
	 * references to the widgets, so the update methods can refill them without searching the
	 * group.
	 */
	private StatusInfo getStatusInfo() {
		Group group = new Group();
		
		Label nameLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_30");
		nameLabel.setColor(Colors.FONT_COLOR_1);
		nameLabel.setPosition(117, 325);
		group.addActor(nameLabel);
		
		Group profileImageContainer = new Group();
		profileImageContainer.setPosition(38, 274);
		group.addActor(profileImageContainer);
		
		Label jobLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_20");
		jobLabel.setColor(Colors.FONT_COLOR_1);
		jobLabel.setPosition(118, 306);
		jobLabel.setWrap(true);
		jobLabel.setWidth(207);
		jobLabel.setAlignment(Align.topLeft, Align.left);
		group.addActor(jobLabel);
		
		//Progress bars
		TextureAtlas atlas = AssetUtil.get(atlasPath, TextureAtlas.class);
		
		TextureRegion barRegion = atlas.findRegion("status_progress_bar");
		TextureRegion barRegionComplete = atlas.findRegion("status_progress_bar_complete");
		
		// update looks up a bar here for every type in ValueType.SCORE_VALUES, so each of those
		// types needs an entry.
		Map<ValueType, SimpleProgressBar> progressBars = new HashMap<ValueType, SimpleProgressBar>();
		
		int barWidth = 200;
		
		//Happiness
		SimpleProgressBar happinessBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
		progressBars.put(ValueType.HAPPINESS, happinessBar);
		happinessBar.setPosition(100, 231);
		group.addActor(happinessBar);
		
		Image smiley = new Image(atlas.findRegion("smiley_off"));
		smiley.setPosition(28, 208);
		group.addActor(smiley);
		
		//Health
		SimpleProgressBar healthBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
		progressBars.put(ValueType.HEALTH, healthBar);
		healthBar.setPosition(100, 183);
		group.addActor(healthBar);
		
		Image cross = new Image(atlas.findRegion("cross_off"));
		cross.setPosition(28, 160);
		group.addActor(cross);
		
		//Career
		SimpleProgressBar careerBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
		progressBars.put(ValueType.CAREER, careerBar);
		careerBar.setPosition(100, 135);
		group.addActor(careerBar);
		
		Image briefcase = new Image(atlas.findRegion("briefcase_off"));
		briefcase.setPosition(28, 111);
		group.addActor(briefcase);
		
		//Wealth
		SimpleProgressBar wealthBar = new SimpleProgressBar(barRegion, barRegionComplete, barWidth);
		progressBars.put(ValueType.WEALTH, wealthBar);
		wealthBar.setPosition(100, 87);
		group.addActor(wealthBar);
		
		Image dollar = new Image(atlas.findRegion("dollar_off"));
		dollar.setPosition(27, 64);
		group.addActor(dollar);
		
		//Total
		Label totalLabel = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_24");
		totalLabel.setColor(Colors.FONT_COLOR_1);
		totalLabel.setPosition(98, 58);
		group.addActor(totalLabel);
		
		StatusInfo statusInfo = new StatusInfo();
		statusInfo.ui = group;
		statusInfo.totalLabel = totalLabel;
		statusInfo.nameLabel = nameLabel;
		statusInfo.jobLabel = jobLabel;
		statusInfo.profileImageContainer = profileImageContainer;
		statusInfo.progressBars = progressBars;
		
		return statusInfo;
	}
	
	/**
	 * Holds the widgets of one panel; there is one instance for the local player and one for the
	 * opponent.
	 */
	protected class StatusInfo {
		protected Group ui;
		protected Label totalLabel;
		protected Label nameLabel;
		protected Group profileImageContainer;
		protected Label jobLabel;
		protected Map<ValueType, SimpleProgressBar> progressBars;
	}
	
	/**
	 * The local player's panel is always refreshed. The opponent panel is refreshed only in
	 * multiplayer games, and this is also where the opponent panel and the solo placeholder switch
	 * visibility.
	 */
	public void update() {
		Player player = PlayerManager.getInstance().getSelf();
		update(player, selfStatusInfo);
		
		if(Game.getInstance().isSolo()) {
			opponentStatusInfo.ui.setVisible(false);
			soloGameOppStatusGroup.setVisible(true);
		} else {
			opponentStatusInfo.ui.setVisible(true);
			soloGameOppStatusGroup.setVisible(false);
			
			opponent = PlayerManager.getInstance().getSelfOpponent();
			update(opponent, opponentStatusInfo);
		}
	}
	
	/**
	 * Sets each score bar from that value's goal factor. The total is the GOAL_TOTAL value rounded
	 * half up to a whole percent: 49.5 becomes "50%" and 49.4 becomes "49%". The label then reads
	 * the localized "total" text followed by ": 50%".
	 */
	private void update(Player player, StatusInfo statusInfo) {
		for(ValueType valueType : GameValue.ValueType.SCORE_VALUES) {
			SimpleProgressBar progressBar = statusInfo.progressBars.get(valueType);
			float factor = player.getGameValue(valueType).getGoalFactor();
			progressBar.update(factor);
		}
		
		float totalPercent = player.getGameValue(ValueType.GOAL_TOTAL).getValue();
		String totalString = Integer.toString(BigDecimal.valueOf(totalPercent).setScale(0,BigDecimal.ROUND_HALF_UP).intValue()) + "%";
		statusInfo.totalLabel.setText(I18N.get("ui.total") + ": " + totalString);
	}
	
	/**
	 * Unlike update, this fills both panels whatever the game mode.
	 */
	public void updatePlayerInfo() {
		Player player = PlayerManager.getInstance().getSelf();
		updatePlayerInfo(player, selfStatusInfo);
		opponent = PlayerManager.getInstance().getSelfOpponent();
		updatePlayerInfo(opponent, opponentStatusInfo);
	}
	
	/**
	 * The name is shortened using the name label's own style, so the measured width matches the
	 * width drawn on screen.
	 */
	protected void updatePlayerInfo(Player player, StatusInfo statusInfo) {
		String username = UIUtil.getInstance().getLabelTextForMaxWidth(player.getUsername(), nameLabelMaxWith, I18N.get("ui.shorten.string.tail"), statusInfo.nameLabel.getStyle());
		statusInfo.nameLabel.setText(username);
		
		String jobText = getJobText(player.getJob());
		statusInfo.jobLabel.setText(jobText);

		// The container is cleared first so that repeated calls replace the avatar instead of
		// stacking new ones.
		statusInfo.profileImageContainer.clear();
		
		Actor avatar = AvatarService.getInstance().getAvatar(player.getUserId());
		statusInfo.profileImageContainer.addActor(avatar);
	}

	/**
	 * Gives "name, location (salary)", for example "Name, <localized location> ($500)". The
	 * location key is built from the lower-cased enum name, so a constant FOO maps to the key
	 * location.foo. A null job shows the localized unemployed text.
	 */
	private String getJobText(Job job) {
		return job == null ? I18N.get("ui.status.unemployed") : job.getName() + ", " + I18N.get("location." + job.getLocationType().name().toLowerCase()) + " ($" + job.getSalary() + ")";
	}

	public void onResume() {
		super.onResume();
		updatePlayerInfo();
	}

	public void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}
	
	public boolean isDismissable() {
		return dismissable;
	}

	public DialogType getDialogType() {
		return DialogType.STATUS;
	}
	
	public void setHeading(String heading) {
		mainHeading.setText(heading);
	}
	
	protected Button getOKButton() {
		Button okButton = DialogImageTextButton.getLargeButton(I18N.get("ui.ok.caps"));
		okButton.setName(ActorNames.STATUS_OK.name());
		okButton.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(allow(event.getListenerActor())) {
					// Whether to close comes from the clicked button itself. Removal happens
					// before the callback, so the callback runs after the lightbox has already
					// been taken off the stage.
					boolean close = ((DialogButton)event.getListenerActor()).closeDialogOnClick();
					if(close) {
						StatusLightbox.this.remove();
					}
					if(okButtonCallback != null) {
						okButtonCallback.onClick();
					}
				}
			}});
		return okButton;
	}

	public void setOkButtonCallback(ButtonCallback okButtonCallback) {
		this.okButtonCallback = okButtonCallback;
	}
	
	public void setPlayMidi(String playMidi) {
		this.playMidi = playMidi;
	}
	
	public void onShow() {
		super.onShow();
		
		// The music starts before the widgets are refreshed. playMidi keeps its value across shows
		// until it is changed.
		if(playMidi != null) {
			BaseMidiPlayer.getPlayer().play("data/sound/music/midi/" + playMidi);
		}

		update();
		updatePlayerInfo();
	}

	/**
	 * Restores the plain status view: the default heading, no music, no OK callback, dismissable,
	 * and both job labels visible again in case another caller hid them.
	 */
	public void setStatusInfo() {
		this.setHeading(I18N.get("ui.status.heading"));
		this.setPlayMidi(null);
		this.setOkButtonCallback(null);
		this.setDismissable(true);
		this.selfStatusInfo.jobLabel.setVisible(true);
		this.opponentStatusInfo.jobLabel.setVisible(true);
	}

	protected String getHelpText() {
		return I18N.get("messages.hint.status");
	}
	
}
