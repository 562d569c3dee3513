/*
 * Builds and runs the city map screen as one lazily created shared instance. init runs once,
 * guarded by inited. It stacks the following onto topGroup in draw order: the background, the
 * isometric group of building and prop actors, the animated flag and sign, the clouds, the frame
 * and the help button. Location entries are then linked to building actors found by name in that
 * group. Each onShow reschedules the AI, refreshes the control panel, places a new random set of
 * cars on fixed spots, keeps rendering for 30 seconds and handles a pending time-up. timeUp either
 * shows a dialog whose OK ends the turn, or ends the turn directly.
 */
package net.ixvavan.success.app.main.ingame.screens.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.graphics.Renderer;
import net.ixvavan.success.app.main.ingame.autoplay.demo.DemoController;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.screens.BaseInGameUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.BankUI;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.ClothesUI;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.ElectronicsUI;
import net.ixvavan.success.app.main.ingame.screens.locations.fastfood.FastFoodUI;
import net.ixvavan.success.app.main.ingame.screens.locations.gym.GymUI;
import net.ixvavan.success.app.main.ingame.screens.locations.home.HomeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.office.OfficeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.SecondHandUI;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.SupermarketUI;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.UnemploymentUI;
import net.ixvavan.success.app.main.ingame.screens.locations.university.UniversityUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.IngameInfoLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.message.impl.InfoMessage;
import net.ixvavan.success.app.main.ingame.ui.isometric.ImageIsometricActor;
import net.ixvavan.success.app.main.ingame.ui.isometric.IsometricActor;
import net.ixvavan.success.app.main.ingame.ui.isometric.IsometricGroup;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.GameUI;
import net.ixvavan.success.app.main.ui.animation.AnimationActor;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.math.Point2DFloat;

public class MapUI extends BaseInGameUI {

	public static final int BLOCK_SIZE = 130;

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static MapUI instance;
	
	/**
	 * Filled by addLocationItem during init. It is keyed by the location type each screen's
	 * service reports, not by actor names.
	 */
	private Map<LocationType, MapLocationItem> locationToMapItem;

	/**
	 * Holds every actor passed to addUIItem. Actor names are what addMapLocationItems uses to look
	 * buildings up with get.
	 */
	private IsometricGroup groundItemsGroup;

	/**
	 * Cars placed by the latest addRandomCars call, kept so the next call can take them off the
	 * map.
	 */
	private List<IsometricActor> cars;

	/**
	 * Set only at the end of init. reset also checks it, so it does nothing before the map is
	 * built.
	 */
	private boolean	inited = false;

	private CloudGroup cloudGroup;

	/**
	 * Fixed candidate car spots, built once in init and never changed; addRandomCars draws from a
	 * copy.
	 */
	private List<CarPosition> carPositions;

	/**
	 * Pairs one map spot with the car sprites drawn facing the right way for that spot. A sprite
	 * is picked again each time a car is placed there.
	 */
	private class CarPosition {
		private List<? extends TextureRegion> textures;
		private Point2DFloat position;

		private CarPosition(List<? extends TextureRegion> textures, Point2DFloat position) {
			this.textures = textures;
			this.position = position;
		}
		
		private TextureRegion getRandomTexture(){
			return RandomUtil.instance.getRandom(textures);
		}

		private Point2DFloat getPosition() {
			return position;
		}
		
	}

	private MapUI() {
	}

	/**
	 * Synchronized so that two threads making the first call still create only one instance.
	 */
	public static synchronized MapUI getInstance() {
		if (instance == null) {
			instance = new MapUI();
		}
		return instance;
	}
	
	@Override
	public void init() {
		// Later calls do nothing, so actors and location entries are not duplicated when the
		// screen is shown again.
		if (!inited) {
			// Created before any addUIItem call; everything added below depends on these two
			// objects existing.
			locationToMapItem = new HashMap<LocationType, MapLocationItem>();
			groundItemsGroup = new IsometricGroup();
			
			super.init();
			// Added right after super.init, so it is the first actor this method puts on topGroup
			// and is drawn beneath everything after it.
			addBackground("data/images/ingame/map/background.jpg");
			cars = new ArrayList<IsometricActor>();
			// Must run before the first onShow, because addRandomCars copies carPositions.
			populateCarPositions();
			
			addMapIsometricUIItems();
			// Runs after addMapIsometricUIItems, because it looks up the building actors that
			// method named and added.
			addMapLocationItems();

			// Added after the background so the isometric actors are drawn over it.
			topGroup.addActor(groundItemsGroup);
			
			// The flag and sign go after the isometric group, so they are drawn on top of the
			// buildings. The clouds and frame are added later still and draw over them.
			addGroundItemsOverIsometricItems();

			cloudGroup = new CloudGroup();
			topGroup.addActor(cloudGroup);
			
			addTopFrame();
			addHelpButton();

			inited = true;
		}
	}

