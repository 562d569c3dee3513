/*
 * Moves the computer-controlled player toward a chosen action. If the action's location is not the
 * current one, it only travels there. At the location it schedules the work action or a give-up
 * click, or hands any other action to the menu actor. An empty action is accepted only once time
 * is up, and then it returns to the map.
 */
package net.ixvavan.success.app.main.ingame.autoplay;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.autoplay.location.LocationActor;
import net.ixvavan.success.app.main.ingame.autoplay.menu.MenuActor;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.ScheduledCallback;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;

class AutoPlayActor {

	private static AutoPlayActor instance;

	private AutoPlayActor(){}

	public static synchronized AutoPlayActor getInstance() {
		if(instance == null){
			instance = new AutoPlayActor();
		}
		return instance;
	}

	void navigateToAction(final GameAction actionToTake){

		if(Game.getInstance().isTimeUpSignaled() && actionToTake.isEmpty()){
			LocationActor.getInstance().gotoMapScreen();
		}

		else{

			if(actionToTake.isEmpty()){
				// Outside the time-up case, an empty action has no location to aim for, so this
				// fails at once.
				throw new RuntimeException("actionToTake is empty!");
			}

			LocationType actionLocation = actionToTake.getLocation();

			if(LocationActor.getInstance().isAtLocation(actionLocation)){

				if(actionToTake.isType(GameAction.ActionType.WORK)){
					work(actionToTake);
				}

				else if(actionToTake.isType(GameAction.ActionType.GIVE_UP)){
					giveUp();
				}

				else{
					MenuActor.getInstance().navigateToAction(actionToTake);
				}
			}

			else{

				// This call only travels, so acting at the new location needs a later call.
				LocationActor.getInstance().gotoLocation(actionLocation);
			}
		}
	}

	private void work(final GameAction workAction) {
		// Work and give-up go through the shared scheduler rather than running immediately.
		AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
			@Override
			public void onRun() {
				workAction.doAction();
			}
		});
	}

	private void giveUp() {
		AutoPlayScheduled.getInstance().schedule(new ScheduledCallback() {
			@Override
			public void onRun() {
				ControlPanel.getInstance().clickGiveUp();
			}
		});
	}
}
