/*
 * Decides which stored games survive GamePersist.init. Games against the computer and solo games
 * are always kept; every other game is kept only if NetGameDTOValidator accepts it.
 */
package net.ixvavan.success.app.main.game.state.dto;

import net.ixvavan.success.app.main.util.Validator;
import net.ixvavan.success.app.main.util.collections.Filter;

/**
 * Local persisted game filter that checks if net games are valid.
 * 
 */
public class LocalGameValidCheckNetGameValidatorFilter implements Filter<GameDTO> {
    private static LocalGameValidCheckNetGameValidatorFilter instance;
    private Validator<GameDTO> netGameValidator = new NetGameDTOValidator();

    private LocalGameValidCheckNetGameValidatorFilter() {
        // singleton
    }

    public static synchronized LocalGameValidCheckNetGameValidatorFilter getInstance() {
        if ( instance == null ) {
            instance = new LocalGameValidCheckNetGameValidatorFilter();
        }
        return instance;
    }

    @Override
    public boolean keep(GameDTO gameDTO) {
        // Checked first because NetGameDTOValidator rejects such games outright.
        if ( gameDTO.isAgainstComputer() || gameDTO.isSolo() ) {
            return true;
        }
        return netGameValidator.isValid(gameDTO);
    }
}
