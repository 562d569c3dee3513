/*
 * Holds the computer player's difficulty and the game week from which it should apply for a job,
 * as a lazily created singleton. setApplyJobInWeeksIfNotSet fixes that week once, counted from
 * Game's current week. applyForJob compares the current week against it, and a stored zero means
 * unset.
 */
package net.ixvavan.success.app.main.ingame.autoplay.state;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.state.Game;

public class ComputerPlayerState {
    private static ComputerPlayerState instance;
    private Difficulty difficulty;
    private int applyJobInWeek;

    private ComputerPlayerState() {
    }

    public static synchronized ComputerPlayerState getInstance() {
        if (instance == null) {
            synchronized (ComputerPlayerState.class) {
                instance = new ComputerPlayerState();
            }
        }
        return instance;
    }

    public void setApplyJobInWeeksIfNotSet() {
        // Zero marks the target as unset. Example: at week 3, EASY stores 14 and MEDIUM stores 8;
        // any other difficulty leaves it at 0.
        if (applyJobInWeek == 0) {
            int week = Game.getInstance().getWeek();
            if (difficulty == Difficulty.EASY) {
                applyJobInWeek = week + 11;
            }
            if (difficulty == Difficulty.MEDIUM) {
                applyJobInWeek = week + 5;
            }
        }
    }

    public static boolean isDifficulty(Difficulty difficulty) {
        return getInstance().difficulty == difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public boolean applyForJob() {
        // True at once while the target is unset. With a target of 14, weeks 3 to 13 give false
        // and week 14 onward gives true.
        return applyJobInWeek == 0 || Game.getInstance().getWeek() >= applyJobInWeek;
    }

    public void resetApplyForJob() {
        applyJobInWeek = 0;
    }

    public int getApplyJobInWeek() {
        return applyJobInWeek;
    }

    public void setApplyJobInWeek(int applyJobInWeek) {
        this.applyJobInWeek = applyJobInWeek;
    }
}
