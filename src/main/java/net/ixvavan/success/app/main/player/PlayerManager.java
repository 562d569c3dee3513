/*
 * Holds the players of the current game in a lazily created singleton list and tracks whose turn
 * it is by index. Turns advance in list order and wrap around. The opponent of the current player
 * is the next one in the same order. reset empties the list and returns the index to the first
 * slot.
 */
package net.ixvavan.success.app.main.player;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.ingame.state.Game;

public class PlayerManager {

    public static PlayerManager instance = null;

    private int currentPlayerIndex;
    private List<Player> players;

    private PlayerManager() {
        players = new ArrayList<>();
        reset();
    }

    public static synchronized PlayerManager getInstance() {
        if (null == instance) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Needs at least one player. With two players, index 1 becomes 2 % 2 = 0, so turns alternate.
     */
    public Player switchPlayer() {
        this.currentPlayerIndex ++;
        this.currentPlayerIndex %= players.size();
        return getCurrentPlayer();
    }

    public static Player getOpponentToCurrent() {
        return PlayerManager.getInstance().getOpponentToCurrentInternal();
    }

    private Player getOpponentToCurrentInternal() {
        // With a single player the opponent wraps to the current player itself, since (0 + 1) % 1
        // = 0.
        return (players == null || players.size() == 0) ? null : players.get((currentPlayerIndex + 1) % players.size());
    }

    public static Player getPlayer() {
        return PlayerManager.getInstance().getCurrentPlayer();
    }

    public Player getCurrentPlayer() {
        if (currentPlayerIndex < 0 || currentPlayerIndex > players.size() - 1) {
            throw new RuntimeException("Illegal current player: " + currentPlayerIndex);
        }
        return players.get(currentPlayerIndex);
    }

    public Player getSelf() {
        for (Player p : players) {
            if (p.isSelf()) {
                return p;
            }
        }
        throw new RuntimeException("Could not find self-player.");
    }

    public Player getSelfOpponent() {
        if (Game.getInstance().isSolo()) {
            /** In solo mode opponent is self */
            return this.getSelf();
        }
        // Outside solo mode, the first non-self player in list order is the opponent.
        for (Player p : players) {
            if (!p.isSelf()) {
                return p;
            }
        }
        throw new RuntimeException("Could not find opponent to self-player");
    }

    public static boolean computerIsPlaying() {
        PlayerManager pm = PlayerManager.getInstance();
        // Checking for an empty list first avoids the exception getCurrentPlayer throws when no
        // player is at the index.
        return pm.getPlayers().size() == 0 ? false : pm.getCurrentPlayer().isComputer();
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public boolean currentPlayerIsPlayerOne() {
        return currentPlayerIndex == 0;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setCurrentPlayer(Long currentPlayerID) {
        // The first player whose user id equals the given id becomes current; if none matches, the
        // index is left unchanged and an exception is thrown.
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getUserId().equals(currentPlayerID)) {
                currentPlayerIndex = i;
                return;
            }
        }
        throw new IllegalArgumentException("Illegal current player id: " + currentPlayerID);
    }

    public Long getCurrentPlayerID() {
        return getCurrentPlayer().getUserId();
    }

    public void reset() {
        currentPlayerIndex = 0;
        players.clear();
    }


}
