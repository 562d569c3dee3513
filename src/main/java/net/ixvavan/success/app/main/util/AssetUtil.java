/*
 * Wraps one static libGDX AssetManager and sorts asset paths into named groups that load and
 * unload together. init builds the group lists, and the in-game setup lists only the location
 * files that exist on the internal file system at that moment. loadGroup only queues files, so
 * callers poll finishedLoading or assetGroupLoaded, while the static get forces a blocking load of
 * anything still missing. getImage caches Image actors by atlas and region, every unLoadGroup call
 * empties that cache, and paths passed to unLoadPermanently count as loaded from then on.
 */
package net.ixvavan.success.app.main.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;

public class AssetUtil {
	private static AssetUtil instance;

	public enum AssetGroup {
		LOAD, MENU, IN_GAME, IN_GAME_CHARACTERS
	}

	/**
	 * Static and created when the class loads, so get and loadSafe work without the singleton, and
	 * every group shares it.
	 */
	public static final AssetManager manager = new AssetManager();

	/**
	 * Replaced by init and emptied by every unLoadGroup call, whichever group is unloaded.
	 */
	private Map<String, Image> imageCache;
	private Map<AssetGroup, List<Asset>> assetGroups = new HashMap<AssetGroup, List<Asset>>();
	/**
	 * Paths unloaded on purpose; assetGroupLoaded skips them so their group can still report
	 * loaded.
	 */
	private List<String> permanentlyUnloaded = new ArrayList<String>();

	private AssetUtil() {
		// Registering the manager with Texture lets libGDX reload managed textures through it
		// after the graphics context is lost.
		Texture.setAssetManager(manager);
		init();
	}

	public static synchronized AssetUtil getInstance() {
		if (instance == null) {
			instance = new AssetUtil();
		}
		return instance;
	}

	public void init() {
		// A new map drops every cached Image; the textures behind them stay loaded.
		imageCache = new HashMap<String, Image>();

		assetGroups.clear();
		setupLoadAssets();
		setupMenuAssets();
		setupInGameAssets();
		setupInGameCharactersAssets();
	}

	public void loadMainMenuAssets() {
		loadGroup(AssetGroup.LOAD);
		// Blocks until the LOAD group, and anything else already queued, is in memory; MENU is
		// queued only afterwards, so it is not yet loaded when this returns.
		manager.finishLoading();
		loadGroup(AssetGroup.MENU);
	}

	public void loadGroup(AssetGroup group) {
		// init fills a list for all four AssetGroup values, so this lookup is not null after
		// construction.
		List<Asset> assets = assetGroups.get(group);
		for (Asset asset : assets) {
			loadSafe(asset.path, asset.clazz);
		}
	}

	public void unLoadGroup(AssetGroup group) {
		List<Asset> assets = assetGroups.get(group);
		for (Asset asset : assets) {
			// The isLoaded check keeps unload from running on paths that were never loaded.
			if (manager.isLoaded(asset.path)) {
				manager.unload(asset.path);
			}
		}
		// Clears the whole image cache, including images from groups still loaded, so later
		// getImage calls build new Image instances.
		imageCache.clear();
	}

	public void unLoadPermanently(String assetPath) {
		if (manager.isLoaded(assetPath)) {
			manager.unload(assetPath);
			// Recorded only when something was actually unloaded.
			permanentlyUnloaded.add(assetPath);
		}
	}

	/**
	 * Returns null when the file is absent from internal files or is still not loaded after a
	 * blocking load; otherwise returns the loaded asset.
	 */
	public static <T> T get(String fileName, Class<T> type) {
		T result = null;

		if (exists(fileName)) {
			if (!manager.isLoaded(fileName, type)) {
				Log.info("Asset " + fileName + " was not loaded.");
				// contains is also true for queued assets, so a file already waiting in the queue
				// is not queued a second time.
				if (!manager.contains(fileName)) {
					loadSafe(fileName, type);
				}
				// finishLoading waits for the whole queue, not just this file, so this call can
				// stall on other queued assets.
				manager.finishLoading();

				if (!manager.isLoaded(fileName, type)) {
					return result;
				}
			}

			result = manager.get(fileName, type);
		}

		return result;
	}

	public boolean finishedLoading() {
		// The exact comparison works because the manager reports a progress of exactly 1 once
		// nothing is left to load.
		return (manager.getProgress() == 1);
	}

	public boolean assetGroupLoaded(AssetGroup group) {
		boolean loaded = true;

		List<Asset> assets = assetGroups.get(group);
		for (Asset asset : assets) {
			// A path counts when it is loaded as its class or was unloaded on purpose; the first
			// asset that is neither stops the scan with false.
			if (!manager.isLoaded(asset.path, asset.clazz) && !permanentlyUnloaded.contains(asset.path)) {
				loaded = false;
				break;
			}
		}

		return loaded;
	}

	/**
	 * Returns a fresh Image on every call, unlike the cached getImage.
	 */
	public Image getNewImage(String atlasName, String textureName) {
		TextureAtlas atlas = get(atlasName, TextureAtlas.class);
		return new Image(atlas.findRegion(textureName));
	}

	public Image getImage(String atlasName, String textureName) {
		Image image;
		// Example key: "data/images/common/common.atlas:warning". The same atlas and region pair
		// returns the same Image instance until init runs again or a group is unloaded.
		String key = atlasName + ":" + textureName;
		if (imageCache.containsKey(key)) {
			image = imageCache.get(key);
		} else {
			TextureAtlas atlas = get(atlasName, TextureAtlas.class);
			image = new Image(atlas.findRegion(textureName));
			imageCache.put(key, image);
		}

		return image;
	}

