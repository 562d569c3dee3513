/*
 * Getter and setter holder for one game record. The id, rejected, createdBySelf and state fields
 * are primitives, so unset they read as 0 or false. opponentId and turnStartTime are boxed Longs,
 * so an unset one reads as null rather than 0.
 */
package net.ixvavan.success.dto.game;

public class NetGameDTO {
    private long id;
    private String gameJson;
    private boolean rejected;
    private boolean createdBySelf;
    private int state;

    /**
     * Boxed, so an unset value is null and stays distinct from an id of 0.
     */
    private Long opponentId;
    private Long turnStartTime;

    public Long getOpponentId() {
        return opponentId;
    }

    public void setOpponentId(Long opponentId) {
        this.opponentId = opponentId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGameJson() {
        return gameJson;
    }

    public void setGameJson(String gameJson) {
        this.gameJson = gameJson;
    }

    public boolean isRejected() {
        return rejected;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public boolean isCreatedBySelf() {
        return createdBySelf;
    }

    public void setCreatedBySelf(boolean createdBySelf) {
        this.createdBySelf = createdBySelf;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getTurnStartTime() {
        return turnStartTime;
    }

    public void setTurnStartTime(Long turnStartTime) {
        this.turnStartTime = turnStartTime;
    }
}