	/**
	 * Shows only the 800x368 region at the texture's origin, at native size because Scaling is
	 * none. It stores the texture and image in the inherited fields and returns the region.
	 */
	protected TextureRegion addBackground(String backgroundImagePath) {
		backgroundTexture = AssetUtil.get(backgroundImagePath, Texture.class);
		TextureRegion backgroundRegion = new TextureRegion(backgroundTexture, 0, 0, 800, 368);

		backgroundImage = new Image(new TextureRegionDrawable(backgroundRegion), Scaling.none, 1);
		
		topGroup.addActor(backgroundImage);
		return backgroundRegion;
	}

	private void addGroundItemsOverIsometricItems() {
		TextureAtlas atlas = AssetUtil.get("data/images/ingame/map/items.atlas", TextureAtlas.class);

		// Four frames at 0.15 s each give a 0.6 s cycle.
		Animation flag = new Animation(0.15f, new Array<TextureRegion>(new TextureRegion[]{
				atlas.findRegion("flag1"), 
				atlas.findRegion("flag2"), 
				atlas.findRegion("flag3"),
				atlas.findRegion("flag4")
				}));
		AnimationActor flagActor = new AnimationActor(flag, false);
		flagActor.setPosition(478, 249);
		topGroup.addActor(flagActor);

		// Four frames at 0.2 s each give a 0.8 s cycle.
		Animation sign = new Animation(0.2f, new Array<TextureRegion>(new TextureRegion[]{
				atlas.findRegion("sign1"), 
				atlas.findRegion("sign2"), 
				atlas.findRegion("sign3"),
				atlas.findRegion("sign4")
				}));
		AnimationActor signActor = new AnimationActor(sign, false);
		signActor.setPosition(127, 336);
		topGroup.addActor(signActor);
	}