	private static <T> void loadSafe(String fileName, Class<T> type) {
		// Skips paths missing from internal files and paths already loaded.
		if (exists(fileName) && !manager.isLoaded(fileName)) {
			manager.load(fileName, type);
		}
	}

	/**
	 * Pairs a path with the class the manager loads it as; clazz is raw so one list can hold
	 * Texture, TextureAtlas and Sound entries.
	 */
	private class Asset {
		private String path;
		private Class clazz;

		private Asset(String path, Class clazz) {
			this.path = path;
			this.clazz = clazz;
		}
	}

	/**
	 * LOAD is the group loadMainMenuAssets loads to completion before it queues MENU.
	 */
	private void setupLoadAssets() {
		List<Asset> assets = new ArrayList<Asset>();

		assets.add(new Asset("data/images/common/pixel.png", Texture.class));
		assets.add(new Asset("data/images/load/load.atlas", TextureAtlas.class));

		assetGroups.put(AssetGroup.LOAD, assets);
	}

	private void setupMenuAssets() {
		List<Asset> assets = new ArrayList<Asset>();

		assets.add(new Asset("data/images/menu/common/menu_common16.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/common/menu_common24.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/common/menu_common32.atlas", TextureAtlas.class));

		assets.add(new Asset("data/images/menu/sign_up/sign_up.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/goals/goals.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/difficulty/difficulty.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/settings/settings.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/common/common.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/common/avatar/avatar_static.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/common/avatar/avatar_small.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/common/avatar/avatar_big.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/avatar/avatar.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/chat/chat32.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/chat/chat24.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/new_game/new_game.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/games/games.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/menu/found_user/found_user.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/player/profile_male.png", Texture.class));
		assets.add(new Asset("data/images/player/profile_female.png", Texture.class));
		assets.add(new Asset("data/images/menu/credits/credits.atlas", TextureAtlas.class));

		assets.add(new Asset("data/images/ingame/location/clothes/clothes_items_preload.atlas", TextureAtlas.class));
		
		assets.add(new Asset("data/sound/sfx/click.mp3", Sound.class));
		
		assetGroups.put(AssetGroup.MENU, assets);
	}
	
	private void setupInGameAssets() {
		List<Asset> assets = new ArrayList<Asset>();

		assets.add(new Asset("data/images/ingame/common/ingame_common.atlas", TextureAtlas.class));

		String locationTypeId;
		String baseName;
		String fileName;
		// The lowercased constant name forms both the folder and the file prefix: a constant ABC
		// gives data/images/ingame/location/abc/abc_bg.atlas and abc_items.atlas, each listed only
		// if that file exists when init runs.
		for (LocationType locationType : LocationType.values()) {
			locationTypeId = locationType.name().toLowerCase();
			baseName = "data/images/ingame/location/" + locationTypeId + "/" + locationTypeId;

			fileName = baseName + "_bg.atlas";
			if (exists(fileName)) {
				assets.add(new Asset(fileName, TextureAtlas.class));
			}
			
			fileName = baseName + "_items.atlas";
			if (exists(fileName)) {
				assets.add(new Asset(fileName, TextureAtlas.class));
			}
		}

		assets.add(new Asset("data/images/ingame/location/common/location_common.atlas", TextureAtlas.class));
		
		assets.add(new Asset("data/images/ingame/map/items.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/ingame/map/background.jpg", Texture.class));
		
		assets.add(new Asset("data/images/ingame/map/player/man/naked.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/man/casual.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/man/bus_casual.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/man/business.png", Texture.class));
		
		assets.add(new Asset("data/images/ingame/map/player/man_blonde/naked.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/man_blonde/casual.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/man_blonde/bus_casual.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/man_blonde/business.png", Texture.class));

		assets.add(new Asset("data/images/ingame/map/player/woman/naked.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/woman/casual.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/woman/bus_casual.png", Texture.class));
		assets.add(new Asset("data/images/ingame/map/player/woman/business.png", Texture.class));

		assets.add(new Asset("data/sound/sfx/alarm_clock.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/beer.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/book.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/burglary.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/cash_register.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/failure.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/graduation.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/punch_clock.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/waterpipe.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/keyboard.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/failure.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/job.mp3", Sound.class));
		
		assets.add(new Asset("data/sound/sfx/win.mp3", Sound.class));
		assets.add(new Asset("data/sound/sfx/lose.mp3", Sound.class));
		
		assetGroups.put(AssetGroup.IN_GAME, assets);
	}

	private void setupInGameCharactersAssets() {
		List<Asset> assets = new ArrayList<Asset>();
		
		String locationTypeId;
		String baseName;
		String fileName;
		// Same naming, one folder per type: a constant ABC gives
		// data/images/ingame/location/abc/character.atlas, listed only if present.
		for (LocationType locationType : LocationType.values()) {
			locationTypeId = locationType.name().toLowerCase();
			baseName = "data/images/ingame/location/" + locationTypeId;
			
			fileName = baseName + "/character.atlas";
			if (exists(fileName)) {
				assets.add(new Asset(fileName, TextureAtlas.class));
			}
		}

		// Listed without an existence check, unlike the per-type files; loadSafe still skips them
		// if they are absent.
		assets.add(new Asset("data/images/ingame/location/common/police/character.atlas", TextureAtlas.class));
		assets.add(new Asset("data/images/ingame/location/university/cannabis_man/character.atlas", TextureAtlas.class));
		
		assetGroups.put(AssetGroup.IN_GAME_CHARACTERS, assets);
	}
	
	private static boolean exists(String fileName) {
		// Checks the internal, packaged file system only.
		return Gdx.files.internal(fileName).exists();
	}
}
