/*
 * Provides the home location's service as a lazily created singleton tagged HOME. Its one change
 * to inherited behaviour is the dress code NONE.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home;

import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.screens.locations.BaseLocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;

public class HomeService extends BaseLocationService {

  private static HomeService instance;

  private HomeService() {
    locationType = LocationType.HOME;
  }

  public synchronized static HomeService getInstance() {
    if (instance == null) {
      instance = new HomeService();
    }
    return instance;
  }

  @Override
  public DressCode getDressCode() {
    return DressCode.NONE;
  }

}
