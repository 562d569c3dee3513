/*
 * Builds the screen for the clothes location as a lazily created singleton. The constructor wires
 * a MenuContainer from this screen, a MenuBuilder backed by ClothesService and a ListMenuUI, and
 * then runs init. setupCharacter supplies the shop character from an atlas, and getMidiFile names
 * the music.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.clothes;

import java.util.Arrays;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;

public class ClothesUI extends BaseLocationUI {

	private static ClothesUI instance;
	
	private ClothesUI() {
		
		// The screen itself is passed as the MenuBuilder's ActionResultListener, so each BuyAction
		// reports its result back here; init runs only after menuContainer is assigned.
		menuContainer = new MenuContainer(this,
				new MenuBuilder(this, getService(), actionItemSelected),
				new ListMenuUI());
		
		init();
	}

	/**
	 * synchronized, so concurrent first calls still build only one screen.
	 */
	public static synchronized ClothesUI getInstance() {
		if (instance == null) {
			instance = new ClothesUI();
		}
		return instance;
	}

	@Override
	public void setupCharacter () {

		// Region names are looked up in the atlas given first. The two lists differ in length,
		// holding 36 and 89 names, and a blank line splits the second list into a run of Face5,
		// Face4 and Face6, then a run of Face8 followed by Face5. The third argument is null.
		CharacterActor character = 
				new CharacterActor(
						"data/images/ingame/location/clothes/character.atlas",
						Arrays.asList(
								"Face5", "Face7", "Face8", "Face1", "Face2", "Face3", "Face5",
								"Face8", "Face1", "Face2", "Face3", "Face8", "Face1", "Face2",
								"Face3", "Face6", "Face8", "Face1", "Face2", "Face3", "Face5",
								"Face2", "Face8", "Face2", "Face1", "Face3", "Face6", "Face8",
								"Face1", "Face2", "Face3", "Face5", "Face8", "Face1", "Face2",
								"Face3"
								),
						Arrays.asList(
								"Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
								"Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
								"Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face4",
								"Face4", "Face4", "Face4", "Face4", "Face4", "Face4", "Face5",
								"Face5", "Face5", "Face6", "Face5", "Face5", "Face5", "Face5",
								"Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
								"Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
								"Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6",
								"Face5",
								
								"Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
								"Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
								"Face8", "Face8", "Face8", "Face8", "Face8", "Face8", "Face8",
								"Face8", "Face8", "Face8",
								"Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
								"Face5", "Face6"
								),
						null
						);

		setDefaultCharacter(character);
	}

	@Override
	public LocationService getService() {
		// Returns the shared ClothesService, the same instance the constructor handed to
		// MenuBuilder.
		return ClothesService.getInstance();
	}

	@Override
	public String getMidiFile() {
		return "samp5.mid";
	}
}
