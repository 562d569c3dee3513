/*
 * A lazily created singleton that sets up a local game against the computer. createGame creates
 * the local game and stores the goals. It then adds the local player, followed by a computer
 * player built from the computer profile with the same goals, and finally starts the game.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.computer;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.StartNewGameService;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.PlayerService;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;

public class StartLocalGameService extends StartNewGameService {

	private static StartLocalGameService instance;
	
	public static synchronized StartLocalGameService getInstance(){
		if(instance == null){
			instance = new StartLocalGameService();
		}
		return instance;
	}
	
	private StartLocalGameService() {
	}
	
	void addComputerToGame(Map<GameValue.ValueType, Float> goals) {
		Player computer = buildNewPlayerForComputer(goals);
		PlayerManager.getInstance().addPlayer(computer);
	}
	
	/**
	 * Combines the goals with the computer profile from ProfileService and builds the opponent
	 * from the builder that buildNewOpponent returns.
	 */
	protected Player buildNewPlayerForComputer(Map<GameValue.ValueType, Float> goals){
		BasicProfileDTO profile = ProfileService.getInstance().getComputerProfile();
		return PlayerService.getInstance().buildNewOpponent(goals, profile).buildNew();
	}
	
	void startNewGame() {
		Game.getInstance().startNewLocalGame();
	}

	/**
	 * Players are added only after createLocalGame and setGoals have run, and startNewGame runs
	 * last, once both players are registered.
	 */
	void createGame(Map<GameValue.ValueType, Float> goals){
		Game.getInstance().createLocalGame();
		Game.getInstance().setGoals(goals);

		addSelfToGame(goals);
		addComputerToGame(goals);
		startNewGame();
	}
}
