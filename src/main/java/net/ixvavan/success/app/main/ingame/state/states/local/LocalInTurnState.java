/*
 * Active-turn state of a local game, in which only endTurn is accepted. endTurn stops autoplay,
 * returns to the started state, switches the player and stamps the turn start time. After player
 * one's turn in a two-player game, the next turn starts at once. Otherwise the week is over: the
 * goals are checked, and if the game goes on it is saved and a week summary is shown whose button
 * starts the next turn.
 */
package net.ixvavan.success.app.main.ingame.state.states.local;

import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.ingame.autoplay.AutoPlayController;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.GameResultHandler;
import net.ixvavan.success.app.main.ingame.state.states.AbstractState;
import net.ixvavan.success.app.main.ingame.state.states.GameState;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.button.ButtonCallback;
import net.ixvavan.success.app.main.util.CalendarUtil;

public class LocalInTurnState extends AbstractState implements GameState {

	private Game game;
	
	public LocalInTurnState(Game game) {
		this.game = game;
	}
	
	public void reset() {
		throw new IllegalStateException("Game reset not allowed");
	}

	public void init() {
		throw new IllegalStateException("Game not in reset state");
	}

	public void start() {
		throw new IllegalStateException("Game not in inited state");
	}
	
	public void resume() {
		throw new IllegalStateException("Game not in loaded state");
	}

	public void newTurn() {
		throw new IllegalStateException("Game not in started state");
	}
	
	public void endTurn() {
		// Read before switchPlayer, since afterwards the current player is the next one.
		boolean selfIsPlayerOne = PlayerManager.getInstance().currentPlayerIsPlayerOne();

		// Autoplay and any pending action are cleared, so a computer's turn does not carry over
		// into the next player's.
		AutoPlayController.getInstance().setEnabled(false);
		AutoPlayController.getInstance().clearActionToTake();

		// Set before any next turn is triggered, because this state itself throws on newTurn.
		game.setGameState(game.getStartedState());
		switchPlayer();
		Game.getInstance().setTurnStartTime(CalendarUtil.getUTCTime());
		// For example, in a two-player game, ending player one's turn starts player two's turn at
		// once, while ending player two's turn, or any solo turn, closes the week.
		if(selfIsPlayerOne && !Game.getInstance().isSolo()) {
			Game.getInstance().newTurn();
		} else {
			// End of the week: check whether the game is over
			boolean gameOver = GameResultHandler.getInstance().handleGoalsReached();
			// When the goals end the game, no save or summary follows.
			if(!gameOver) {
				Game.getInstance().saveGame();
				showWeekSummary();
			}
		}
	}
	
	private void showWeekSummary() {
		WeekSummaryLightbox weekSummary = WeekSummaryLightbox.getInstance();
		// The next week starts only from the summary's button, after the ad cached in the started
		// state is shown.
		weekSummary.setWeekInfo(new ButtonCallback() {

			@Override
			public boolean onClick() {
				// Show an ad before the next week starts
				BaseAdService.getInstance().showLevelCompleteAd(false);
				LocalInTurnState.this.game.newTurn();
				return false;
			}
		}, game.getWeek());
		BaseGameUI gameUI = UIManager.getInstance().getGameUI();
		gameUI.addActor(weekSummary);
		weekSummary.onShow();
	}

	public void end(GameUpdateCallback callback) {
		throw new IllegalStateException("Game not in started state");
	}

}
