/*
 * Sets up the gym screen. It connects a menu container to the gym's menu builder and service,
 * builds the gym character from frame name lists, and names the gym's background tune. One lazily
 * created instance serves the screen, and its service is always the GymService singleton.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.gym;

import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.ui.ListMenuUI;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.ui.animation.CharacterActor;

public class GymUI extends BaseLocationUI {

  private static GymUI instance;

  private GymUI() {
    // menuContainer is assigned before init() runs, following the rule noted in the home screen
    // constructor. The builder receives this screen as its action result listener.
    menuContainer = new MenuContainer(this, new MenuBuilder(this, getService(), actionItemSelected), new ListMenuUI());
    init();
  }

  public synchronized static GymUI getInstance() {
    if (instance == null) {
      instance = new GymUI();
    }
    return instance;
  }

  @Override
  public void setupCharacter() {

    // These are frame names passed to CharacterActor together with the gym character atlas path.
    // Names repeat, so the order of the list is what matters, not which names it contains.
    List<String> defaultStill = Arrays.asList("Face5", "Face2", "Face8", "Face1", "Face7", "Face3", "Face5", "Face8", "Face1", "Face2", "Face3", "Face5", "Face2", "Face8", "Face1", "Face2",
        "Face3", "Face5", "Face8", "Face1", "Face2", "Face3");

    List<String> defaultTalk = Arrays
        .asList("Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
            "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
            "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face2", "Face1",
            "Face1", "Face1", "Face1", "Face1", "Face1", "Face1", "Face1", "Face1", "Face1", "Face2", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5",
            "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face5", "Face6");

    // The talk list is mostly Face5, with a run of Face1 near the end and a closing Face6. The
    // fourth argument is null.
    CharacterActor defaultCharacter = new CharacterActor("data/images/ingame/location/gym/character.atlas", defaultStill, defaultTalk, null);
    setDefaultCharacter(defaultCharacter);
  }

  @Override
  public LocationService getService() {
    return GymService.getInstance();
  }

  @Override
  public String getMidiFile() {
    return "forgan1.mid";
  }
}
