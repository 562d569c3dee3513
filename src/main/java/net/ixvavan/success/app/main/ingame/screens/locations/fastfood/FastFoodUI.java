/*
 * Builds the fast-food location screen as a lazily created singleton. The constructor wires a
 * MenuContainer around a MenuBuilder, which reports action results back to this screen and draws
 * on FastFoodService, and then runs init(). setupCharacter supplies the screen's CharacterActor,
 * and getMidiFile names the MIDI file.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.fastfood;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;

public class FastFoodUI extends BaseLocationUI {
	
	private static FastFoodUI instance;
	
	private FastFoodUI() {
		// This screen is passed as the ActionResultListener, and menuContainer is assigned before
		// init() runs.
		menuContainer = new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected), new ListMenuUI());
		init();
	}
	
	/**
	 * synchronized so that two first calls cannot build two screens.
	 */
	public static synchronized FastFoodUI getInstance() {
		if (instance == null)
			instance = new FastFoodUI();
		return instance;
	}
	
	@Override
	public void setupCharacter() {
		// The first list holds 36 names and the second 97. Entries repeat, so each list is an
		// ordered sequence, and editing either one changes what CharacterActor receives. The third
		// argument is null.
		CharacterActor character = 
				new CharacterActor("data/images/ingame/location/fast_food/character.atlas", 
				Arrays.asList("Face5","Face2","Face8","Face1","Face7","Face3","Face5","Face8",
						"Face1","Face2","Face3","Face8","Face1","Face2","Face3","Face6","Face8",
						"Face1","Face2","Face3","Face5","Face2","Face8","Face2","Face1","Face3",
						"Face6","Face8","Face1","Face2","Face3","Face5","Face8","Face1","Face2","Face3"),
				Arrays.asList("Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5",
						"Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5",
						"Face5","Face4","Face4","Face4","Face4","Face4","Face4","Face4","Face4","Face4","Face4",
						"Face4","Face4","Face4","Face5","Face5","Face5","Face6","Face5","Face5","Face5","Face5",
						"Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5",
						"Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face5","Face6","Face5",
						"Face1","Face1","Face1","Face1","Face1","Face1","Face1","Face1","Face1","Face1","Face1",
						"Face1","Face1","Face1","Face8","Face8","Face8","Face8","Face8","Face8","Face8","Face8",
						"Face8","Face8","Face8","Face8","Face5","Face5","Face5","Face5","Face5","Face5","Face5",
						"Face6"),
						null);
		
		setDefaultCharacter(character);
	}

	@Override
	public LocationService getService() {
		// Returns the shared FastFoodService, so this screen and its MenuBuilder use the same
		// service instance.
		return FastFoodService.getInstance();
	}
	
	/**
	 * Returns a bare file name with no directory.
	 */
	public String getMidiFile() {
		return "bright2.mid";
	}
}
