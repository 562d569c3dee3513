/*
 * Bean that holds a list of friend ids, the map of game states described below, and a facebookId
 * and facebookToken. Every field is a reference that stays null until its setter runs. The getters
 * hand back the stored list and map objects themselves, and the setters store the given objects as
 * they are.
 */
package net.ixvavan.success.dto.synch;

import java.util.List;
import java.util.Map;

/**
 * gameStates maps each net game id to the state this client has.
 */
public class SynchDTO {

    private List<Long> friendIds;
    private Map<Long, Integer> gameStates;
    private String facebookId;
    private String facebookToken;

    public List<Long> getFriendIds() {
        return friendIds;
    }

    public void setFriendIds(List<Long> friendIds) {
        this.friendIds = friendIds;
    }

    public Map<Long, Integer> getGameStates() {
        return gameStates;
    }

    public void setGameStates(Map<Long, Integer> gameStates) {
        this.gameStates = gameStates;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
