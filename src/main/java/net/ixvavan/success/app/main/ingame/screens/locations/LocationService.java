/*
 * Contract between a location screen and its game logic. The screen asks it for the id used in
 * asset paths and help keys, whether to show the menu and the work button, and greetings and
 * result phrases to speak. It also supplies the work action and whether a requirement means the
 * player is busted, and exposes jobs and a dress code.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.values.requirement.Requirement;

public interface LocationService {
    void setLocationType(LocationType locationType);
    String getLocationTypeId();
    boolean showMenu(MenuContainer container);
    boolean isWorkActionAvailable();
    String getGreeting(Menu.MenuType menuType);
    GameAction getWorkAction(ActionResultListener resultListener);
    DressCode getDressCode();
    boolean isBusted(Requirement requirement);
    void init();
    LocationType getLocationType();
    List<Job> getJobs();
    boolean isCannabisSale(GameAction action);
    void updateJobs();
    Job getJob(Job.JobType type);
    void updateJobMap();
    String getResultPhrase(ActionResult result);
}
