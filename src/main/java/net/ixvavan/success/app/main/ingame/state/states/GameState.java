/*
 * Lifecycle calls that each game state either handles or rejects with an exception.
 */
package net.ixvavan.success.app.main.ingame.state.states;

import net.ixvavan.success.app.main.game.GameUpdateCallback;

public interface GameState {

	void reset();

	void init();

	void start();
	
	void resume();

	void newTurn();

	void endTurn();

	void end(GameUpdateCallback callback);

}
