/*
 * Contract for storing and reading per-game chat messages, notifying listeners and merging server
 * batches; BaseChatService implements all but addChatMessage, getMessages and deleteGameMessages.
 */
package net.ixvavan.success.app.main.net.chat;

import java.util.List;

import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

public interface ChatService {

    public void addChatMessage(final long gameId, final long fromUserId, final String msg, final long id, final long timestamp);

    public List<ChatMessage> getMessages(long gameId);

    public void addChatMessageFromSelf(long gameId, String msg, long chatId, long timestamp);

    void addListener(ChatListener listener);

    void broadcastExternalMessage(final long gameId, final long userId, final String msg);

    void deleteGameMessages(long gameId);

    void updateWithMessagesFromServer(List<StoredChatMessageDTO> msgs);
}
