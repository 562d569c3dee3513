/*
 * Keeps chat messages in memory, grouped by game id and then by message id, and mirrors them to
 * one JSON file. init loads the file and must run first, because the map is null until then.
 * Adding, clearing and reading lock the instance. persist hands serialising, writing and notifying
 * listeners to the executor, so the file is written after the call returns.
 */
package net.ixvavan.success.app.main.net.chat.jsonstorage;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.gamedata.GameDataListener;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

class JsonChatStorage {
    /**
     * Maps a game id to a map from message id to message, so each id is stored once per game.
     */
    private Map<Long, Map<Long, StoredChatMessageDTO>> messages;
    private List<GameDataListener> gamedataListeners = new CopyOnWriteArrayList<GameDataListener>();
    private final String chatFilename;

    JsonChatStorage(String chatFilename) {
        this.chatFilename = chatFilename;
    }

    void init() {
        messages = readPersisted();
    }

    public synchronized void addChatMessage(long gameId, long userId, String msg, long chatId, long timestamp) {
        Map<Long,StoredChatMessageDTO> chatIdToMsg = messages.get(gameId);
        if (chatIdToMsg == null) {
            chatIdToMsg = new HashMap<Long, StoredChatMessageDTO>();
            messages.put(gameId, chatIdToMsg);
        }
        // An id already stored for this game is ignored, so the first text and timestamp are kept.
        if (!chatIdToMsg.containsKey(chatId)) {
            StoredChatMessageDTO storedMsg = new StoredChatMessageDTO();
            storedMsg.setGameId(gameId);
            storedMsg.setFromUserId(userId);
            storedMsg.setMessage(msg);
            storedMsg.setId(chatId);
            storedMsg.setTimestamp(timestamp);
            chatIdToMsg.put(chatId, storedMsg);
        }
    }

    /**
     * Empties the game's messages but keeps its key; an unknown game does nothing.
     */
    synchronized void clear(Long gameId) {
        if (messages.get(gameId) != null) {
            messages.get(gameId).clear();
        }
    }

    synchronized List<StoredChatMessageDTO> getMessages(Long gameId) {
        // Returns a new, unsorted list in hash order, so callers may sort or change it freely; an
        // unknown game gives an empty list.
        return messages.get(gameId) == null ? new ArrayList<StoredChatMessageDTO>() : new ArrayList<StoredChatMessageDTO>(messages.get(gameId).values());
    }

    void persist() {
        Executor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // getMessagesDTO takes the instance lock while flattening, so the snapshot never
                // sees an add halfway done; writing and broadcasting then run outside the lock.
                String json = JsonUtil.getInstance().toJson(getMessagesDTO());
                JsonUtil.getInstance().writeJsonToFile(json, chatFilename);
                broadcastPersistedData(json, chatFilename);
            }
        });
    }

    void addGameDataListener(GameDataListener listener) {
        gamedataListeners.add(listener);
    }

    void removeGameDataListener(GameDataListener listener) {
        gamedataListeners.remove(listener);
    }

    private synchronized ChatMessagesDTO getMessagesDTO() {
        ChatMessagesDTO dto = new ChatMessagesDTO();
        for (Map<Long,StoredChatMessageDTO> gameMessages : messages.values()) {
            dto.addAll(gameMessages.values());
        }
        return dto;
    }

    private Map<Long, Map<Long, StoredChatMessageDTO>> readPersisted() {
        Map<Long, Map<Long, StoredChatMessageDTO>> messages;
        if (JsonUtil.getInstance().fileExists(chatFilename)) {
            ChatMessagesDTO dto = JsonUtil.getInstance().readFromJsonFile(ChatMessagesDTO.class, chatFilename);
            // A file that reads back as null is deleted, and the store starts empty.
            if (dto != null) {
                messages = createMapFromDTO(dto);
            } else {
                messages = new HashMap<Long, Map<Long,StoredChatMessageDTO>>();
                Gdx.files.local(chatFilename).delete();
            }
        } else {
            messages = new HashMap<Long, Map<Long,StoredChatMessageDTO>>();
        }
        return messages;
    }

    /**
     * Regroups the flat list. For example, messages (game 5, id 1), (game 5, id 2) and (game 7, id
     * 1) give game 5 two entries and game 7 one. A repeated game and id pair keeps the later
     * message.
     */
    private Map<Long, Map<Long, StoredChatMessageDTO>> createMapFromDTO(ChatMessagesDTO dto) {
        Map<Long, Map<Long, StoredChatMessageDTO>> map = new HashMap<Long, Map<Long, StoredChatMessageDTO>>();
        for (StoredChatMessageDTO msg : dto.getMessages()) {
            if (!map.containsKey(msg.getGameId())) {
                map.put(msg.getGameId(), new HashMap<Long, StoredChatMessageDTO>());
            }
            map.get(msg.getGameId()).put(msg.getId(), msg);
        }
        return map;
    }

    private void broadcastPersistedData(String json, String filename) {
        if (!gamedataListeners.isEmpty()) {
            for (GameDataListener listener : gamedataListeners) {
                listener.persistedJsonData(json, filename);
            }
        }
    }
}
