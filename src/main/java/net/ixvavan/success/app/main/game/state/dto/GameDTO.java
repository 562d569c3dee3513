/*
 * Holds the saved state of one game, which GamePersist stores as JSON and matches by gameID.
 * Players are kept in order: index 0 is player one and index 1 is player two. Most lookups compare
 * each player's profile id with currentPlayerID, winnerPlayerID or an id the caller passes in, and
 * throw RuntimeException when a needed player is absent. Goals are stored with string keys and
 * converted to and from GameValue.ValueType in setGoals and getGoals. replaceTempSelfWithSelf and
 * setOpponent swap player entries in place and move currentPlayerID along with the replaced
 * player.
 */
package net.ixvavan.success.app.main.game.state.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.dto.user.UserDTO;

public class GameDTO {
    private Long gameID;
    private Integer week;

    /**
     * getPlayers returns this same list, so callers edit the game's players directly.
     */
    ArrayList<PlayerDTO> players = new ArrayList<PlayerDTO>();

    private Long currentPlayerID;
    private Long winnerPlayerID;

    private Float inflationFactor;
    private GameResult result;
    private Long turnStartTime;
    private Difficulty computerDifficulty;
    private GameValue.ValueType computerJobBranch;
    private boolean started;
    /**
     * Keyed by enum name; setGoals and getGoals convert between names and ValueType.
     */
    private Map<String, Float> goals;
    private int computerApplyJobInWeek;
    private boolean ended;
    private Long inviteTime;
    /**
     * Counter raised by increaseState; NetGameDTOValidator wants it at most 1 before the game
     * starts and at least 1 after.
     */
    private int state;
    private Long creatorId;
    private boolean rejected;
    private Game.GameType gameType;

    /**
     * Player one's flag belongs to index 0 of players and player two's to index 1; isFinished
     * needs both.
     */
    private boolean playerOneSeenEndGame;
    private boolean playerTwoSeenEndGame;

    private Long endedTime;
    private boolean solo;
    private boolean endless;
    private Long netUpdateLocalTimestamp;