	private void addMapIsometricUIItems() {
		TextureAtlas atlas = AssetUtil.get("data/images/ingame/map/items.atlas", TextureAtlas.class);
		
		// Each location actor is named after its LocationType so addMapLocationItems can find it.
		// The park gets a plain name and no location entry.
		Image bankImg = new Image(atlas.findRegion("bank"));
		IsometricActor bankActor = new ImageIsometricActor(bankImg, 40);
		bankActor.setName(LocationType.BANK.name());
		bankActor.setPosition(11, 33);
		addUIItem(bankActor);

		
		Image supermarketImg = new Image(atlas.findRegion("Groceries"));
		IsometricActor supermarketActor = new ImageIsometricActor(supermarketImg, 41);
		supermarketActor.setName(LocationType.SUPERMARKET.name());
		supermarketActor.setPosition(148, 113);
		addUIItem(supermarketActor);

		Image officeImg = new Image(atlas.findRegion("Office"));
		IsometricActor officeActor = new ImageIsometricActor(officeImg, 28);
		officeActor.setName(LocationType.OFFICE.name());
		officeActor.setPosition(273, 197);
		addUIItem(officeActor);

		Image universityImg = new Image(atlas.findRegion("University"));
		IsometricActor universityActor = new ImageIsometricActor(universityImg, 43);
		universityActor.setName(LocationType.UNIVERSITY.name());
		universityActor.setPosition(394, 107);
		addUIItem(universityActor);

		Image fastFoodImg = new Image(atlas.findRegion("fast-food"));
		IsometricActor fastFoodActor = new ImageIsometricActor(fastFoodImg, 40);
		fastFoodActor.setName(LocationType.FAST_FOOD.name());
		fastFoodActor.setPosition(135, 258);
		addUIItem(fastFoodActor);

		Image employmentImg = new Image(atlas.findRegion("Employment-office"));
		IsometricActor employmentActor = new ImageIsometricActor(employmentImg, 42);
		employmentActor.setName(LocationType.EMPLOYMENT.name());
		employmentActor.setPosition(521, 33);
		addUIItem(employmentActor);

		Image gymImg = new Image(atlas.findRegion("GYM"));
		IsometricActor gymActor = new ImageIsometricActor(gymImg, 39);
		gymActor.setName(LocationType.GYM.name());
		gymActor.setPosition(521, 181);
		addUIItem(gymActor);

		Image electronicsImg = new Image(atlas.findRegion("Electronics"));
		IsometricActor electronicsActor = new ImageIsometricActor(electronicsImg, 41);
		electronicsActor.setName(LocationType.ELECTRONICS.name());
		electronicsActor.setPosition(402, 260);
		addUIItem(electronicsActor);

		Image homeImg = new Image(atlas.findRegion("home"));
		IsometricActor homeActor = new ImageIsometricActor(homeImg, 45);
		homeActor.setName(LocationType.HOME.name());
		homeActor.setPosition(11, 180);
		addUIItem(homeActor);
		
		Image clothesImg = new Image(atlas.findRegion("Clothing-store"));
		IsometricActor clothesActor = new ImageIsometricActor(clothesImg, 40);
		clothesActor.setName(LocationType.CLOTHES.name());
		clothesActor.setPosition(648, 107);
		addUIItem(clothesActor);
		
		Image secondHandImg = new Image(atlas.findRegion("Second-hand"));
		IsometricActor secondHandActor = new ImageIsometricActor(secondHandImg, 42);
		secondHandActor.setName(LocationType.SECOND_HAND.name());
		secondHandActor.setPosition(655, 260);
		addUIItem(secondHandActor);

		Image parkImg = new Image(atlas.findRegion("park"));
		IsometricActor parkActor = new ImageIsometricActor(parkImg, 40);
		parkActor.setName("park");
		parkActor.setPosition(266, 34);
		addUIItem(parkActor);
		
		// One atlas region is shared by nine props; each call wraps it in a new Image.
		TextureRegion streetLight = atlas.findRegion("Street-light");
		addIsoActor(streetLight, 133, 147);
		addIsoActor(streetLight, 145, 220);
		addIsoActor(streetLight, 205, 36);
		addIsoActor(streetLight, 387, 294);
		addIsoActor(streetLight, 395, 146);
		addIsoActor(streetLight, 406, 220);
		addIsoActor(streetLight, 461, 36);
		addIsoActor(streetLight, 649, 147);
		addIsoActor(streetLight, 715, 36);
		
		TextureRegion tree1 = atlas.findRegion("tree1");
		addIsoActor(tree1, 59, 339);
		addIsoActor(tree1, 347, 344);
		addIsoActor(tree1, 430, 4);
		
		TextureRegion tree2 = atlas.findRegion("tree2");
		addIsoActor(tree2, 0, 144);
		addIsoActor(tree2, 482, 6);
		addIsoActor(tree2, 323, 346);
		addIsoActor(tree2, 775, 221);
	}
	
	/**
	 * Adds a decorative prop with 0 as the second constructor argument. Every prop gets the name
	 * "Street-light", trees included, so these names do not tell the props apart.
	 */
	private void addIsoActor(TextureRegion region, float x, float y){
		Image img = new Image(region);
		IsometricActor isoActor = new ImageIsometricActor(img, 0);
		isoActor.setName("Street-light");
		isoActor.setPosition(x, y);
		addUIItem(isoActor);
	}

	/**
	 * Links each screen to grid coordinates and to the building actor of the matching name. Home
	 * uses HomeUI and employment uses UnemploymentUI.
	 */
	private void addMapLocationItems() {

		addLocationItem(4, 1, BankUI.getInstance(), groundItemsGroup.get(LocationType.BANK.name()));

		addLocationItem(2, 3, HomeUI.getInstance(), groundItemsGroup.get(LocationType.HOME.name()));
		addLocationItem(3, 2, SupermarketUI.getInstance(), groundItemsGroup.get(LocationType.SUPERMARKET.name()));

		addLocationItem(2, 5, FastFoodUI.getInstance(), groundItemsGroup.get(LocationType.FAST_FOOD.name()));
		addLocationItem(4, 5, OfficeUI.getInstance(), groundItemsGroup.get(LocationType.OFFICE.name()));
		addLocationItem(5, 4, UniversityUI.getInstance(), groundItemsGroup.get(LocationType.UNIVERSITY.name()));
		addLocationItem(8, 5, UnemploymentUI.getInstance(), groundItemsGroup.get(LocationType.EMPLOYMENT.name()));
		addLocationItem(4, 7, ElectronicsUI.getInstance(), groundItemsGroup.get(LocationType.ELECTRONICS.name()));
		addLocationItem(5, 6, GymUI.getInstance(), groundItemsGroup.get(LocationType.GYM.name()));
		addLocationItem(7, 6, ClothesUI.getInstance(), groundItemsGroup.get(LocationType.CLOTHES.name()));
		addLocationItem(5, 8, SecondHandUI.getInstance(), groundItemsGroup.get(LocationType.SECOND_HAND.name()));
	}

