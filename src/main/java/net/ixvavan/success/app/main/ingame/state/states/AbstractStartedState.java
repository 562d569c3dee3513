/*
 * Shared helpers for started-game states: one advances the week counter and updates inflation, the
 * other swaps the map character to the current player and installs the map as the game screen.
 */
package net.ixvavan.success.app.main.ingame.state.states;

import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.market.Inflation;
import net.ixvavan.success.app.main.ingame.screens.BaseInGameUI;
import net.ixvavan.success.app.main.ingame.screens.InGameUI;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.UIManager;

public abstract class AbstractStartedState extends AbstractState implements GameState {

	protected void updateWeeklyChanges(Game game) {
		game.increaseWeek();
		
		// The week is raised first, so the first week makes no Inflation.update call and week 2 is
		// the first that does.
		if(game.getWeek() > 1) {
			Inflation.update();
		}
	}
	
	protected InGameUI setupUI() {
		
		// Add the character of the newly selected player
		MapUI.getInstance().removeUIItem(PlayerManager.getOpponentToCurrent());
		Player currentPlayer = PlayerManager.getPlayer();
		
		// A player holding a JAIL item is not drawn on the map, though the opponent's character is
		// still removed.
		if(!currentPlayer.hasItem(Item.ItemType.JAIL)) {
			MapUI.getInstance().addUIItem(currentPlayer);
		}
		
		BaseInGameUI ui = MapUI.getInstance();
		UIManager.getInstance().setGameUI(ui, true);
		return ui;
	}
}
