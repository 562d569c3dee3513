/*
 * Bean that pairs a game id with an opponentId; both are longs that read 0 until their setters
 * run.
 */
package net.ixvavan.success.dto.game.cancel;

public class CancelGameDTO {

    private long id;
    private long opponentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOpponentId() {
        return opponentId;
    }

    public void setOpponentId(long opponentId) {
        this.opponentId = opponentId;
    }
}
