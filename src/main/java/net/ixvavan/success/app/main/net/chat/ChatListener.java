/*
 * Receives chat service events: an external message for a game, and a batch of stored server
 * messages.
 */
package net.ixvavan.success.app.main.net.chat;

import java.util.List;

import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

public interface ChatListener {

    public void onExternalChatMessage(long gameId);

    public void onUpdatedWithMessagesFromServer(List<StoredChatMessageDTO> msgs);
}
