/*
 * Builds the local player's Player from the chosen goals through PlayerService and registers it
 * with PlayerManager; subclasses call it while setting up a game.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.PlayerService;

public abstract class StartNewGameService {

	public void addSelfToGame(Map<GameValue.ValueType, Float> goals) {
		Player self = PlayerService.getInstance().buildNewPlayerForSelf(goals);
		PlayerManager.getInstance().addPlayer(self);
	}
}
