/*
 * Singleton helpers that tell the local player apart from others by profile id and start
 * PlayerBuilder chains for new players.
 */
package net.ixvavan.success.app.main.player;

import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;

public class PlayerService {

    private static PlayerService instance = null;

    private PlayerService() { }

    public static synchronized PlayerService getInstance() {
        if (null == instance) {
            instance = new PlayerService();
        }
        return instance;
    }

    public boolean isSelf(PlayerDTO player) {
        // The returned instance is unused; the local profile is read through the static accessor.
        LocalProfileService.getInstance();
        BasicProfileDTO self = LocalProfileService.getLocalProfile();
        return player.getProfile().getId().equals(self.getId());
    }

    public PlayerDTO getOpponent(List<PlayerDTO> players) {
        PlayerDTO opponentPlayer = null;
        // A one-entry list returns that entry even when it is the local player; longer lists
        // return the first non-self player, or throw if every entry is self.
        if (players.size() == 1) {
            opponentPlayer = players.get(0);
        }
        else {
            for (PlayerDTO p : players) {
                if (!this.isSelf(p)) {
                    opponentPlayer = p;
                    break;
                }
            }
            if (opponentPlayer == null) {
                throw new RuntimeException("No opponent");
            }
        }
        return opponentPlayer;
    }

    public Player buildNewPlayerForSelf(Map<GameValue.ValueType, Float> goals) {
        BasicProfileDTO profile = LocalProfileService.getLocalProfile();
        Player self = buildNewPlayer(goals, profile).setSelf(true).buildNew();
        return self;
    }

    /**
     * Returns the builder unfinished, so the caller must still call buildNew or buildLoaded.
     */
    public PlayerBuilder buildNewOpponent(Map<GameValue.ValueType, Float> goals, BasicProfileDTO profile) {
        return buildNewPlayer(goals, profile).setSelf(false);
    }

    public PlayerBuilder buildNewPlayer(Map<GameValue.ValueType, Float> goals, BasicProfileDTO profile) {
        // Profile data comes before starting items because the starting clothes depend on gender.
        return new PlayerBuilder().setProfileData(profile).setStartingItems().setGoals(goals);
    }

}
