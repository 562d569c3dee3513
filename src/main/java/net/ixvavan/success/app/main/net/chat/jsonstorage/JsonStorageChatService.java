/*
 * Offers the chat store as a process-wide singleton chat service. init must run before other
 * calls; it runs once, picks the file name, loads the store and builds the comparator. Each write
 * changes the store and then schedules a JSON save. Reads sort a copy of one game's messages by
 * timestamp and turn them into display messages, marked as sent by the local player or not.
 */
package net.ixvavan.success.app.main.net.chat.jsonstorage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ixvavan.success.app.main.gamedata.GameDataListener;
import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.net.chat.ChatMessage;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.util.collections.Function;
import net.ixvavan.success.app.main.util.collections.Lists;
import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

public class JsonStorageChatService extends BaseChatService {
    private static JsonStorageChatService instance;
    /**
     * Static, and prefixed by init, so getChatFilename gives the full path only after init.
     */
    private static String chatFilename = "chat.json";
    private TimestampComparator timestampComparator;
    private boolean inited = false;
    private JsonChatStorage storage;

    private JsonStorageChatService() {
    }

    public static synchronized JsonStorageChatService getInstance() {
        if (instance == null) {
            instance = new JsonStorageChatService();
        }
        return instance;
    }


    public synchronized void init() {
        if (!inited) {
            String profilePath = System.getProperty("profilePath");
            // An empty profilePath counts as missing; the inited flag keeps the prefix from being
            // added twice.
            if (profilePath != null && !"".equals(profilePath)) {
                chatFilename = profilePath + chatFilename;
            }
            storage = new JsonChatStorage(chatFilename);
            storage.init();
            timestampComparator = new TimestampComparator();
            inited = true;
        }
    }

    @Override
    public synchronized void addChatMessage(long gameId, long userId, String msg, long chatId, long timestamp) {
        // An id already stored for the game is skipped, but a save is still scheduled.
        storage.addChatMessage(gameId, userId, msg, chatId, timestamp);
        storage.persist();
    }

    @Override
    protected synchronized void addMessages(List<StoredChatMessageDTO> msgs) {
        for (StoredChatMessageDTO msg : msgs) {
            storage.addChatMessage(msg.getGameId(), msg.getFromUserId(), msg.getMessage(), msg.getId(), msg.getTimestamp());
        }
        storage.persist();
    }

    @Override
    public synchronized void deleteGameMessages(long gameId) {
        storage.clear(gameId);
        storage.persist();
    }

    @Override
    public synchronized List<ChatMessage> getMessages(long gameId) {
        List<StoredChatMessageDTO> storedMsgs = storage.getMessages(gameId);
        final BasicProfileDTO localProfile = LocalProfileService.getLocalProfile();
        final long selfId = localProfile.getId();
        // Sorting in place is fine because storage returns a new list; Collections.sort is stable,
        // so equal timestamps keep their order.
        Collections.sort(storedMsgs, timestampComparator);
        return Lists.transform(storedMsgs, new Function<StoredChatMessageDTO, ChatMessage>() {
            @Override
            public ChatMessage apply(StoredChatMessageDTO msg) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setGameId(msg.getGameId());
                chatMessage.setMessage(msg.getMessage());
                // Messages whose sender id matches the local profile take the local username; the
                // rest look up the name by sender id through getUsername.
                if (msg.getFromUserId() == selfId) {
                    chatMessage.setFromSelf(true);
                    chatMessage.setUsername(localProfile.getUsername());
                } else {
                    chatMessage.setFromSelf(false);
                    String username = getUsername(msg.getFromUserId());
                    chatMessage.setUsername(username);
                }
                return chatMessage;
            }
        });
    }

    /**
     * storage is null until init runs, so listeners can only be registered after init.
     */
    public void addGameDataListener(GameDataListener listener) {
        storage.addGameDataListener(listener);
    }

    public void removeGameDataListener(GameDataListener listener) {
        storage.removeGameDataListener(listener);
    }

    public static String getChatFilename() {
        return chatFilename;
    }

    private class TimestampComparator implements Comparator<StoredChatMessageDTO> {
        @Override
        public int compare(StoredChatMessageDTO msg1, StoredChatMessageDTO msg2) {
            // Compares the values directly instead of subtracting, so large timestamp gaps cannot
            // overflow the int result.
            return msg1.getTimestamp() < msg2.getTimestamp() ? -1 : msg1.getTimestamp() > msg2.getTimestamp() ? 1 : 0;
        }
    }

}
