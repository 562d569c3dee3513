/*
 * Base for states that change turns: switchPlayer ends the outgoing player's turn before asking
 * PlayerManager to switch, then returns the new player.
 */
package net.ixvavan.success.app.main.ingame.state.states;

import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;

public class AbstractState {

	protected Player switchPlayer() {
		Player previousPlayer = PlayerManager.getPlayer();
		previousPlayer.endTurn();
		Player newPlayer = PlayerManager.getInstance().switchPlayer();

		return newPlayer;
	}

}
