/*
 * State after initialisation and before play. Start reloads the animation data, rebuilds the UIs
 * with it, refreshes the lightboxes' player info, then switches to the started state and flags the
 * game running. Reset goes through Game.reset, and init, resume and the turn calls throw
 * IllegalStateException.
 */
package net.ixvavan.success.app.main.ingame.state.states;

import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.animation.CommonCharacters;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.StatusLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.ui.UIManager;

public class InitedState implements GameState {

	private Game game;
	
	public InitedState(Game game) {
		this.game = game;
	}
	
	public void reset() {
		game.reset();
	}

	public void init() {
		throw new IllegalStateException("Game already inited");
	}

	public void start() {
		// Let the animation data be reloaded
		CommonCharacters.getInstance().init();
		// Reload UIs with new animation data
		UIManager.getInstance().initUIs();
		// The summary and status lightboxes are refreshed after the UI rebuild, so they show this
		// game's players.
		WeekSummaryLightbox.getInstance().updatePlayerInfo();
		StatusLightbox.getInstance().updatePlayerInfo();

		// Only the started state accepts newTurn, so the first turn can begin only after this
		// switch.
		game.setGameState(game.getStartedState());
		game.setGameRunning(true);
	}
	
	public void resume() {
		throw new IllegalStateException("Game not loaded");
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
