/*
 * Chat sync response: a list of stored chat messages added on top of the VALID status inherited
 * from ValidResponseDTO, null until setChatMessages is called.
 */
package net.ixvavan.success.dto.chat;

import java.util.List;

import net.ixvavan.success.dto.ValidResponseDTO;

public class ChatSyncResponseDTO extends ValidResponseDTO {
    private List<StoredChatMessageDTO> chatMessages;

    public List<StoredChatMessageDTO> getChatMessages() {
        return chatMessages;
    }

    public void setChatMessages(List<StoredChatMessageDTO> chatMessages) {
        this.chatMessages = chatMessages;
    }
}
