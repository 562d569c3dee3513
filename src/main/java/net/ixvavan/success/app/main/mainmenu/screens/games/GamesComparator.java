/*
 * Orders game entries for a list seen by the player identified by selfId, testing rules in a fixed
 * sequence so that the first rule telling two games apart decides. Games still open for that
 * player come before games ended for them, and ended games sort by end time, latest first. Among
 * open games, started ones lead and two unstarted invites with invite times sort newest first.
 * After that come your-turn games, then games against a person before computer or solo games, then
 * earlier turn start first. Any exception is reported and the pair counted as equal.
 */
package net.ixvavan.success.app.main.mainmenu.screens.games;

import java.util.Comparator;

import net.ixvavan.success.app.main.game.GameService;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;

class GamesComparator implements Comparator<GameDTO> {
    private Long selfId;
    private GameService gameService;
    
    public GamesComparator(Long selfId) {
        this.selfId = selfId;
        this.gameService = GameService.getInstance();
    }

    @Override
    public int compare(GameDTO game1, GameDTO game2) {
        int result = 1;
        try {
            // Both turn flags and both local flags are computed before any rule is tested, so a
            // failing isYourTurn call sends even pairs decided by end or start state to the catch
            // block.
            boolean game1IsYourTurn = gameService.isYourTurn(game1);
            boolean game2IsYourTurn = gameService.isYourTurn(game2);
            boolean game1IsLocal = game1.isAgainstComputer() || game1.isSolo();
            boolean game2IsLocal = game2.isAgainstComputer() || game2.isSolo();
            if (game1.isEndedForSelf(selfId) && !game2.isEndedForSelf(selfId)) {
                result = 1;
            }
            else if (!game1.isEndedForSelf(selfId) && game2.isEndedForSelf(selfId)) {
                result = -1;
            }
            else if(game1.isEndedForSelf(selfId) && game2.isEndedForSelf(selfId)) {
                // The arguments are swapped so that later end times sort first: a game ended at
                // 200 comes before one ended at 100.
                result = game2.getEndedTime().compareTo(game1.getEndedTime());
            }
            else if(game1.isStarted() && !game2.isStarted()) {
                result = -1;
            }
            else if(!game1.isStarted() && game2.isStarted()) {
                result = 1;
            }
            else if(!game1.isStarted() && !game2.isStarted()
                    && game1.getInviteTime() != null && game2.getInviteTime() != null) {
                //Newest first
                result = game2.getInviteTime().compareTo(game1.getInviteTime());
            }
            else if(game1IsYourTurn && !game2IsYourTurn) {
                result = -1;
            }
            else if(!game1IsYourTurn && game2IsYourTurn) {
                result = 1;
            }
            else if(!game1IsLocal && game2IsLocal) {
                result = -1;
            }
            else if(game1IsLocal && !game2IsLocal) {
                result = 1;
            }
            else {
                // A missing turn start time on either side makes the pair equal instead of
                // throwing.
                if (game1.getTurnStartTime() == null || game2.getTurnStartTime() == null) {
                    result = 0;
                }
                else {
                    result = game1.getTurnStartTime().compareTo(game2.getTurnStartTime());
                }
            }
        }
        catch(Exception e) {
            // Any failure, such as a null end time on two ended games, is reported with both game
            // IDs and the pair treated as equal.
            BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad GameDTO? id1: " + game1.getGameID() + " id2: " + game2.getGameID());
            result = 0;
        }
        return result;
    }

}
