/*
 * Lists the three difficulty levels a game can store for its computer opponent.
 */
package net.ixvavan.success.app.main.game.state;

public enum Difficulty {
    EASY, MEDIUM, HARD;
}
