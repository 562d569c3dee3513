/*
 * Turn start for a local game, either solo or two-player. newTurn runs once for each player turn.
 * It caches an end-of-week ad and, on player one's turn, applies the week-wide changes. It then
 * updates jobs, starts the player's turn, shows the map, gives control to autoplay when needed and
 * moves to the in-turn state. end marks the game ended, switches to the end state, deletes the
 * game's save and then notifies the callback.
 */
package net.ixvavan.success.app.main.ingame.state.states.local;

import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.demo.DemoController;
import net.ixvavan.success.app.main.ingame.job.JobService;
import net.ixvavan.success.app.main.ingame.screens.InGameUI;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.SecondHandUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.states.AbstractStartedState;
import net.ixvavan.success.app.main.ingame.state.states.GameState;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;

public class LocalGameStartedState extends AbstractStartedState implements GameState {

	private Game game;
	
	public LocalGameStartedState(Game game) {
		this.game = game;
	}
	
	public void reset() {
		game.reset();
	}

	public void init() {
		throw new IllegalStateException("Game not in reset state");
	}

	public void start() {
		throw new IllegalStateException("Game already started");
	}
	
	public void resume() {
		throw new IllegalStateException("Game not in loaded state");
	}

	public void newTurn() {
		
		// The week summary that shows this ad appears after a solo turn or after player two's
		// turn. So in a two-player game the ad is cached only at player one's turn, once per week,
		// while a solo game caches it every turn.
		if(Game.getInstance().isSolo() || PlayerManager.getInstance().currentPlayerIsPlayerOne()) {
			// Start caching an ad for the end of the week
			BaseAdService.getInstance().setIsLocalGameAds(true);
			BaseAdService.getInstance().cacheLevelCompleteAd();
		}
		
		Game.getInstance().increaseState();
		game.setTimeUpSignaled(false);
		
		// Week-wide changes happen once per week, at player one's turn. For example, in a
		// two-player game the week advances when player one starts and not again when player two
		// follows.
		if(PlayerManager.getInstance().currentPlayerIsPlayerOne()) {
			updateWeeklyChanges(game);
			ControlPanel.getInstance().update();
			// Update the second hand menu for the new week
			SecondHandUI.getInstance().getMenuContainer().getMenuBuilder().update();
		}
		
		JobService.getInstance().updateAllJobs();
		
		// Fetched after updateWeeklyChanges, so newTurn receives the week number already advanced.
		Player newPlayer = PlayerManager.getPlayer();
		newPlayer.newTurn(game.getWeek());
		
		if(AutoPlayController.getInstance().isInDemoMode()) {
			BaseMidiPlayer.getPlayer().setEnabled(false);
		}
		
		InGameUI ui = setupUI();
		setPlayerControl(newPlayer);
		ui.showNextDialogMessage();

		ControlPanel.getInstance().update();
		
		// The in-turn state handles endTurn and returns the game to this state for the next
		// newTurn.
		game.setGameState(game.getInTurnState());
	}
	
	public void endTurn() {
	}

	public void end(GameUpdateCallback callback) {
		// The ended flags and state are set before the save is deleted and the callback runs, so
		// the callback sees a game already in the end state.
		game.setEndedTime();
		game.setEnded(true);
		game.setGameState(game.getEndState());
		
		GamePersist.getInstance().delete(game.getGameID());
		callback.onUpdateResult();
	}

	/**
	 * Computer players get autoplay, and demo mode turns autoplay on for every player and also
	 * starts the demo controller.
	 */
	private void setPlayerControl(Player newPlayer) {
		if(newPlayer.isComputer()) {
			AutoPlayController.getInstance().setEnabled(true);
		}
		
		if(AutoPlayController.getInstance().isInDemoMode()) {
			AutoPlayController.getInstance().setEnabled(true);
			DemoController.getInstance().start();
		}
	}
}
