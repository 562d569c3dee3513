/*
 * Shared base for chat services: it keeps chat listeners, turns server batches and the player's
 * own messages into calls to the subclass's addChatMessage, and fans events out to listeners. The
 * constructor registers each new subclass object as the static instance, so getInstance returns
 * null until one exists and afterwards the most recently constructed one.
 */
package net.ixvavan.success.app.main.net.chat;

import com.badlogic.gdx.Gdx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

abstract public class BaseChatService implements ChatService {

    protected static ChatService instance;

    /**
     * Copy-on-write so listeners can be added while another thread iterates the list to notify
     * them.
     */
    protected List<ChatListener> messageListener = new CopyOnWriteArrayList<>();

    protected BaseChatService() {
        instance = this;
    }

    public static synchronized ChatService getInstance() {
        return instance;
    }

    @Override
    public void addChatMessageFromSelf(long gameId, String msg, long chatId, long timestamp) {
        BasicProfileDTO localProfile = LocalProfileService.getLocalProfile();
        Long selfId = localProfile.getId();
        addChatMessage(gameId, selfId, msg, chatId, timestamp);
    }

    protected String getUsername(Long userId){
        BasicProfileDTO friendProfile = FriendsRegister.getInstance().getFriend(userId);
        // Users not found in the friends register are shown as "?".
        return friendProfile != null ? friendProfile.getUsername() : "?";
    }

    @Override
    public void addListener(ChatListener listener) {
        messageListener.add(listener);
    }

    @Override
    public void broadcastExternalMessage(final long gameId, final long userId, final String msg) {
        // Posted to the libGDX application thread; only the game id reaches the listeners.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (ChatListener listener: messageListener) {
                    listener.onExternalChatMessage(gameId);
                }
            }
        });
    }

    @Override
    public void updateWithMessagesFromServer(List<StoredChatMessageDTO> msgs) {
        // Stores the messages before notifying, so listeners that read getMessages already see
        // them; this runs on the caller's thread.
        addMessages(msgs);
        for (ChatListener listener: messageListener) {
            listener.onUpdatedWithMessagesFromServer(msgs);
        }
    }

    protected void addMessages(List<StoredChatMessageDTO> msgs){
        for (StoredChatMessageDTO msg : msgs) {
            addChatMessage(msg.getGameId(), msg.getFromUserId(), msg.getMessage(), msg.getId(), msg.getTimestamp());
        }
    }
}
