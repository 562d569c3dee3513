/*
 * Starting state of a game. Init sets up jobs, inflation and the control panel, then moves to the
 * inited state. Reset does nothing here, and every other call throws IllegalStateException.
 */
package net.ixvavan.success.app.main.ingame.state.states;

import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.ingame.job.JobService;
import net.ixvavan.success.app.main.ingame.market.Inflation;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;

public class ResetState implements GameState {

	private Game game;
	
	public ResetState(Game game) {
		this.game = game;
	}
	
	public void reset() {
		// Do nothing
	}

	public void init() {
		// These setups all run before the state switch, so InitedState is reached only with jobs,
		// inflation and the control panel already initialised.
		JobService.getInstance().init();
		Inflation.init();
		ControlPanel.getInstance().init();
		
		game.setGameState(game.getInitedState());
	}
	
	public void start() {
		throw new IllegalStateException("Game not inited");
	}

	/**
	 * Load is not part of GameState, so it can be reached only through a ResetState reference.
	 */
	public void load() {
		throw new IllegalStateException("Game not inited");
	}

	@Override
	public void resume() {
		throw new IllegalStateException("Game not inited");
	}

	public void newTurn() {
		throw new IllegalStateException("Game not inited");
	}
	
	public void endTurn() {
		throw new IllegalStateException("Game not inited");
	}
	
	public void end(GameUpdateCallback callback) {
		throw new IllegalStateException("Game not inited");
	}

}
