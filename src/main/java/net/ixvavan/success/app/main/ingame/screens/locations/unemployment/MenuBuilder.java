/*
 * Builds the employers menu for the employment location: one top-level menu whose items are
 * per-location submenus, each listing one apply-for-job action per job that location offers. The
 * constructor stores its collaborators and fills the location-to-menu-type table, and build then
 * walks every location service, asking getJobApplicationMenu for that location's submenu. Each
 * submenu creation also registers its new actions with the ActionsRegister singleton and passes
 * the submenu to the inherited add, and the main menu is passed to add last. build returns the
 * inherited menus map rather than the main menu alone.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.unemployment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister.RegisterActionType;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.Menu.MenuType;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem.ItemSelected;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.action.ApplyForJobAction;
import net.ixvavan.success.app.main.util.I18N;

/**
 * Package-private builder used by the employment screen, with this location's service handed up to
 * LocationMenuBuilder.
 */
class MenuBuilder extends LocationMenuBuilder {

                           /**
                            * Filled once in the constructor and only read afterwards; a location
                            * type absent from this table makes get return null, so its submenu is
                            * built with a null MenuType.
                            */
                           private Map<LocationType, MenuType> locationToMenuType;
                           private ActionResultListener resultListener;
                           /**
                            * Every service in this list gets a submenu attempt in build, in list
                            * order, so the order here is the order of employers in the menu.
                            */
                           private List<LocationService> locationServices;
                           /**
                            * Shared by every ActionMenuItem this builder creates, so selecting any
                            * job entry goes through the same callback.
                            */
                           private ItemSelected<ActionMenuItem> actionItemSelected;

                           MenuBuilder(ActionResultListener resultListener,
                                                   List<LocationService> locationServices,
                                                   LocationService locationService,
                                                   ItemSelected<ActionMenuItem> actionItemSelected) {
                                    super(locationService);
                                    this.resultListener = resultListener;
                                    this.locationServices = locationServices;
                                    this.locationService = locationService;
                                    this.actionItemSelected = actionItemSelected;
                                    // Runs at the end of construction so the table is complete
                                    // before any build call reads it.
                                    populateLocationToMenuType();
                           }

                           private void populateLocationToMenuType() {
                                    locationToMenuType = new HashMap<LocationType, MenuType>();
                                    locationToMenuType.put(LocationType.BANK, MenuType.JOBS_BANK);
                                    locationToMenuType.put(LocationType.CLOTHES, MenuType.JOBS_CLOTHES);
                                    locationToMenuType.put(LocationType.ELECTRONICS, MenuType.JOBS_ELECTRONICS);
                                    locationToMenuType.put(LocationType.FAST_FOOD, MenuType.JOBS_FAST_FOOD);
                                    locationToMenuType.put(LocationType.SUPERMARKET, MenuType.JOBS_SUPERMARKET);
                                    locationToMenuType.put(LocationType.GYM, MenuType.JOBS_GYM);
                                    locationToMenuType.put(LocationType.OFFICE, MenuType.JOBS_OFFICE);
                                    locationToMenuType.put(LocationType.SECOND_HAND, MenuType.JOBS_SECOND_HAND);
                                    locationToMenuType.put(LocationType.UNIVERSITY, MenuType.JOBS_UNIVERSITY);
                                    locationToMenuType.put(LocationType.EMPLOYMENT, MenuType.JOBS_EMPLOYMENT);
                           }

                           /**
                            * The menu tree is rebuilt from the services on every call, so jobs
                            * reflect what each service returns at that moment.
                            */
                           public Map<MenuType, Menu> build(Menu currentMenu) {

                                    List<MenuItem> menuItems = new ArrayList<MenuItem>();
                                    // Passes null where submenus pass their parent menu, making
                                    // this the root of the tree.
                                    Menu mainMenu = new Menu(menuItems, I18N.get("job.employers"),
                                                                             null, null, null, MenuType.LOCATION_MAIN);

                                    for (LocationService locationService: locationServices) {
                                             // The main menu is passed in as the parent of each
                                             // submenu, so backing out of a location's job list
                                             // leads to the employer list.
                                             Menu jobApplicationSubMenu = getJobApplicationMenu(
                                                                    resultListener, locationService, mainMenu);
                                             // A location whose getJobs returns an empty list is
                                             // left out of the employer list; its empty submenu
                                             // has still been passed to add inside
                                             // getJobApplicationMenu.
                                             if (jobApplicationSubMenu.getMenuItems().size() > 0) {
                                                      menuItems.add(jobApplicationSubMenu);
                                             }
                                    }

                                    // Added only after every submenu, so all submenus reach add
                                    // before the root does.
                                    add(mainMenu);
                                    return menus;
                           }

                           private Menu getJobApplicationMenu(ActionResultListener resultListener,
                                                              LocationService locationService,
                                                              Menu superMenu) {
                                    List<Job> jobs = locationService.getJobs();
                                    // Sorts the list returned by getJobs in place, reversing Job's
                                    // natural ordering, so the job that compares highest is listed
                                    // first.
                                    Collections.sort(jobs, Collections.<Job>reverseOrder());
                                    List<MenuItem> applyForJobs = new ArrayList<MenuItem>();
                                    for (Job job : jobs) {
                                             GameAction applyJob = new ApplyForJobAction(job, resultListener);
                                             // A fresh action is created and registered under
                                             // APPLY_JOB for each job on every build, so repeated
                                             // builds register new action objects each time.
                                             ActionsRegister.getInstance().addAction(
                                                                      applyJob, RegisterActionType.APPLY_JOB);
                                             applyForJobs.add(new ActionMenuItem(applyJob, actionItemSelected));
                                    }
                                    // The title key is the location type id prefixed with
                                    // "location.", and the same text is passed as the menu's first
                                    // two string arguments.
                                    String location = I18N.get("location." + locationService.getLocationTypeId());
                                    MenuType menuType = locationToMenuType.get(locationService.getLocationType());
                                    Menu jobsMenu = new Menu(applyForJobs,
                                                              location, location, superMenu, null, menuType);
                                    add(jobsMenu);
                                    return jobsMenu;
                           }
}
