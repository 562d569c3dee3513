/*
 * Wraps a flat list of stored chat messages so the whole chat history can be written to and read
 * back from one JSON file.
 */
package net.ixvavan.success.app.main.net.chat.jsonstorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

class ChatMessagesDTO {
    private List<StoredChatMessageDTO> messages = new ArrayList<StoredChatMessageDTO>();

    List<StoredChatMessageDTO> getMessages() {
        return messages;
    }

    public void addAll(Collection<StoredChatMessageDTO> messages) {
        this.messages.addAll(messages);
    }
}
