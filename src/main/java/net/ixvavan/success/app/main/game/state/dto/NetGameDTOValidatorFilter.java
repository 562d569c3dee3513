/*
 * Keeps only games that NetGameDTOValidator accepts and reports each rejected game's id to the
 * crash report service before dropping it. No computer or solo exemption applies here, so those
 * games are dropped and reported.
 */
package net.ixvavan.success.app.main.game.state.dto;

import net.ixvavan.success.app.main.util.Validator;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

public class NetGameDTOValidatorFilter implements Filter<GameDTO> {
    private static NetGameDTOValidatorFilter instance;
    private Validator<GameDTO> validator = new NetGameDTOValidator();

    private NetGameDTOValidatorFilter() {
        // singleton
    }

    public static synchronized NetGameDTOValidatorFilter getInstance() {
        if ( instance == null ) {
            instance = new NetGameDTOValidatorFilter();
        }
        return instance;
    }

    @Override
    public boolean keep(GameDTO gameDTO) {
        boolean valid = validator.isValid(gameDTO);
        if ( !valid) {
            BaseCrashReportService.getInstance().sendErrorInfo("GameDTO validation failed. Bad GameDTO? id: " + gameDTO.getGameID());
        }
        return valid;
    }
}
