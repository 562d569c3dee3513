/*
 * Request data for creating a game: gameJson plus opponentId and opponentFBId, all null until set;
 * the class itself requires none of them.
 */
package net.ixvavan.success.dto.game.create;

public class CreateGameDTO {
    private String gameJson;
    private Long opponentId;
    private String opponentFBId;

    public String getGameJson() {
        return gameJson;
    }

    public void setGameJson(String gameJson) {
        this.gameJson = gameJson;
    }

    public Long getOpponentId() {
        return opponentId;
    }

    public void setOpponentId(Long opponentId) {
        this.opponentId = opponentId;
    }

    public String getOpponentFBId() {
        return opponentFBId;
    }

    public void setOpponentFBId(String opponentFBId) {
        this.opponentFBId = opponentFBId;
    }
}