	/**
	 * The key comes from the target screen's service. If two screens reported the same location
	 * type, the later call would replace the earlier entry.
	 */
	private void addLocationItem(int gridX, int gridY, BaseLocationUI targetScreen, Actor ui) {
		MapLocationItem mapLocationItem = new MapLocationItem(gridX, gridY, targetScreen, ui);
		locationToMapItem.put(targetScreen.getService().getLocationType(), mapLocationItem);
	}

	public void removeUIItem(IsometricActor actor) {
		groundItemsGroup.remove(actor);
	}
	
	public void addUIItem(IsometricActor actor) {
		groundItemsGroup.add(actor);
	}
	
	@Override
	public String getMidiFile() {
		return "basicrock.mid";
	}

	/**
	 * Runs each time the map is shown. Cars are rebuilt here, so their number and placement change
	 * between visits.
	 */
	@Override
	public void onShow(boolean sameNonLoadUI) {
		super.onShow(sameNonLoadUI);
		DemoController.getInstance().onShow(GameUI.UIType.MAP);
		scheduleAIAct(AutoPlayScheduled.getInstance().getMapActionDelay());
		addAndUpdateControlPanel();
		addRandomCars();
		// Keeps frames rendering for 30 seconds, so the animations and clouds keep moving;
		// onResume does the same.
		Renderer.getInstance().setRenderForSeconds(30f);
		// If time ran out before the map appeared, it is handled at once instead of waiting for
		// another trigger.
		if (Game.getInstance().isTimeUpSignaled()) {
			timeUp();
		}
		PlayerManager.getPlayer().setStandingDirectionForLocation();
		cloudGroup.setupClouds();
		updateComputerPlayUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		Renderer.getInstance().setRenderForSeconds(30f);
	}

	/**
	 * Six sprites face one way and six the other. Of the 15 spots, the first 10 use the left set
	 * and the last 5 use the right set.
	 */
	private void populateCarPositions() {
		TextureAtlas atlas = AssetUtil.get("data/images/ingame/map/items.atlas", TextureAtlas.class);

		List<? extends TextureRegion> texturesLeft = Arrays.asList(
				atlas.findRegion("blue1"), 
				atlas.findRegion("blue2"), 
				atlas.findRegion("red1"), 
				atlas.findRegion("red2"), 
				atlas.findRegion("yellow1"), 
				atlas.findRegion("yellow2")
				);
		List<? extends TextureRegion> texturesRight = Arrays.asList(
				atlas.findRegion("blue3"), 
				atlas.findRegion("blue4"), 
				atlas.findRegion("red3"), 
				atlas.findRegion("red4"), 
				atlas.findRegion("yellow3"), 
				atlas.findRegion("yellow4")
				);

		carPositions = Arrays.asList(
				new CarPosition(texturesLeft, new Point2DFloat(201, 268)),
				new CarPosition(texturesLeft, new Point2DFloat(249, 140)),
				new CarPosition(texturesLeft, new Point2DFloat(232, 132)),
				new CarPosition(texturesLeft, new Point2DFloat(220, 125)),
				new CarPosition(texturesLeft, new Point2DFloat(204, 116)),
				new CarPosition(texturesLeft, new Point2DFloat(218, 275)),

				new CarPosition(texturesLeft, new Point2DFloat(741, 279)),
				new CarPosition(texturesLeft, new Point2DFloat(728, 271)),
				new CarPosition(texturesLeft, new Point2DFloat(712, 262)),
				new CarPosition(texturesLeft, new Point2DFloat(755, 288)),
				
				new CarPosition(texturesRight, new Point2DFloat(243, 284)),
				new CarPosition(texturesRight, new Point2DFloat(408, 288)),
				new CarPosition(texturesRight, new Point2DFloat(419, 280)),
				new CarPosition(texturesRight, new Point2DFloat(433, 271)),
				new CarPosition(texturesRight, new Point2DFloat(448, 262))
				);

	}

