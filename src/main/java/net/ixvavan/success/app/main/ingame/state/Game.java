/*
 * Holds the single in-progress game: its identity, week counter, result, flags and goals, and
 * converts it to and from a GameDTO for saving and resuming. Lifecycle calls are passed to
 * whichever GameState object is current, and each state receives this instance when it is built.
 * Each create or load method first calls reset(), which clears this object and several other
 * singletons (map, actions, autoplay, players) and selects the reset state, then calls init() on
 * that state. The game type chosen afterwards decides whether the local or the network variants
 * serve as the started and in-turn states. GameResultHandler records outcomes through the
 * package-private setGameResult.
 */
package net.ixvavan.success.app.main.ingame.state;

import com.badlogic.gdx.Gdx;

import java.util.Map;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.GameService;
import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.autoplay.action.ai.util.NextJobSelector;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.ingame.market.Inflation;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.states.EndedState;
import net.ixvavan.success.app.main.ingame.state.states.GameLoadedState;
import net.ixvavan.success.app.main.ingame.state.states.GameState;
import net.ixvavan.success.app.main.ingame.state.states.InitedState;
import net.ixvavan.success.app.main.ingame.state.states.ResetState;
import net.ixvavan.success.app.main.ingame.state.states.local.LocalGameStartedState;
import net.ixvavan.success.app.main.ingame.state.states.local.LocalInTurnState;
import net.ixvavan.success.app.main.ingame.state.states.net.NetGameStartedState;
import net.ixvavan.success.app.main.ingame.state.states.net.NetInTurnState;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.dialog.message.InfoMessage;
import net.ixvavan.success.app.main.mainmenu.dialog.message.Messages;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerBuilder;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.dto.PlayerDTO;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarDTO;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.sound.SFXHandler;
import net.ixvavan.success.app.main.sound.midi.BaseMidiPlayer;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.CalendarUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.crashreport.BaseCrashReportService;
import net.ixvavan.success.app.main.util.io.JsonUtil;

public class Game {

    /**
     * Created lazily by getInstance(); one Game serves the whole application, and its fields are
     * reused from game to game rather than reallocated.
     */
    private static Game instance;
    /**
     * UTC time at which the current turn began; set when a local or demo game is created,
     * refreshed when a local game starts, and restored from the DTO on load, but reset() does not
     * clear it.
     */
    private Long turnStartTime;

    public enum GameType {
        LOCAL, NET
    }

    private boolean gameRunning;
    private GameResult result;
    private Long winnerUserId;
    private boolean started;
    private boolean ended;
    /**
     * Boxed so it can take the DTO value directly; reset() sets it back to 0 and each increaseWeek
     * call adds one.
     */
    private Integer week = 0;
    private Long gameID;
    private PlayerManager playerManager = PlayerManager.getInstance();
    /**
     * Counter copied to and from GameDTO; between loads only increaseState changes it, and reset()
     * sets it to 0.
     */
    private int state;
    private Long createdByUserId;
    private Map<GameValue.ValueType, Float> goals;
    private GameType gameType;
    /**
     * This flag and the next must both be true for isFinished() to report the game finished.
     */
    private boolean playerOneSeenEndGame;
    private boolean playerTwoSeenEndGame;
    private Long endedTime;
    /**
     * Not cleared by reset(); it changes only through setTimeUpSignaled.
     */
    private boolean timeUpSignaled = false;
    private boolean endless = false;
    private boolean solo = false;

    /**
     * Receives newTurn, endTurn, start, resume, init and end. It stays null until reset() or
     * setGameState first runs, so a create or load method must be called before newTurn or
     * endTurn.
     */
    private GameState gameState;
    /**
     * These state objects are built once in the constructor and reused; here reset(), loadGame and
     * setGameResult switch between them, and other code can do so through setGameState.
     */
    private final GameState initedState;
    private final GameState resetState;
    private final GameState loadedState;
    private final GameState localStartedState;
    private final GameState netStartedState;
    private final GameState localInTurnState;
    private final GameState netInTurnState;

    private final GameState endState;
    /**
     * startedState and inTurnState point to the local or network variants chosen by setGameType,
     * and are null after reset() until a game type is set.
     */
    private GameState startedState;
    private GameState inTurnState;

    private Game() {
        gameRunning = false;
        resetState = new ResetState(this);
        initedState = new InitedState(this);
        loadedState = new GameLoadedState(this);
        localStartedState = new LocalGameStartedState(this);
        netStartedState = new NetGameStartedState(this);
        localInTurnState = new LocalInTurnState(this);
        netInTurnState = new NetInTurnState(this);
        endState = new EndedState(this);
    }

