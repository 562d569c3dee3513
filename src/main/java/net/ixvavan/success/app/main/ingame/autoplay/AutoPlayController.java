/*
 * Decides when autoplay may act and on which action. It holds one pending action, which defaults
 * to the empty action, and a mode. In computer-player mode an empty pending action is filled by
 * the AI selector. In demo mode actions arrive through doAction, and nothing happens without one.
 * act forwards the pending action to the actor only while enabled and when the computer is playing
 * or demo mode is on. As a dialog listener, it passes opened dialogs to the dialog controller
 * while the computer plays.
 */
package net.ixvavan.success.app.main.ingame.autoplay;

import net.ixvavan.success.app.main.ingame.action.ActionResult;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.EmptyAction;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.AIActionSelector;
import net.ixvavan.success.app.main.ingame.autoplay.dialog.DialogController;
import net.ixvavan.success.app.main.ingame.autoplay.scheduled.AutoPlayScheduled;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogListener;
import net.ixvavan.success.app.main.ingame.ui.dialog.DialogOptionWrapper;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.BaseInGameLightbox;
import net.ixvavan.success.app.main.player.PlayerManager;

public class AutoPlayController implements DialogListener{

	private static AutoPlayController instance;

	/**
	 * Being volatile, a change made on one thread is visible to threads that read it later.
	 */
	private volatile boolean isEnabled = false;

	private GameAction actionToTake;
	private Mode mode;
	
	private AutoPlayController(){
		init();
	}

	public static synchronized AutoPlayController getInstance() {
		if(instance == null){
			synchronized(AutoPlayController.class){
				instance = new AutoPlayController();
			}
		}

		return instance;
	}

	private void init() {
		clearActionToTake();
		setComputerPlayerMode();
	}

	public void act(){
		act(true);
	}

	public void act(boolean overrideScheduled){
		// Clearing first makes the check below pass, so this call acts now instead of waiting for
		// a queued task.
		if(overrideScheduled){
			AutoPlayScheduled.getInstance().clear();
		}
		// Without an override, an already queued task takes precedence and this call does nothing.
		if(overrideScheduled || !AutoPlayScheduled.getInstance().hasScheduledTask()){
			// We can only act when it is computers turn or when in demo mode
			if((PlayerManager.computerIsPlaying() || isInDemoMode()) && isEnabled){				
				if(actionToTake.isEmpty()){
					// If testing in demo mode, break here, else default to AI
					if(isInDemoMode()){
						return;
					}
					// The selected action stays pending for later calls until it is cleared or
					// replaced.
					actionToTake = AIActionSelector.getInstance().selectAction();
				}
				AutoPlayActor.getInstance().navigateToAction(actionToTake);
			}
		}
	}

	public void doAction(GameAction action){
		AutoPlayScheduled.getInstance().clear();
		// Outside demo mode the scheduler is still cleared, but the given action is ignored.
		if(isInDemoMode()){
			actionToTake = action;
			AutoPlayActor.getInstance().navigateToAction(actionToTake);
		}
	}

	public void clearActionToTake(){
		actionToTake = EmptyAction.getInstance();
	}

	public void setEnabled(boolean isEnabled){
		// Disabling drops queued tasks, and dialog handling is switched on or off along with
		// autoplay.
		if(!isEnabled){
			AutoPlayScheduled.getInstance().clear();
		}
		DialogController.getInstance().setEnabled(isEnabled);

		this.isEnabled = isEnabled;
	}
	
	public void disable(){
		setEnabled(false);
		clearActionToTake();
	}

	@Override
	public void dialogOpened(DialogOptionWrapper dialogOptions) {
		if(PlayerManager.computerIsPlaying() && isEnabled){
			// The pending action is read before the scheduler is cleared and is handed to the
			// dialog controller.
			GameAction actionToTakePreviously = actionToTake;
			AutoPlayScheduled.getInstance().clear();
			DialogController.getInstance().dialogOpened(dialogOptions, actionToTakePreviously);
		}
	}

	@Override
	public void dialogClosed(BaseInGameLightbox dialog) {
		// Do nothing
	}

	@Override
	public void actionClicked(BaseActionLightbox dialog, ActionResult result) {
		// Do nothing
	}

	public void clearScheduled() {
		AutoPlayScheduled.getInstance().clear();
	}

	/**
	 * Unlike disable, reset also returns to computer-player mode and resets the scheduler.
	 */
	public void reset() {
		clearActionToTake();
		setComputerPlayerMode();
		AutoPlayScheduled.getInstance().reset();
	}
	
	public void setDemoMode(){
		setMode(Mode.DEMO);
	}
	
	public void setComputerPlayerMode(){
		setMode(Mode.COMPUTER_PLAYER);
	}
	
	private void setMode(Mode mode){
		this.mode = mode;
	}
	
	public boolean isInDemoMode(){
		return mode == Mode.DEMO;
	}
	
	public enum Mode {
		COMPUTER_PLAYER,
		DEMO,
	}
}
