/*
 * Checks that a net game's fields fit together and returns false at the first rule that fails. Any
 * exception thrown while reading the DTO, for example from getGoals on unset goals or from a null
 * current player id, also gives false.
 */
package net.ixvavan.success.app.main.game.state.dto;

import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.app.main.util.Validator;

/**
 * Do not make this visible outside its package i.e. only use through filter / use with a filter.
 * 
 */
class NetGameDTOValidator implements Validator<GameDTO> {

    @Override
    public boolean isValid(GameDTO gameDTO) {
        try {
            if ( gameDTO.isAgainstComputer() || gameDTO.isSolo() ) {
                return false;
            }
            if ( gameDTO.getGameID() == null ) {
                return false;
            }
            // State may be at most 1 before the start and must be at least 1 after it; for
            // example, unstarted with state 2, or started with state 0, is rejected.
            if ( !gameDTO.isStarted() && gameDTO.getState() > 1 ) {
                return false;
            }
            if ( gameDTO.isStarted() && gameDTO.getState() <= 0 ) {
                return false;
            }
            // Needs exactly four goals, each with a non-null value and a key from SCORE_VALUES.
            if ( gameDTO.getGoals().size() != 4 ) {
                return false;
            }

            for ( Map.Entry<GameValue.ValueType, Float> entry : gameDTO.getGoals().entrySet() ) {
                if ( entry.getKey() == null || entry.getValue() == null ) {
                    return false;
                }
                if ( !GameValue.ValueType.SCORE_VALUES.contains(entry.getKey())  ) {
                    return false;
                }
            }
            if ( gameDTO.getPlayers().size() != 2 ) {
                return false;
            }

            BasicProfileDTO player0Profile = gameDTO.getPlayers()
                    .get(0).getProfile();
            BasicProfileDTO player1Profile = gameDTO.getPlayers()
                    .get(1).getProfile();

            if ( !isValid(player0Profile) || !isValid(player1Profile) ) {
                return false;
            }

            Long userId0 = player0Profile.getId();
            Long userId1 = player1Profile.getId();

            // A player cannot face themselves; two UNKNOWN_ID profiles also fail here.
            if ( userId0.equals(userId1) ) {
                return false;
            }

            if ( gameDTO.getCreatorId() == null ) {
                return false;
            }
            if ( !gameDTO.getCurrentPlayerID().equals(userId0) &&
                    !gameDTO.getCurrentPlayerID().equals(userId1) ) {
                return false;
            }
            if ( gameDTO.isEnded() && gameDTO.getEndedTime() == null ) {
                return false;
            }

            return true;
        } catch ( Exception e ) {
            // any unexpected failure (e.g. missing data) means the game is invalid
            return false;
        }
    }

    /**
     * A profile with UNKNOWN_ID passes on username and avatar alone; any other profile uses its
     * own isValid.
     */
    private boolean isValid(BasicProfileDTO profile) {
        if ( profile.getId().equals(ProfileService.UNKNOWN_ID) ) {
            return profile.getUsername() != null && profile.getAvatarDTO() != null;
        }
        return profile.isValid();
    }

}
