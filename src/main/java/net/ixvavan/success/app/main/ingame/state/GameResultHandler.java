/*
 * Turns game outcomes into a recorded result and the matching end screen for the local player.
 * Each outcome shows a spinner and calls Game.setGameResult with the result, the winner's user ID
 * and a callback. The callback removes the spinner and shows the win, lose or tie lightbox. For an
 * outcome the player must first be told about (time up on either side, opponent gave up), an info
 * lightbox is shown first and the result is recorded only when it closes. handleGoalsReached
 * decides the outcome from both players' goals, and handleGameOverFromResult replays an outcome
 * already stored in the game.
 */
package net.ixvavan.success.app.main.ingame.state;

import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.game.state.GameResult;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.LoseLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.SpinnerLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.TieLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WinLightbox;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.ui.dialog.button.CloseDialogCallback;
import net.ixvavan.success.app.main.ui.dialog.lightbox.InfoLightbox;
import net.ixvavan.success.app.main.util.I18N;

/**
 * Handles all game results: action during loss, win, tie,
 * resigning, opponent resigning, etc.
 *
 */
public class GameResultHandler {

    /**
     * Created lazily; the handler keeps no state of its own.
     */
    private static GameResultHandler instance;

    private GameResultHandler() {
    }

    public static synchronized GameResultHandler getInstance() {
        if (instance == null) {
            instance = new GameResultHandler();
        }
        return instance;
    }

    /**
     * Self resigned: the opponent is recorded as walk-over winner at once, with no info dialog
     * first.
     */
    public void handleLostGaveUp() {
        final Player opponent = PlayerManager.getInstance().getSelfOpponent();
        UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
        GameUpdateCallback callback = new GameUpdateCallback() {

            @Override
            public void onUpdateResult() {
                SpinnerLightbox.getInstance().remove();
                showLose(opponent);
            }
        };
        Game.getInstance().setGameResult(GameResult.WINNER_WALK_OVER, opponent.getUserId(), callback);
    }

    /**
     * Self ran out of time: the message names the opponent, and TIME_UP with the opponent as
     * winner is recorded only after the dialog is closed.
     */
    public void handleLostTimeUp() {
        final Player opponent = PlayerManager.getInstance().getSelfOpponent();
        ButtonCallback dialogOkCallback = new CloseDialogCallback(InfoLightbox.getInstance()) {

            @Override
            public void onClose() {
                UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
                GameUpdateCallback callback = new GameUpdateCallback() {

                    @Override
                    public void onUpdateResult() {
                        SpinnerLightbox.getInstance().remove();
                        showLose(opponent);
                    }
                };
                Game.getInstance().setGameResult(GameResult.TIME_UP, opponent.getUserId(), callback);
            }
        };
        UIManager.getInstance().getGameUI().addInfoLightbox(I18N.getWithParams("messages.turn.time.up", opponent.getUsername()), dialogOkCallback);
    }

    /**
     * Autoplay is stopped at once, before the dialog, but the walk-over result naming self as
     * winner waits until the dialog closes. Also called by handleGameOverFromResult for a stored
     * walk-over won by self.
     */
    public void handleWonOpponentGaveUp(final Player opponent) {
        AutoPlayController.getInstance().disable();
        ButtonCallback dialogOkCallback = new CloseDialogCallback(InfoLightbox.getInstance()) {

            @Override
            public void onClose() {
                UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
                GameUpdateCallback callback = new GameUpdateCallback() {

                    @Override
                    public void onUpdateResult() {
                        SpinnerLightbox.getInstance().remove();
                        showWin(opponent);
                    }
                };
                Game.getInstance().setGameResult(GameResult.WINNER_WALK_OVER, PlayerManager.getInstance().getSelf().getUserId(), callback);
            }
        };
        UIManager.getInstance().getGameUI().addInfoLightbox(I18N.getWithParams("messages.opponent.gave.up", opponent.getUsername()), dialogOkCallback);
    }

    /**
     * Reached only from handleGameOverFromResult, for a stored TIME_UP won by self.
     */
    private void handleWonTimeUp(final Player opponent) {
        ButtonCallback dialogOkCallback = new CloseDialogCallback(InfoLightbox.getInstance()) {

            @Override
            public void onClose() {
                UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
                GameUpdateCallback callback = new GameUpdateCallback() {

                    @Override
                    public void onUpdateResult() {
                        SpinnerLightbox.getInstance().remove();
                        showWin(opponent);
                    }
                };
                Game.getInstance().setGameResult(GameResult.TIME_UP, PlayerManager.getInstance().getSelf().getUserId(), callback);
            }
        };
        UIManager.getInstance().getGameUI().addInfoLightbox(I18N.getWithParams("messages.opponent.turn.time.up", opponent.getUsername()), dialogOkCallback);
    }

