/*
 * Holds the player's friend list as a singleton, loaded from a JSON file by init and saved after
 * each change. init must run first, because the list is null until then. Mutators lock the
 * instance, change the list and schedule an asynchronous save. The save snapshots the list under
 * the same lock and then passes the written JSON to game data listeners. add and
 * setHasPlayedAgainst also notify friend listeners.
 */
package net.ixvavan.success.app.main.net.friends;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.gamedata.GameDataListener;
import net.ixvavan.success.app.main.player.profile.OpponentProfileDTO;
import net.ixvavan.success.app.main.player.profile.ProfileService;
import net.ixvavan.success.app.main.util.collections.Filter;
import net.ixvavan.success.app.main.util.collections.Lists;
import net.ixvavan.success.app.main.util.io.JsonUtil;

public class FriendsRegister {

    private static FriendsRegister instance;
    /**
     * Static, and prefixed by init with profilePath when that is set, so getFriendsFilename gives
     * the path in use only after init.
     */
    private static String friendsFilename = "friends.json";
    private List<OpponentProfileDTO> friends;
    private List<FriendListener> listeners = new ArrayList<FriendListener>();
    private List<GameDataListener> gamedataListeners = new CopyOnWriteArrayList<GameDataListener>();

    private FriendsRegister() {}

    public static synchronized FriendsRegister getInstance() {
        if (instance == null) {
            instance = new FriendsRegister();
        }
        return instance;
    }

    public synchronized void init() {
        String profilePath = System.getProperty("profilePath");
        if (profilePath != null && !"".equals(profilePath)) {
            friendsFilename = profilePath + friendsFilename;
        }
        friends = getSavedFriends();
    }

    public synchronized void add(final OpponentProfileDTO newFriend) {
        // Profiles with the unknown id are ignored. An id already in the list makes the call a
        // no-op, with no save or notification.
        if (!newFriend.getId().equals(ProfileService.UNKNOWN_ID)) {
            for (OpponentProfileDTO friend : friends) {
                if (friend.getId().equals(newFriend.getId())) {
                    return;
                }
            }
            // remove existing instance of facebook-id
            for (OpponentProfileDTO friend : friends) {
                // The older friend keeps its entry but loses the Facebook id, so
                // getFriendByFacebookId then finds only the new one. A null Facebook id on the new
                // friend clears nothing, because equals(null) is false.
                if (friend.getFacebookId() != null && friend.getFacebookId().equals(newFriend.getFacebookId())) {
                    friend.setFacebookId(null);
                }
            }
            friends.add(newFriend);
            persist();
            publishUpdate();
        }
    }

    public synchronized void setHasPlayedAgainst(Long id) {
        for (OpponentProfileDTO friend : friends) {
            // Only the first friend with this id whose flag is still false is updated. An
            // already-set flag or an unknown id changes and saves nothing.
            if (friend.getId().equals(id) && !friend.isHasPlayedAgainst()) {
                friend.setHasPlayedAgainst(true);
                persist();
                publishUpdate();
                break;
            }
        }
    }

    private void publishUpdate() {
        for (FriendListener listener : listeners) {
            listener.onFriendsUpdated();
        }
    }

    public void addListener(FriendListener listener) {
        listeners.add(listener);
    }

    private void persist() {
        Executor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String json;
                // Serialising under the register's lock keeps the snapshot consistent with
                // mutators; writing and broadcasting happen outside the lock.
                synchronized (FriendsRegister.this) {
                    json = JsonUtil.getInstance().toJson(friends);
                }
                JsonUtil.getInstance().writeJsonToFile(json, friendsFilename);
                broadcastPersistedData(json, friendsFilename);
            }
        });
    }

    private List<OpponentProfileDTO> getSavedFriends() {
        List list;
        if (JsonUtil.getInstance().fileExists(friendsFilename)) {
            // An existing file that reads back as null yields an empty list, and the file is left
            // in place.
            list = JsonUtil.getInstance().readFromJsonFile(ArrayList.class, friendsFilename);
            if (list == null) {
                list = new ArrayList();
            }
        } else {
            list = new ArrayList();
        }
        return (List<OpponentProfileDTO>) list;
    }

    public synchronized List<OpponentProfileDTO> getFriends() {
        // Copies the list, but the profiles inside are the same objects the register holds.
        return new ArrayList<OpponentProfileDTO>(friends);
    }

    public synchronized List<Long> getFriendIds() {
        List<Long> friendIds = new ArrayList<Long>();
        for (OpponentProfileDTO friend : friends) {
            friendIds.add(friend.getId());
        }
        return friendIds;
    }

    public synchronized OpponentProfileDTO getFriend(Long id) {
        for (OpponentProfileDTO friend : friends) {
            if (friend.getId().equals(id)) {
                return friend;
            }
        }
        return null;
    }

    public synchronized OpponentProfileDTO getFriendByFacebookId(String fbId) {
        for (OpponentProfileDTO friend : friends) {
            // fbId must not be null, because equals is called on it; friends with no Facebook id
            // never match.
            if (fbId.equals(friend.getFacebookId())) {
                return friend;
            }
        }
        return null;
    }

    public static String getFriendsFilename() {
        return friendsFilename;
    }

    public synchronized List<OpponentProfileDTO> getFriendsPlayedAgainst() {
        return Lists.filter(friends, new Filter<OpponentProfileDTO>() {
            @Override
            public boolean keep(OpponentProfileDTO profile) {
                return profile.isHasPlayedAgainst();
            }
        });
    }

    /**
     * Removes the first friend with this id and saves, but notifies no FriendListener; an unknown
     * id does nothing.
     */
    public synchronized void delete(Long id) {
        for (Iterator<OpponentProfileDTO> friendIt = friends.iterator(); friendIt.hasNext(); ) {
            OpponentProfileDTO friend = friendIt.next();
            if (friend.getId().equals(id)) {
                friendIt.remove();
                persist();
                break;
            }
        }
    }


    public void addGameDataListener(GameDataListener listener) {
        gamedataListeners.add(listener);
    }

    public void removeGameDataListener(GameDataListener listener) {
        gamedataListeners.remove(listener);
    }

    private void broadcastPersistedData(String json, String filename) {
        // The listener list is copy-on-write, so listeners may be added or removed while a
        // broadcast iterates.
        if (!gamedataListeners.isEmpty()) {
            for (GameDataListener listener : gamedataListeners) {
                listener.persistedJsonData(json, filename);
            }
        }
    }

}