    /**
     * True as soon as any player is a computer; a game with only human players, or with no
     * players, returns false.
     */
    public boolean isAgainstComputer() {
        for ( PlayerDTO player : players ) {
            if ( player.isComputer() ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null until setWeek is first called, even though setWeek takes a primitive.
     */
    public Integer getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public Float getInflationFactor() {
        return inflationFactor;
    }

    public void setInflationFactor(float inflationFactor) {
        this.inflationFactor = inflationFactor;
    }
    public Long getGameID() {
        return gameID;
    }
    public void setGameID(Long gameID) {
        this.gameID = gameID;
    }
    public List<PlayerDTO> getPlayers() {
        return players;
    }
    public void addPlayer(PlayerDTO player ) {
        players.add(player);
    }
    public Long getCurrentPlayerID() {
        return currentPlayerID;
    }
    public void setCurrentPlayerID(Long currentPlayerID) {
        this.currentPlayerID = currentPlayerID;
    }
    public Long getWinnerPlayerID() {
        return winnerPlayerID;
    }

    /**
     * Throws when no player's profile id equals winnerPlayerID, so call it only once a winner is
     * recorded.
     */
    public PlayerDTO getWinner() {
        for ( PlayerDTO player : players ) {
            if ( player.getProfile().getId().equals(winnerPlayerID) ) {
                return player;
            }
        }
        throw new RuntimeException("No winner in game.");
    }

    public void setWinnerPlayerID(Long winner) {
        this.winnerPlayerID = winner;
    }
    public void setResult(GameResult result) {
        this.result = result;

    }

    public GameResult getResult() {
        return result;
    }


    public Long getTurnStartTime() {
        return turnStartTime;
    }

    public void setTurnStartTime(Long turnStartTime) {
        this.turnStartTime = turnStartTime;
    }

    public boolean isEnded() {
        return ended;
    }

    public Long getEndedTime() {
        return endedTime;
    }

    public void setEndedTime(Long endedTime) {
        this.endedTime = endedTime;
    }

    public PlayerDTO getCurrentPlayer() {
        for ( PlayerDTO p : players ) {
            if ( p.getProfile().getId().equals( currentPlayerID ) ) {
                return p;
            }
        }
        throw new RuntimeException("Invalid current player id: " + currentPlayerID );
    }

    public Difficulty getComputerDifficulty() {
        return computerDifficulty;
    }

    public void setComputerDifficulty(Difficulty computerDifficulty) {
        this.computerDifficulty = computerDifficulty;
    }

    public GameValue.ValueType getComputerJobBranch() {
        return computerJobBranch;
    }

    public void setComputerJobBranch(GameValue.ValueType computerJobBranch) {
        this.computerJobBranch = computerJobBranch;
    }

    public int getComputerApplyJobInWeek() {
        return computerApplyJobInWeek;
    }

    public void setComputerApplyJobInWeek(int computerApplyJobInWeek) {
        this.computerApplyJobInWeek = computerApplyJobInWeek;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public Long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(Long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public int getState() {
        return state;
    }

    /**
     * For example, a state of 1 becomes 2.
     */
    public void increaseState() {
        this.state = state + 1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Copies the entries into a new map keyed by each ValueType's name, so later changes to the
     * caller's map are not seen; a null map throws NullPointerException.
     */
    public void setGoals(Map<GameValue.ValueType, Float> goals) {
        Map<String, Float> goalsString = new HashMap<String, Float>();
        for ( Map.Entry<GameValue.ValueType, Float> entry : goals.entrySet() ) {
            goalsString.put( entry.getKey().name(), entry.getValue() );
        }
        this.goals = goalsString;
    }
    /**
     * Builds a new ValueType-keyed map on every call, so edits to the result are not stored.
     * valueOf throws for a stored name that matches no constant, and the call throws if goals was
     * never set.
     */
    public Map<GameValue.ValueType, Float> getGoals() {
        Map<GameValue.ValueType, Float> goals = new HashMap<GameValue.ValueType, Float>();
        for ( Map.Entry<String, Float> entry : this.goals.entrySet() ) {
            goals.put( GameValue.ValueType.valueOf(entry.getKey()), entry.getValue() );
        }
        return goals;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public Game.GameType getGameType() {
        return gameType;
    }

    public void setGameType(Game.GameType gameType) {
        this.gameType = gameType;
    }

    /**
     * Indexes players directly, so an empty player list throws IndexOutOfBoundsException.
     */
    public boolean currentPlayerIsOne() {
        return players.get(0).getProfile().getId().equals(currentPlayerID);
    }

    public boolean isPlayerOneSeenEndGame() {
        return playerOneSeenEndGame;
    }

    public void setPlayerOneSeenEndGame(boolean playerOneSeenEndGame) {
        this.playerOneSeenEndGame = playerOneSeenEndGame;
    }

    public boolean isPlayerOne( Long currentPlayerId ) {
        return currentPlayerId.equals(players.get(0).getProfile().getId());
    }
    /**
     * Returns false, instead of indexing, when there is no second player.
     */
    public boolean isPlayerTwo( Long currentPlayerId ) {
        if ( players.size() < 2 ) {
            return false;
        }
        return currentPlayerId.equals( players.get(1).getProfile().getId() );
    }

    public boolean isPlayerTwoSeenEndGame() {
        return playerTwoSeenEndGame;
    }

    public void setPlayerTwoSeenEndGame(boolean playerTwoSeenEndGame) {
        this.playerTwoSeenEndGame = playerTwoSeenEndGame;
    }

    public boolean isFinished() {
        return isPlayerOneSeenEndGame() && isPlayerTwoSeenEndGame();
    }

    public boolean isSolo() {
        return solo;
    }

    public void setSolo(boolean solo) {
        this.solo = solo;
    }

    public boolean isEndless() {
        return endless;
    }

    public void setEndless(boolean endless) {
        this.endless = endless;
    }

    /**
     * Against the computer, the game only has to be ended. Otherwise the caller's own side must
     * also have seen the end. For example, an ended game with only playerOneSeenEndGame set counts
     * as ended for player one but not for player two.
     */
    public boolean isEndedForSelf(Long playerId) {
        if ( isAgainstComputer() ) {
            return isEnded();
        }
        return isEnded() && ( ( isPlayerOne(playerId) && isPlayerOneSeenEndGame() ) ||
                ( isPlayerTwo(playerId) && isPlayerTwoSeenEndGame() ) );
    }

    /**
     * With one player, that player is returned even if it is selfId; otherwise the first player
     * whose id differs from selfId is returned.
     */
    public PlayerDTO getOpponent(Long selfId) {
        if ( players.size() == 1 ) {
            return players.get(0);
        }
        for ( PlayerDTO playerDTO : players ) {
            if ( !playerDTO.getProfile().getId().equals(selfId) ) {
                return playerDTO;
            }
        }
        throw new RuntimeException("Opponent for player with id " + selfId + " not found in game" );
    }

    public PlayerDTO getPlayer(Long id) {
        for ( PlayerDTO playerDTO : players ) {
            if ( playerDTO.getProfile().getId().equals(id) ) {
                return playerDTO;
            }
        }
        throw new RuntimeException("Player with id " + id + " not found in game" );
    }

    /**
     * Matches on profile id, or on the linked id when the profile has one.
     */
    public boolean isInGame(UserDTO userDTO) {
        for ( PlayerDTO playerDTO : players ) {
            BasicProfileDTO basicProfileDTO = playerDTO.getProfile();
            if ( basicProfileDTO.getId().equals(userDTO.getId()) ||
                    ( basicProfileDTO.getFacebookId() != null && basicProfileDTO.getFacebookId().equals( userDTO.getFacebookId()) ) ) {
                return true;
            }
        }
        return false;
    }

    public Long getNetUpdateLocalTimestamp() {
        return netUpdateLocalTimestamp;
    }

    public void setNetUpdateLocalTimestamp(Long netUpdateLocalTimestamp) {
        this.netUpdateLocalTimestamp = netUpdateLocalTimestamp;
    }

    public boolean isTimeUp() {
        return GameResult.TIME_UP == result;
    }

    /**
     * Puts self into the UNKNOWN_ID slot opposite a known opponent. Example: players with ids [7,
     * UNKNOWN_ID] and self id 3. Slot 0 is neither unknown nor 3 and slot 1 is unknown, so slot 1
     * becomes self, and a currentPlayerID of UNKNOWN_ID becomes 3. Two known ids or two unknown
     * ids leave the game unchanged.
     */
    public void replaceTempSelfWithSelf(PlayerDTO self) {
        if ( players.size() != 2 ) {
            throw new RuntimeException("Two players expected in game");
        }
        Long userId0 = players.get(0).getProfile().getId();
        Long userId1 = players.get(1).getProfile().getId();
        Long selfId = self.getProfile().getId();
        if ( !userId0.equals(ProfileService.UNKNOWN_ID) && !userId0.equals(selfId) ) {
            // zero is opponent
            if ( userId1.equals(ProfileService.UNKNOWN_ID) ) {
                // player one is "missing" and will be replaced with self
                players.set( 1, self );
                if ( ProfileService.UNKNOWN_ID.equals(currentPlayerID) ) {
                    currentPlayerID = selfId;
                }
            }
        }
        if ( !userId1.equals(ProfileService.UNKNOWN_ID) && !userId1.equals(selfId) ) {
            // one is opponent
            if ( userId0.equals(ProfileService.UNKNOWN_ID) ) {
                // player zero is "missing" and will be replaced with self
                players.set( 0, self );
                if ( ProfileService.UNKNOWN_ID.equals(currentPlayerID) ) {
                    currentPlayerID = selfId;
                }
            }
        }
    }

    /**
     * Replaces the entry at getOpponentIndex, which is index 0 in a one-player game. If it was the
     * old opponent's turn, currentPlayerID moves to the new opponent so the turn stays with that
     * side.
     */
    public void setOpponent(PlayerDTO opponent, Long selfId) {
        int oppIndex = getOpponentIndex(selfId);
        PlayerDTO oldOpponent = players.get(oppIndex);
        if ( oldOpponent.getProfile().getId().equals(currentPlayerID) ) {
            // opponent's turn, update turn id.
            currentPlayerID = opponent.getProfile().getId();
        }
        players.set( oppIndex, opponent );
    }

    /**
     * Gives a position instead of a player: 0 for a one-player game, otherwise the first index
     * whose id differs from selfId; an empty list throws.
     */
    private int getOpponentIndex(Long selfId) {
        int ix = 0;
        if ( players.size() != 1 ) {
            for ( int i=0; i < players.size(); i++) {
                if ( !players.get(i).getProfile().getId().equals(selfId) ) {
                    return i;
                }
            }
            throw new RuntimeException("Opponent for player with id " + selfId + " not found in game" );
        }
        return ix;
    }
}