    /**
     * Returns whether an end was triggered. Endless games never end here. In solo games only the
     * self player's goals count. Otherwise the tie check comes before either single case. Self and
     * opponent both reached gives a tie, only the opponent gives a loss, and neither returns
     * false.
     */
    public boolean handleGoalsReached() {
        boolean handled = false;
        boolean playerReachedGoals = PlayerManager.getInstance().getSelf().hasReachedGoals();
        final Player opponent = PlayerManager.getInstance().getSelfOpponent();
        boolean opponentReachedGoals = opponent.hasReachedGoals();
        if (!Game.getInstance().isEndless()) {
            if (Game.getInstance().isSolo()) {
                if (playerReachedGoals) {
                    handleWonGame(opponent);
                    handled = true;
                }
            } else {
                if (playerReachedGoals && opponentReachedGoals) {
                    handleTieGame(opponent);
                    handled = true;
                } else if (playerReachedGoals) {
                    handleWonGame(opponent);
                    handled = true;
                } else if (opponentReachedGoals) {
                    handleLostGame(opponent);
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Maps a stored result to its screen by comparing the winner ID with the local profile's ID;
     * TIE ignores the winner ID. A walk-over or time-up where self is not the winner throws a
     * RuntimeException. Any other result, EMPTY included, returns false.
     */
    public boolean handleGameOverFromResult(GameResult result, Long winnerUserId) {
        boolean handled = true;
        Player opponent = PlayerManager.getInstance().getSelfOpponent();
        if (GameResult.TIE.equals(result)) {
            handleTieGame(opponent);
        } else if (GameResult.WINNER.equals(result)) {
            if (LocalProfileService.getLocalProfile().getId().equals(winnerUserId)) {
                handleWonGame(opponent);
            } else {
                handleLostGame(opponent);
            }
        } else if (GameResult.WINNER_WALK_OVER.equals(result)) {
            if (LocalProfileService.getLocalProfile().getId().equals(winnerUserId)) {
                handleWonOpponentGaveUp(opponent);
            } else {
                throw new RuntimeException("Handling result where self gave up, should not have got here, should have been handled before and not shown again.");
            }
        } else if (GameResult.TIME_UP.equals(result)) {
            if (LocalProfileService.getLocalProfile().getId().equals(winnerUserId)) {
                handleWonTimeUp(opponent);
            } else {
                throw new RuntimeException("Handling result where I lost by time out, should not have got here, should have been handled before and not shown again.");
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Disables autoplay, then records WINNER with the opponent as the winner.
     */
    private void handleLostGame(final Player opponent) {
        AutoPlayController.getInstance().disable();
        UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
        GameUpdateCallback callback = new GameUpdateCallback() {

            @Override
            public void onUpdateResult() {
                SpinnerLightbox.getInstance().remove();
                showLose(opponent);
            }
        };
        Game.getInstance().setGameResult(GameResult.WINNER, opponent.getUserId(), callback);
    }

    /**
     * The lightbox is added to the game UI before setOpponent and onShow; showWin and showTie
     * follow the same order.
     */
    private void showLose(final Player opponent) {
        LoseLightbox loseLightbox = LoseLightbox.getInstance();
        UIManager.getInstance().getGameUI().addActor(loseLightbox);
        loseLightbox.setOpponent(opponent);
        loseLightbox.onShow();
    }

    private void handleWonGame(final Player opponent) {
        AutoPlayController.getInstance().disable();
        UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
        GameUpdateCallback callback = new GameUpdateCallback() {

            @Override
            public void onUpdateResult() {
                SpinnerLightbox.getInstance().remove();
                showWin(opponent);
            }
        };
        Game.getInstance().setGameResult(GameResult.WINNER, PlayerManager.getInstance().getSelf().getUserId(), callback);
    }

    private void showWin(final Player opponent) {
        WinLightbox winLightbox = WinLightbox.getInstance();
        UIManager.getInstance().getGameUI().addActor(winLightbox);
        winLightbox.setOpponent(opponent);
        winLightbox.onShow();
    }

    private void handleTieGame(final Player opponent) {
        AutoPlayController.getInstance().disable();
        UIManager.getInstance().getGameUI().addActor(SpinnerLightbox.getInstance());
        GameUpdateCallback callback = new GameUpdateCallback() {

            @Override
            public void onUpdateResult() {
                SpinnerLightbox.getInstance().remove();
                showTie(opponent);
            }
        };
        // No player wins a tie, so 0 is passed as the winner ID.
        Game.getInstance().setGameResult(GameResult.TIE, 0L, callback);
    }

    private void showTie(final Player opponent) {
        TieLightbox tieLightbox = TieLightbox.getInstance();
        UIManager.getInstance().getGameUI().addActor(tieLightbox);
        tieLightbox.setOpponent(opponent);
        tieLightbox.onShow();
    }
}
