/*
 * State for a game restored from a save, in which only resume is allowed. Resume reloads the
 * animation data, the UIs and the lightboxes' player info, then moves to the started state and
 * marks the game running. Every other call, reset included, throws IllegalStateException.
 */
package net.ixvavan.success.app.main.ingame.state.states;

import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.animation.CommonCharacters;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.StatusLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.ui.UIManager;

public class GameLoadedState implements GameState {

	private Game game;
	
	public GameLoadedState(Game game) {
		this.game = game;
	}
	
	public void reset() {
		throw new IllegalStateException("Game reset not allowed");
	}

	public void init() {
		throw new IllegalStateException("Game not in reset state");
	}

	public void start() {
		throw new IllegalStateException("Game not in inited state");
	}

	public void resume() {
		// Let the animation data be reloaded
		CommonCharacters.getInstance().init();
		// UIs are rebuilt after the animation data is reloaded, and the lightboxes are refreshed
		// for the loaded players.
		UIManager.getInstance().initUIs();
		WeekSummaryLightbox.getInstance().updatePlayerInfo();
		StatusLightbox.getInstance().updatePlayerInfo();

		// Resume ends in the same started state as InitedState.start, so a loaded game goes on
		// through newTurn like a new one.
		game.setGameState(game.getStartedState());
		game.setGameRunning(true);
	}

	public void newTurn() {
		throw new IllegalStateException("Game not started");
	}
	
	public void endTurn() {
		throw new IllegalStateException("Game not started");
	}
	
	public void end(GameUpdateCallback callback) {
		throw new IllegalStateException("Game not started");
	}

}
