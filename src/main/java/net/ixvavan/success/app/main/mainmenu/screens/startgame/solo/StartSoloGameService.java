/*
 * Creates and starts a local solo game in the shared Game singleton, using the player's chosen
 * goals.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.solo;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.StartNewGameService;

public class StartSoloGameService extends StartNewGameService{

	private static StartSoloGameService instance;

	private StartSoloGameService() {
	}

	public synchronized static StartSoloGameService getInstance() {
		if (instance == null) {
			instance = new StartSoloGameService();
		}
		return instance;
	}
	
	void startNewGame() {
		Game.getInstance().startNewLocalGame();
	}
	


	/**
	 * Sets the game up fully, including the single local player, before startNewGame starts it; no
	 * opponent is added.
	 */
	public void createGame(Map<GameValue.ValueType, Float> goals) {
		Game.getInstance().createLocalGame();
		Game.getInstance().setGoals(goals);
		Game.getInstance().setSoloGame();
		addSelfToGame(goals);
		
		startNewGame();
	}



}
