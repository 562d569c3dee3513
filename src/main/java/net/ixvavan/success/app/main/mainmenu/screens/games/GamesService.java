/*
 * Holds one lazily created shared instance whose only task deletes stored games that were played
 * against the computer and have ended.
 */
package net.ixvavan.success.app.main.mainmenu.screens.games;

import java.util.List;

import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;

class GamesService {
    private static GamesService instance;
    
    private GamesService() {
    }
    
    public static synchronized GamesService getInstance() {
        if (instance == null) {
            instance = new GamesService();
        }
        return instance;
    }

    void deleteEndedLocalGames() {
        List<GameDTO> games = GamePersist.getInstance().getGames();
        List<GameDTO> deleteGames = Lists.filter(games, new Filter<GameDTO>() {
            @Override
            public boolean keep(GameDTO game) {
                // Only games flagged as against the computer match here; solo games are kept. The
                // matching list goes to GamePersist in a single delete call.
                return game.isAgainstComputer() && game.isEnded();
            }
        });
        GamePersist.getInstance().delete(deleteGames);
    }
}
