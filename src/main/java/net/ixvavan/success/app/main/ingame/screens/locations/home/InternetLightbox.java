/*
 * Shows a computer-screen lightbox with three invisible click regions (buy seeds, tweet, watch
 * porn), each opening an action dialog for its own GameAction. A matching dialog option for each
 * action lets autoplay do the same without a click. The class is a singleton that
 * init(BaseLocationUI) builds and getInstance() returns. registerInternetActions later links each
 * non-empty action to the GO_INTERNET action and registers it under OTHER. Showing the lightbox
 * hands its dialog options to AutoPlayController and brings ComputerPlayInfo to the front.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.action.impl.BaseAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.ui.components.ComputerPlayInfo;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisSeedsItem;
import net.ixvavan.success.app.main.ingame.ui.dialog.ActionDialogOption;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogType;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseInGameLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.ActionMessage;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.components.ImageButton2;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class InternetLightbox extends BaseInGameLightbox {

	private static final String atlas = "data/images/ingame/location/home/home_items.atlas";
	/**
	 * Set only by init(BaseLocationUI), never lazily, so getInstance() fails until that has run.
	 */
	private static InternetLightbox instance;
	
	private Button exitButton;
	private LocationUI locationUI;
	private GameAction buySeedsAction;
	private GameAction tweet;
	private GameAction watchPorn;
	
	/**
	 * The EmptyAction placeholders keep the action fields non-null during construction; init()
	 * then replaces each with a real action through the add methods.
	 */
	private InternetLightbox(BaseLocationUI locationUI) {
		this.locationUI = locationUI;
		buySeedsAction = EmptyAction.getInstance();
		tweet = EmptyAction.getInstance();
		watchPorn = EmptyAction.getInstance();
		init();
	}

	/**
	 * Throws a RuntimeException instead of creating the instance, because building one needs a
	 * location UI.
	 */
	public static synchronized InternetLightbox getInstance() {
		if (instance == null) {
			throw new RuntimeException("InternetLightbox not initialized");
		}
		return instance;
	}
	
	/**
	 * Each call builds a new lightbox and drops the old one, so references to an earlier instance
	 * are not updated.
	 */
	public static synchronized void init(BaseLocationUI locationUI) {
		instance = new InternetLightbox(locationUI);
	}

	/**
	 * dialogOptions must exist before the add methods run, since each appends one option; their
	 * call order sets the option order (seeds, tweet, porn).
	 */
	private void init() {
		dialogOptions = new DialogOptionWrapper(DialogType.INTERNET);
		clearLightbox();
		Image img = AssetUtil.getInstance().getImage(atlas, "comp");
		setupBox(img);
		contentGroup.setY(5);

		Label label = new Label(I18N.get("ui.internet.address"), SkinUtil.getInstance().SKIN,
				"okpMIC_32-md_18");
		label.setColor(Colors.FONT_COLOR_1);
		label.setPosition(94, 368);
		contentGroup.addActor(label);
		
		addBuySeeds();
		addTwitter();
		addPorn();
		
		exitButton = getExitButton();
		exitButton.setPosition(454, 367);
		contentGroup.addActor(exitButton);
	}

	@Override
	public void onShow() {
		// Passes the options to autoplay so it can choose one while the lightbox is open.
		AutoPlayController.getInstance().dialogOpened(dialogOptions);
		ComputerPlayInfo.getInstance().toFront();
	}

	/**
	 * Registers nothing unless the GO_INTERNET action is already in the register, so this must run
	 * after that action is added. Each added action records the laptop action as the one leading
	 * to it.
	 */
	public void registerInternetActions() {
		GameAction laptop = ActionsRegister.getInstance().getAction(
				ActionsRegister.RegisterActionType.OTHER, ActionType.GO_INTERNET);

		if (!laptop.isEmpty()) {
			if (!buySeedsAction.isEmpty()) {
				buySeedsAction.setActionLeadingToThisAction(laptop);
				ActionsRegister.getInstance().addAction(buySeedsAction,
						ActionsRegister.RegisterActionType.OTHER);
			}
			if (!tweet.isEmpty()) {
				tweet.setActionLeadingToThisAction(laptop);
				ActionsRegister.getInstance().addAction(tweet,
						ActionsRegister.RegisterActionType.OTHER);
			}
			if (!watchPorn.isEmpty()) {
				watchPorn.setActionLeadingToThisAction(laptop);
				ActionsRegister.getInstance().addAction(watchPorn,
						ActionsRegister.RegisterActionType.OTHER);
			}
		}
	}
	
	private void addBuySeeds() {
		Item item = new CannabisSeedsItem();
		buySeedsAction = new BuyAction(item, locationUI.getService().getLocationType(), locationUI);
		
		// Invisible hit area over the seed part of the screen image. The three regions are 140
		// wide at x = 29, 183 and 337, so each starts 154 after the previous one (29 + 140 + 14
		// gap = 183).
		Actor boundary = new Actor();
		boundary.setSize(140, 164);
		boundary.setPosition(183, 159);
		boundary.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks do nothing unless the listener's allow check passes for this actor.
				if (allow(event.getListenerActor())) {
					locationUI.showActionDialog(new ActionMessage(buySeedsAction, true));
				}
			}
		});
		contentGroup.addActor(boundary);

		// Autoplay path: performing this option opens the same dialog as a click on the region.
		dialogOptions.addOption(new ActionDialogOption() {
			@Override
			public void perform() {
				locationUI.showActionDialog(new ActionMessage(buySeedsAction, true));
			}

			@Override
			public GameAction getAction() {
				return buySeedsAction;
			}
		});
	}
	
	private void addTwitter() {
		Item item = new BaseItem(Item.ItemType.TWITTER, atlas, "twitter", I18N.get("phrase.tweet"));
		// Tweeting adds the standard happiness value and costs the standard action time, passed as
		// a negative TIME value.
		tweet = new BaseAction(ActionType.TWEET, item, locationUI.getService().getLocationType(),
				locationUI, new GameValue(GameValue.ValueType.HAPPINESS, SharedConstants.STANDARD_ACTION_GAMEVALUE), new GameValue(
						GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
		
		
		Actor boundary = new Actor();
		boundary.setSize(140, 164);
		boundary.setPosition(29, 159);
		boundary.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					locationUI.showActionDialog(new ActionMessage(tweet, true));
				}
			}
		});
		contentGroup.addActor(boundary);

		dialogOptions.addOption(new ActionDialogOption() {
			@Override
			public void perform() {
				locationUI.showActionDialog(new ActionMessage(tweet, true));
			}

			@Override
			public GameAction getAction() {
				return tweet;
			}
		});
	}
	
	private void addPorn() {
		Item item = new BaseItem(Item.ItemType.PORN, atlas, "XXX", I18N.get("phrase.watch.porn.info"));
		// Same gains and time cost as tweeting, under the WATCH_PORN action type.
		watchPorn = new BaseAction(ActionType.WATCH_PORN, item, locationUI.getService().getLocationType(),
				locationUI, new GameValue(GameValue.ValueType.HAPPINESS, SharedConstants.STANDARD_ACTION_GAMEVALUE), new GameValue(
						GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME));
		
		Actor boundary = new Actor();
		boundary.setSize(140, 164);
		boundary.setPosition(337, 159);
		boundary.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					locationUI.showActionDialog(new ActionMessage(watchPorn, true));
				}
			}
		});
		contentGroup.addActor(boundary);
		
		dialogOptions.addOption(new ActionDialogOption() {
			@Override
			public void perform() {
				locationUI.showActionDialog(new ActionMessage(watchPorn, true));
			}

			@Override
			public GameAction getAction() {
				return watchPorn;
			}
		});
	}
	
	@Override
	public boolean isDismissable() {
		return true;
	}

	@Override
	public DialogType getDialogType() {
		return DialogType.INTERNET;
	}

	private Button getExitButton() {
		// The exit button uses regions X1 and X2 from the same atlas the screen image comes from,
		// presumably as normal and pressed states.
		TextureAtlas atlas = AssetUtil.get(InternetLightbox.atlas, TextureAtlas.class);
		final ImageButton2 exitBut = ImageButton2.getButton(atlas.findRegion("X1"),atlas.findRegion("X2"));
		exitBut.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (allow(event.getListenerActor())) {
					// Removes this lightbox from its parent once the allow check passes.
					remove();
				}
			}
		});
		return exitBut;
	}
}