    /**
     * Synchronized so that two threads calling it at the same time cannot create two instances.
     */
    public static synchronized Game getInstance() {

        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    /**
     * Builds a snapshot without an opponent profile, so every player's avatar comes from
     * ProfileService, and hands it to GamePersist.
     */
    public void saveGame() {
        GameDTO dto = getGameData();
        GamePersist.getInstance().persist(dto);
    }

    public void newTurn() {
        gameState.newTurn();
    }

    public void endTurn() {
        gameState.endTurn();
    }

    public void increaseState() {
        state++;
    }

    public void increaseWeek() {
        week++;
    }

    /**
     * Expects createLocalGame to have run so that a state is current. The ID and job branch are
     * set before gameState.start(), and turnStartTime is refreshed just before the first newTurn,
     * replacing the value stored at creation.
     */
    public void startNewLocalGame() {
        setGameID(GameService.getInstance().getNextLocalGameID());
        NextJobSelector.getInstance().setRandomJobBranch();
        setStarted(true);
        gameState.start();
        turnStartTime = CalendarUtil.getUTCTime();
        gameState.newTurn();
    }

    /**
     * Clones the DTO on the Executor's thread so that loading works on a copy rather than the
     * caller's object, then loads and resumes on the libGDX render thread through
     * Gdx.app.postRunnable.
     */
    public void resumeGame(GameDTO game) {
        Executor.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                GameDTO clonedGameDTO = JsonUtil.getInstance().clone(game);
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            loadGame(clonedGameDTO);
                            resumeGame();
                        } catch (Exception e) {
                            BaseCrashReportService.getInstance().sendErrorInfo(e, "Bad GameDTO? id:" + game.getGameID());
                            reset();
                            InfoMessage info = new InfoMessage(I18N.getWithParams("mainmenu_msg.game.load.error", game.getGameID()), true);
                            Messages.getInstance().addMessageFirst(info);
                            UIManager.getInstance().setGameUI(GamesUI.getInstance(), true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Expects loadGame to have just made the loaded state current; resume() runs on it before the
     * first newTurn.
     */
    private void resumeGame() {
        gameState.resume();
        gameState.newTurn();
    }

    /**
     * Same steps as createLocalGame, except autoplay enters demo mode after reset() (which also
     * resets autoplay) and before init().
     */
    public void createDemoGame() {
        reset();
        AutoPlayController.getInstance().setDemoMode();
        gameState.init();
        setGameType(GameType.LOCAL);
        createdByUserId = LocalProfileService.getLocalProfile().getId();
        setTurnStartTime(CalendarUtil.getUTCTime());
    }

    /**
     * Calls the getInstance methods only to create those UI helper singletons ahead of use.
     */
    public void initMainMenu() {
        UIUtil.getInstance();
        SkinUtil.getInstance();
    }

    /**
     * Unlike the local and demo variants, this sets no turn start time.
     */
    public void createNetGame() {
        reset();
        gameState.init();
        setGameType(GameType.NET);
        createdByUserId = LocalProfileService.getLocalProfile().getId();
    }

    public void createLocalGame() {
        reset();
        gameState.init();
        setGameType(GameType.LOCAL);
        createdByUserId = LocalProfileService.getLocalProfile().getId();
        setTurnStartTime(CalendarUtil.getUTCTime());
    }

    /**
     * Selects the pair of type-specific states; a null type also reaches the exception, so a DTO
     * without a game type makes loadGame throw.
     */
    private void setGameType(GameType gameType) {
        this.gameType = gameType;
        if (gameType == GameType.LOCAL) {
            startedState = localStartedState;
            inTurnState = localInTurnState;
        } else if (gameType == GameType.NET) {
            startedState = netStartedState;
            inTurnState = netInTurnState;
        } else {
            throw new IllegalStateException("Invalid gametype");
        }
    }

    /**
     * Clears the per-game fields and the shared map, action, autoplay and player singletons,
     * reapplies the sound and music settings from Settings and stops the music. The game ID, type
     * and both type-specific states become null, the reset state becomes current, and endless and
     * solo return to false. turnStartTime, endedTime and timeUpSignaled keep their values.
     */
    public void reset() {
        week = 0;
        gameID = null;
        MapUI.getInstance().reset();
        ActionsRegister.getInstance().reset();
        AutoPlayController.getInstance().reset();
        playerManager.reset();
        setStarted(false);
        setEnded(false);
        setPlayerOneSeenEndGame(false);
        setPlayerTwoSeenEndGame(false);
        // GameResult.EMPTY marks that no result has been recorded; setGameResult refuses it.
        result = GameResult.EMPTY;
        SFXHandler.setEnabled(Settings.getInstance().isSfxEnabled());
        BaseMidiPlayer.getPlayer().setEnabled(Settings.getInstance().isMusicEnabled());
        BaseMidiPlayer.getPlayer().stop();
        winnerUserId = null;
        state = 0;
        createdByUserId = null;
        goals = null;
        gameType = null;
        startedState = null;
        inTurnState = null;
        setGameRunning(false);
        setGameState(getResetState());
        endless = false;
        solo = false;
    }

    /**
     * Rebuilds the whole game from a DTO. reset() and init() run first, and players are added
     * before the current player is set by ID. Computer-player settings, the inflation factor and
     * the goals are then restored into their singletons, and setGameType picks the state pair. The
     * loaded state is made current last, whatever init() did.
     */
    public void loadGame(GameDTO gameDTO) {
        reset();
        gameState.init();
        gameID = gameDTO.getGameID();
        // Players are added in the order the DTO lists them.
        for (PlayerDTO playerDTO : gameDTO.getPlayers()) {
            Player player = new PlayerBuilder().buildFromDTO(playerDTO);
            playerManager.addPlayer(player);
        }
        PlayerManager.getInstance().setCurrentPlayer(gameDTO.getCurrentPlayerID());
        week = gameDTO.getWeek();
        turnStartTime = gameDTO.getTurnStartTime();
        ComputerPlayerState.getInstance().setDifficulty(gameDTO.getComputerDifficulty());
        NextJobSelector.getInstance().setJobBranch(gameDTO.getComputerJobBranch());
        ComputerPlayerState.getInstance().setApplyJobInWeek(gameDTO.getComputerApplyJobInWeek());
        result = gameDTO.getResult();
        winnerUserId = gameDTO.getWinnerPlayerID();
        state = gameDTO.getState();
        createdByUserId = gameDTO.getCreatorId();
        setStarted(gameDTO.isStarted());
        setEnded(gameDTO.isEnded());
        Inflation.setFactor(gameDTO.getInflationFactor());
        goals = gameDTO.getGoals();
        setGameType(gameDTO.getGameType());
        playerOneSeenEndGame = gameDTO.isPlayerOneSeenEndGame();
        playerTwoSeenEndGame = gameDTO.isPlayerTwoSeenEndGame();
        endedTime = gameDTO.getEndedTime();
        solo = gameDTO.isSolo();
        endless = gameDTO.isEndless();
        setGameState(loadedState);
    }

    public GameDTO getGameData() {
        return getGameDataInternal(null);
    }

    public GameDTO getGameData(OpponentProfileDTO opponentProfile) {
        return getGameDataInternal(opponentProfile);
    }

    /**
     * Copies the fields and the singleton values (inflation, computer difficulty, job branch,
     * current player) into a new DTO. When an opponent profile is given, every non-self player
     * takes its avatar from it. Otherwise the avatar comes from ProfileService by user ID, with a
     * new empty AvatarDTO if no profile is found. For example, with an opponent profile the self
     * player still goes through ProfileService while the opponent gets the profile's avatar.
     */
    private GameDTO getGameDataInternal(OpponentProfileDTO opponentProfile) {
        GameDTO gameDTO = new GameDTO();
        gameDTO.setWeek(week);
        gameDTO.setTurnStartTime(turnStartTime);
        gameDTO.setResult(result);
        gameDTO.setEndedTime(endedTime);
        gameDTO.setWinnerPlayerID(winnerUserId);
        for (Player player : PlayerManager.getInstance().getPlayers()) {
            if (!player.isSelf() && opponentProfile != null) {
                gameDTO.addPlayer(new PlayerDTO(player, opponentProfile.getAvatarDTO()));
            } else {
                BasicProfileDTO profile = ProfileService.getInstance().getProfile(player.getUserId());
                AvatarDTO dto = profile != null ? profile.getAvatarDTO() : new AvatarDTO();
                gameDTO.addPlayer(new PlayerDTO(player, dto));
            }
        }
        gameDTO.setInflationFactor(Inflation.getFactor());
        gameDTO.setGameID(gameID);
        gameDTO.setCurrentPlayerID(PlayerManager.getInstance().getCurrentPlayerID());
        gameDTO.setComputerDifficulty(ComputerPlayerState.getInstance().getDifficulty());
        gameDTO.setComputerJobBranch(NextJobSelector.getInstance().getJobBranch());
        gameDTO.setComputerApplyJobInWeek(ComputerPlayerState.getInstance().getApplyJobInWeek());
        gameDTO.setStarted(started);
        gameDTO.setEnded(ended);
        gameDTO.setPlayerOneSeenEndGame(playerOneSeenEndGame);
        gameDTO.setPlayerTwoSeenEndGame(playerTwoSeenEndGame);
        gameDTO.setState(state);
        gameDTO.setCreatorId(createdByUserId);
        gameDTO.setGoals(goals);
        gameDTO.setGameType(gameType);
        gameDTO.setSolo(solo);
        gameDTO.setEndless(endless);
        return gameDTO;
    }

    public void setGameID(Long gameID) {
        this.gameID = gameID;
    }

    public Long getGameID() {
        return gameID;
    }

    public int getWeek() {
        return week;
    }

    /**
     * Package-private entry used by GameResultHandler. EMPTY is rejected with a RuntimeException
     * before any field changes. Otherwise the result and winner are stored, the type-specific
     * started state becomes current, and end(callback) is called on it. A game type must already
     * be set, or startedState is null.
     */
    void setGameResult(GameResult result, Long winnerPlayerID, GameUpdateCallback callback) {
        if (result.equals(GameResult.EMPTY)) {
            throw new RuntimeException(result.name() + " not a valid game result.");
        }
        this.result = result;
        this.winnerUserId = winnerPlayerID;
        setGameState(getStartedState());
        gameState.end(callback);
    }

    /**
     * Stamps the current UTC time.
     */
    public void setEndedTime() {
        this.endedTime = CalendarUtil.getUTCTime();
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /**
     * True only after both players have seen the end of the game; ended alone does not make it
     * finished.
     */
    public boolean isFinished() {
        return playerOneSeenEndGame && playerTwoSeenEndGame;
    }

    public void setGoals(Map<GameValue.ValueType, Float> goals) {
        this.goals = goals;
    }

    public Map<GameValue.ValueType, Float> getGoals() {
        return goals;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    public GameState getResetState() {
        return resetState;
    }

    public GameState getInitedState() {
        return initedState;
    }

    public GameState getLoadedState() {
        return loadedState;
    }

    public GameState getStartedState() {
        return startedState;
    }

    public GameState getInTurnState() {
        return inTurnState;
    }

    public GameState getEndState() {
        return endState;
    }

    public void setTimeUpSignaled(boolean timeUpSignaled) {
        this.timeUpSignaled = timeUpSignaled;
    }

    public void setTurnStartTime(Long turnStartTime) {
        this.turnStartTime = turnStartTime;
    }

    public boolean isTimeUpSignaled() {
        return timeUpSignaled;
    }

    public boolean isPlayerOneSeenEndGame() {
        return playerOneSeenEndGame;
    }

    public void setPlayerOneSeenEndGame(boolean playerOneSeenEndGame) {
        this.playerOneSeenEndGame = playerOneSeenEndGame;
    }

    public boolean isPlayerTwoSeenEndGame() {
        return playerTwoSeenEndGame;
    }

    public void setPlayerTwoSeenEndGame(boolean playerTwoSeenEndGame) {
        this.playerTwoSeenEndGame = playerTwoSeenEndGame;
    }

    public GameType getGameType() {
        return gameType;
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    /**
     * After reset() gameType is null, so this and isLocalGameRunning return false.
     */
    public boolean isLocalGame() {
        return (gameType == GameType.LOCAL);
    }

    public boolean isLocalGameRunning() {
        return gameRunning && gameType == GameType.LOCAL;
    }

    public void setGameRunning(boolean gameRunning) {
        this.gameRunning = gameRunning;
    }

    public Long getTurnStartTime() {
        return turnStartTime;
    }

    public GameResult getResult() {
        return result;
    }

    public Long getWinnerUserId() {
        return winnerUserId;
    }

    /**
     * Compares references with the type-specific in-turn state; false after reset(), because
     * inTurnState is then null and the reset state is current.
     */
    public boolean isInTurn() {
        return gameState == inTurnState;
    }

    /**
     * Only sets the flag, which reset() clears, so it must be called after the game is created. In
     * endless games, handleGoalsReached in GameResultHandler never ends the game.
     */
    public void setEndless() {
        endless = true;

    }

    /**
     * In a solo game, handleGoalsReached gives a win as soon as the self player reaches the goals,
     * whatever the opponent has reached.
     */
    public void setSoloGame() {
        solo = true;

    }

    public boolean isSolo() {
        return solo;
    }

    public boolean isEndless() {
        return endless;
    }
}
