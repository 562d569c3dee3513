/*
 * Final state of a finished game: every call throws IllegalStateException except reset.
 */
package net.ixvavan.success.app.main.ingame.state.states;

import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.ingame.state.Game;

public class EndedState implements GameState {

	private Game game;
	
	public EndedState(Game game) {
		this.game = game;
	}
	
	/**
	 * Delegates to Game.reset; whatever state follows is set there and not by this class.
	 */
	public void reset() {
		game.reset();
	}

	public void init() {
		throw new IllegalStateException("Game ended");
	}

	public void start() {
		throw new IllegalStateException("Game ended");
	}

	public void resume() {
		throw new IllegalStateException("Game ended");
	}

	public void newTurn() {
		throw new IllegalStateException("Game ended");
	}
	
	public void endTurn() {
		throw new IllegalStateException("Game ended");
	}
	
	public void end(GameUpdateCallback callback) {
		throw new IllegalStateException("Game ended");
	}

}
