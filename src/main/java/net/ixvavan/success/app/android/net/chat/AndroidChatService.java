/*
 * Android-side chat store that implements the base chat service's storage calls by delegating to
 * the shared ChatDAO, and turns stored rows into display messages marked as sent by the local
 * player or by someone else. init must run before use so chatDAO is set; later init calls keep the
 * first instance.
 */
package net.ixvavan.success.app.android.net.chat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.main.net.chat.BaseChatService;
import net.ixvavan.success.app.main.net.chat.ChatMessage;
import net.ixvavan.success.app.main.player.profile.BasicProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;

public class AndroidChatService extends BaseChatService {

    private ChatDAO chatDAO;
    private static AndroidChatService instance;

    private AndroidChatService(Context context) {
        super();
        chatDAO = ChatDAO.getInstance(context);
    }

    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new AndroidChatService(context);
        }
    }

    @Override
    public void addChatMessage(long gameId, long userId, String msg, long chatId, long timestamp) {
        chatDAO.addChatMessage(gameId, userId, msg, chatId, timestamp);
    }

    @Override
    public void deleteGameMessages(long gameId) {
        chatDAO.deleteGameMessages(gameId);
    }

    @Override
    public List<ChatMessage> getMessages(long gameId) {
        // Entries arrive sorted by server timestamp ascending and the loop keeps that order; a
        // game with no rows gives an empty list.
        List<ChatEntry> chatEntries = chatDAO.getMessages(gameId);
        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        for (ChatEntry chatEntry : chatEntries) {
            chatMessages.add(getChatMessage(chatEntry));
        }
        return chatMessages;
    }

    private ChatMessage getChatMessage(ChatEntry chatEntry) {
        BasicProfileDTO localProfile = LocalProfileService.getLocalProfile();
        Long selfId = localProfile.getId();
        ChatMessage chatMessage = new ChatMessage();
        // The local profile is read per message; if its id is null the equals check fails and
        // every entry is treated as from another user, whose name comes from the inherited
        // getUsername.
        if (chatEntry.getUserId().equals(selfId)) {
            chatMessage.setFromSelf(true);
            chatMessage.setUsername(localProfile.getUsername());
        }
        else {
            String username = getUsername(chatEntry.getUserId());
            chatMessage.setFromSelf(false);
            chatMessage.setUsername(username);
        }
        chatMessage.setMessage(chatEntry.getMessage());
        return chatMessage;
    }
}
