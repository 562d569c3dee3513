/*
 * Bundles a sync reply as a mutable bean: lists of games, users and game ids, plus a promo flag
 * and an invite count, each set and read by plain accessors.
 */
package net.ixvavan.success.dto.synch;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.dto.ValidResponseDTO;
import net.ixvavan.success.dto.game.NetGameDTO;
import net.ixvavan.success.dto.user.UserDTO;

public class SynchResponseDTO extends ValidResponseDTO {

    /**
     * Starts empty, so a fresh instance returns an empty list rather than null; setGames may still
     * replace it with null.
     */
    private List<NetGameDTO> games = new ArrayList<>();
    private List<UserDTO> users = new ArrayList<>();
    /**
     * Unlike games and users, both id lists start null until set.
     */
    private List<Long> sendUpdatesForGames;
    private List<Long> deletedGames;
    private boolean invitePromoActive;
    private int inviteCount;

    /**
     * Returns the stored list itself, so changes to the result change this object.
     */
    public List<NetGameDTO> getGames() {
        return games;
    }

    public void setGames(List<NetGameDTO> games) {
        this.games = games;
    }

    public List<UserDTO> getUsers() {
        return users;
    }

    public void setUsers(List<UserDTO> users) {
        this.users = users;
    }

    public List<Long> getSendUpdatesForGames() {
        return sendUpdatesForGames;
    }

    public void setSendUpdatesForGames(List<Long> sendUpdatesForGames) {
        this.sendUpdatesForGames = sendUpdatesForGames;
    }

    public List<Long> getDeletedGames() {
        return deletedGames;
    }

    public void setDeletedGames(List<Long> deletedGames) {
        this.deletedGames = deletedGames;
    }

    public boolean isInvitePromoActive() {
        return invitePromoActive;
    }

    public void setInvitePromoActive(boolean invitePromoActive) {
        this.invitePromoActive = invitePromoActive;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }
}
