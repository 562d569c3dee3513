/*
 * Plain mutable bean carrying a game's serialized state as a JSON string, with numeric ids, an int
 * state and two flags; it has no logic or validation.
 */
package net.ixvavan.success.dto.game.update;

public class UpdateGameDTO {

    /**
     * Kept as raw text that nothing here parses or checks; null until set.
     */
    private String gameJson;
    private long id;
    /**
     * Any int is accepted without a range check, and it stays 0 until set.
     */
    private int state;
    private long opponentId;
    private boolean finished;
    private boolean timeUp;

    public String getGameJson() {
        return gameJson;
    }

    public void setGameJson(String gameJson) {
        this.gameJson = gameJson;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getOpponentId() {
        return opponentId;
    }

    public void setOpponentId(long opponentId) {
        this.opponentId = opponentId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    public void setTimeUp(boolean timeUp) {
        this.timeUp = timeUp;
    }
}
