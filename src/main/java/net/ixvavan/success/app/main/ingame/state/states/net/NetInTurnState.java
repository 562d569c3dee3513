/*
 * Handles the local player's turn in a networked game. endTurn first checks for game over: a
 * timed-out turn, or goals reached when the player ending the turn is not player one. If the game
 * goes on, endTurn returns the game to its started state and switches player. Player one then
 * sends the end-turn at once, while the other player sees the week summary and sends from its
 * button. Sending shows a spinner and posts the game data. When the update callback fires, the
 * game is reset, an ad is shown and the games list becomes the active UI. Every other transition
 * except reset throws.
 */
package net.ixvavan.success.app.main.ingame.state.states.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.game.state.dto.GameDTO;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.GameResultHandler;
import net.ixvavan.success.app.main.ingame.state.states.AbstractState;
import net.ixvavan.success.app.main.ingame.state.states.GameState;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.SpinnerLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.net.game.NetGameService;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.CalendarUtil;

public class NetInTurnState extends AbstractState implements GameState {
    private Game game;

    public NetInTurnState(Game game) {
        this.game = game;
    }

    @Override
    public void reset() {
        game.reset();
    }

    @Override
    public void init() {
        throw new IllegalStateException("Game not in reset state");
    }

    @Override
    public void start() {
        throw new IllegalStateException("Game not in inited state");
    }

    @Override
    public void resume() {
        throw new IllegalStateException("Game not in loaded state");
    }

    @Override
    public void newTurn() {
        throw new IllegalStateException("Game not in started state");
    }

    @Override
    public void endTurn() {
        // This is read before switchPlayer runs, so both branches below depend on who was current
        // when endTurn was called.
        boolean selfIsPlayerOne = PlayerManager.getInstance().currentPlayerIsPlayerOne();

        if (!handleGameOver(selfIsPlayerOne)) {
            // The game goes back to the started state so that the next newTurn is accepted.
            game.setGameState(game.getStartedState());

            switchPlayer();

            if (selfIsPlayerOne) {
                sendEndTurn();
            } else {
                showWeekSummary();
            }
        }
    }

    /**
     * This returns true when the turn timed out, after handleLostTimeUp has run. It also returns
     * true when the player is not player one and handleGoalsReached returns true. Otherwise it
     * returns false.
     */
    private boolean handleGameOver(boolean selfIsPlayerOne) {
        boolean isGameOver = true;

        // A turn times out after 48 hours
        long hoursLeft = Math.max(0L, SharedConstants.NET_GAME_MAX_TURN_TIME_HOURS-CalendarUtil.getTimeAgoWholeHours(game.getTurnStartTime()));
        if (game.isEnded() || hoursLeft > 0) {
            // The goals check runs only for the player who is not player one. Player one's ending
            // turn never ends the game here.
            if (!selfIsPlayerOne && GameResultHandler.getInstance().handleGoalsReached()) {
                isGameOver = true;
            } else {
                isGameOver = false;
            }
        } else {
            GameResultHandler.getInstance().handleLostTimeUp();
        }

        return isGameOver;
    }

    private void showWeekSummary() {
        WeekSummaryLightbox weekSummary = WeekSummaryLightbox.getInstance();
        weekSummary.setWeekInfoForNetGame(new ButtonCallback() {
            public boolean onClick() {
                // The end-turn is sent only when the summary's button is clicked, not when the
                // summary is shown.
                sendEndTurn();

                return false;
            }
        }, game.getWeek());
        BaseGameUI gameUI = UIManager.getInstance().getGameUI();
        gameUI.addActor(weekSummary);
        weekSummary.onShow();
    }


    @Override
    public void end(GameUpdateCallback callback) {
        throw new IllegalStateException("Game not in started state");
    }

    private void sendEndTurn() {
        // The spinner stays on screen until afterUpdateSent removes it when the network callback
        // fires.
        UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
        MapUI.getInstance().hidePlayers();

        // The snapshot is taken after switchPlayer in endTurn, so it carries the switched player.
        GameDTO gameDTO = game.getGameData();
        GameUpdateCallback callback = new GameUpdateCallback() {
            public void onUpdateResult() {
                afterUpdateSent();
            }
        };
        NetGameService.sendEndturn(gameDTO, callback);
    }

    private void afterUpdateSent() {
        SpinnerLightbox.getInstance().remove();

        // The local game is reset before leaving for the games list.
        reset();
        BaseAdService.getInstance().showLevelCompleteAd(true);
        UIManager.getInstance().setGameUI(GamesUI.getInstance());

        // onShow(true) is called only on Android.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            GamesUI.getInstance().onShow(true);
        }
    }
}
