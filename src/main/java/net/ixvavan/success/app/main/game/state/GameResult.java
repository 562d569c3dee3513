/*
 * Enumerates the outcomes a GameDTO can record; isTimeUp tests for TIME_UP.
 */
package net.ixvavan.success.app.main.game.state;

public enum GameResult {
    EMPTY, WINNER, WINNER_WALK_OVER, TIE, TIME_UP;
}
