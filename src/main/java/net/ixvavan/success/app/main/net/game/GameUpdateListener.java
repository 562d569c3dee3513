/*
 * Contract for receiving game lists after a sync; an empty list only asks the listener to refresh.
 */
package net.ixvavan.success.app.main.net.game;

import java.util.List;

import net.ixvavan.success.app.main.game.state.dto.GameDTO;

public interface GameUpdateListener {

    void onGamesUpdated(List<GameDTO> updatedGames);
}
