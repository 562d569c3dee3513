/*
 * Runs a networked game from the point it has started until the local player's turn begins, and
 * sends the game's state when it ends. newTurn prepares ads and the UI, then checks whether the
 * game is already over from the stored result or an expired turn. If it is not over, the player's
 * turn starts, either directly or once the previous week's summary is dismissed. The turn setup in
 * doNewTurn moves the game into its in-turn state. end moves the game to its end state, records
 * which player saw the end, and sends either an end-game update or an end-turn update through
 * NetGameService. reset passes through to the game, and every other transition throws because it
 * is invalid here.
 */
package net.ixvavan.success.app.main.ingame.state.states.net;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.job.JobService;
import net.ixvavan.success.app.main.ingame.screens.InGameUI;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.SecondHandUI;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.GameResultHandler;
import net.ixvavan.success.app.main.ingame.state.states.AbstractStartedState;
import net.ixvavan.success.app.main.ingame.state.states.GameState;
import net.ixvavan.success.app.main.ingame.ui.components.ControlPanel;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.net.game.NetGameService;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.CalendarUtil;

public class NetGameStartedState extends AbstractStartedState implements GameState {
    private Game game;

    public NetGameStartedState(Game game) {
        this.game = game;
    }

    @Override
    public void reset() {
        game.reset();
    }

    @Override
    public void init() {
        // A started game is past its reset state, so initialising again is refused.
        throw new IllegalStateException("Game not in reset state");
    }

    @Override
    public void start() {
        throw new IllegalStateException("Game already started");
    }

    @Override
    public void resume() {
        throw new IllegalStateException("Game not in loaded state");
    }

    @Override
    public void newTurn() {
        BaseAdService.getInstance().setIsLocalGameAds(false);
        BaseAdService.getInstance().cacheLevelCompleteAd();

        // This advances the state through the Game singleton, not through the game field that the
        // rest of this class uses.
        Game.getInstance().increaseState();

        // This clears the flag from any earlier turn, so a timeout can be signalled again in this
        // turn.
        game.setTimeUpSignaled(false);

        InGameUI inGameUI = setupUI();

        // Weekly changes and the control panel refresh happen only when the current player is
        // player one.
        if (PlayerManager.getInstance().currentPlayerIsPlayerOne()) {
            updateWeeklyChanges(game);
            ControlPanel.getInstance().update();
        }

        if (!handleGameOver()) {
            // The summary covers the week just finished, so in week 3 it shows week 2. Week 1 has
            // no earlier week, so it goes straight to the turn.
            if (PlayerManager.getInstance().currentPlayerIsPlayerOne() && game.getWeek() > 1) {
                showWeekSummary(inGameUI, game.getWeek() - 1);
            } else {
                doNewTurn(inGameUI);
            }
        }
    }

    /**
     * This returns true when the result handler reports the game over from the stored result and
     * winner, or when the turn has run out of time. It returns false only when neither applies.
     */
    private boolean handleGameOver() {
        boolean isGameOver = true;

        if (!GameResultHandler.getInstance().handleGameOverFromResult(game.getResult(), game.getWinnerUserId())) {
            // A turn times out after 48 hours
            long hoursLeft = Math.max(0L, SharedConstants.NET_GAME_MAX_TURN_TIME_HOURS-CalendarUtil.getTimeAgoWholeHours(game.getTurnStartTime()));

            // An ended game skips the timeout, so handleLostTimeUp runs only for a game that is
            // not ended and has 0 hours left.
            if (game.isEnded() || hoursLeft > 0) {
                isGameOver = false;
            } else {
                GameResultHandler.getInstance().handleLostTimeUp();
            }
        }

        return isGameOver;
    }

    private void doNewTurn(InGameUI ui) {
        // The second-hand menu and the jobs are refreshed before the player's own newTurn for the
        // current week.
        SecondHandUI.getInstance().getMenuContainer().getMenuBuilder().update();
        JobService.getInstance().updateAllJobs();
        final Player newPlayer = PlayerManager.getPlayer();
        newPlayer.newTurn(game.getWeek());

        ui.showNextDialogMessage();

        ControlPanel.getInstance().update();

        // Switching to the in-turn state comes last, so endTurn becomes valid only once the turn
        // is fully set up.
        game.setGameState(game.getInTurnState());
    }

    private void showWeekSummary(final InGameUI inGameUI, int week) {
        WeekSummaryLightbox weekSummary = WeekSummaryLightbox.getInstance();
        // The turn does not start until the summary's button is clicked, and that click runs
        // doNewTurn.
        weekSummary.setWeekInfoForNetGame(new ButtonCallback() {
            public boolean onClick() {
                doNewTurn(inGameUI);

                return false;
            }
        }, week);
        BaseGameUI gameUI = UIManager.getInstance().getGameUI();
        gameUI.addActor(weekSummary);
        weekSummary.onShow();
    }

    @Override
    public void endTurn() {
        throw new IllegalStateException("Turn not started");
    }

    @Override
    public void end(GameUpdateCallback callback) {
        // The end state is set first, so any further calls on this state object are no longer the
        // game's path.
        game.setGameState(game.getEndState());

        if (PlayerManager.getInstance().currentPlayerIsPlayerOne()) {
            game.setPlayerOneSeenEndGame(true);
        } else {
            game.setPlayerTwoSeenEndGame(true);
        }
        
        MapUI.getInstance().hidePlayers();

        // For a game that is not finished, the player is switched and the ended flag and time are
        // set before getGameData, so the sent snapshot includes them.
        if (game.isFinished()) {
            GameDTO gameDTO = game.getGameData();
            
            NetGameService.sendEndGameUpdate(gameDTO, callback);
        } else {
            switchPlayer();
            
            game.setEnded(true);
            game.setEndedTime();
            GameDTO gameDTO = game.getGameData();
            
            NetGameService.sendEndturn(gameDTO, callback);
        }
    }
}