	/**
	 * Removes the previous cars before adding new ones, so they never pile up across visits.
	 */
	private void addRandomCars() {
		groundItemsGroup.removeAll(cars);
		cars.clear();
		// Asks for a count between 6 and 15. There are exactly 15 spots, so even the highest count
		// is served by the copy below.
		int carCount = RandomUtil.instance.between(6, 15);
		List<CarPosition> carPositionsCopy = new ArrayList<CarPosition>(carPositions);
		for (int i = 0; i < carCount; i += 1) {
			// Removing from the copy means no spot gets two cars while carPositions stays whole.
			// For example, a count of 6 takes six different spots out of the 15 and leaves 9 in
			// the copy.
			CarPosition carPosition = RandomUtil.instance.removeRandom(carPositionsCopy);
			Image img = new Image(carPosition.getRandomTexture());
			ImageIsometricActor isoActor = new ImageIsometricActor(img, 8);
			isoActor.setName("car");
			isoActor.setPosition(carPosition.getPosition().getX(), carPosition.getPosition().getY());
			addUIItem(isoActor);
			cars.add(isoActor);
		}

	}

	/**
	 * Has three cases. If the current player is player one and the game is not solo, a dialog is
	 * shown; its text depends on whether the game is local or networked. Otherwise, if
	 * signalTimeUp returned true, a short dialog is shown. Otherwise, if the game already flags
	 * time-up, the turn ends with no dialog. In both dialog cases the turn ends only when OK is
	 * clicked.
	 */
	@Override
	public void timeUp() {
		boolean signaledTimeUpNow = signalTimeUp();
		
		Image timeUp = AssetUtil.getInstance().getImage("data/images/ingame/common/ingame_common.atlas", "Time Up");
		if (PlayerManager.getInstance().currentPlayerIsPlayerOne() && !Game.getInstance().isSolo()) {
			InfoMessage msg;

			if (Game.getInstance().isLocalGame()) {
				msg = new InfoMessage(I18N.getWithParams("messages.time.up.map.local"), timeUp);
			} else {
				msg = new InfoMessage(I18N.getWithParams("messages.time.up.map.net"), timeUp);
			}
			
			final ButtonCallback dialogOkCallback = new ButtonCallback() {

				@Override
				public boolean onClick() {
					IngameInfoLightbox.getInstance().remove();
					// The lightbox is a shared instance. Clearing the callback stops this end-turn
					// action from firing for a later, unrelated message.
					IngameInfoLightbox.getInstance().setOkButtonCallback(null);
					Game.getInstance().endTurn();
					return true;
				}

			};
			IngameInfoLightbox.getInstance().setMessage(msg, dialogOkCallback);
			addDialog(IngameInfoLightbox.getInstance());
		} else if (signaledTimeUpNow) {
			InfoMessage msg = new InfoMessage(I18N.get("messages.time.up.map.short"), timeUp);
			final ButtonCallback dialogOkCallback = new ButtonCallback() {

				@Override
				public boolean onClick() {
					IngameInfoLightbox.getInstance().remove();
					IngameInfoLightbox.getInstance().setOkButtonCallback(null);
					Game.getInstance().endTurn();
					return true;
				}

			};
			IngameInfoLightbox.getInstance().setMessage(msg, dialogOkCallback);
			addDialog(IngameInfoLightbox.getInstance());
		} else if (Game.getInstance().isTimeUpSignaled()) {
			Game.getInstance().endTurn();
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		// Refreshes the time meter every frame after the normal actor updates.
		ControlPanel.getInstance().updateTimeMeter();
	}

	@Override
	public GameUI.UIType getUIType() {
		return GameUI.UIType.MAP;
	}

	public Map<LocationType, MapLocationItem> getLocationToMapItem() {
		return locationToMapItem;
	}

	/**
	 * Takes every player actor out of the isometric group and marks them all visible again. It
	 * does not add them back to the group.
	 */
	public void reset() {
		if (inited) {
			for (Player player : PlayerManager.getInstance().getPlayers()) {
				removeUIItem(player);
			}
			showPlayers();
		}
	}

	@Override
	protected String getHelpText() {
		return I18N.get("messages.hint.map");
	}

	/**
	 * Hides players without removing them from the group; showPlayers undoes this.
	 */
	public void hidePlayers() {
		for (Player player : PlayerManager.getInstance().getPlayers()) {
			player.setVisible(false);
		}
	}

	private void showPlayers() {
		for (Player player : PlayerManager.getInstance().getPlayers()) {
			player.setVisible(true);
		}
	}
}
