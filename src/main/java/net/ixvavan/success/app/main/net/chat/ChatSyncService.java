/*
 * Pulls chat messages from the server and hands them to the chat service. A timer task, started
 * only by resetSynchTimer, calls sync every 30 seconds while the chat UI is showing. sync posts a
 * request unless the app is hidden, no local profile exists or a request is already in flight, and
 * a non-empty response goes through the Executor to BaseChatService.updateWithMessagesFromServer.
 */
package net.ixvavan.success.app.main.net.chat;

import com.badlogic.gdx.utils.Timer;

import java.util.List;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.net.json.client.FailHandlingNetResponseCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClient;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.lightbox.ChatUI;
import net.ixvavan.success.dto.chat.ChatSyncDTO;
import net.ixvavan.success.dto.chat.ChatSyncResponseDTO;
import net.ixvavan.success.dto.chat.StoredChatMessageDTO;

public class ChatSyncService {
    /**
     * True from sending a request until its response or failure arrives; both callbacks clear it,
     * so a failed request does not block later syncs.
     */
    private boolean isSyncing;
    private Timer.Task syncTask;
    private static ChatSyncService instance;
    private float scheduledSyncSecondsInterval = 30f;

    private ChatSyncService() {
        init();
    }

    public static synchronized ChatSyncService getInstance() {
        if (instance == null) {
            instance = new ChatSyncService();
        }
        return instance;
    }

    private void init(){
        syncTask = new Timer.Task() {
            @Override
            public void run() {
                if (UIManager.getInstance().isShowing(ChatUI.getInstance())) {
                    sync();
                }
            }
        };
    }

    public void resetSynchTimer(){
        syncTask.cancel();
        // Cancelling first clears any earlier schedule; the first run comes 30 seconds after this
        // call, then every 30 seconds.
        Timer.schedule(syncTask, scheduledSyncSecondsInterval, scheduledSyncSecondsInterval);
    }

    public void sync() {
        if (Main.isAppVisible() && LocalProfileService.getInstance().hasProfile() && !isSyncing){
            isSyncing = true;
            // The request body is a freshly constructed ChatSyncDTO with no fields set here.
            ChatSyncDTO syncDTO = new ChatSyncDTO();
            NetResponseCallback<ChatSyncResponseDTO> callback = new FailHandlingNetResponseCallback<ChatSyncResponseDTO>() {
                @Override
                public void onResponse(ChatSyncResponseDTO responseDTO) {
                    isSyncing = false;
                    updateLocalChatMessages(responseDTO);
                }

                @Override
                public void onFail(JsonClientException exception) {
                    isSyncing = false;
                }
            };

            JsonClient.getInstance().sendPost(syncDTO, "/success/chat/sync.json", callback, ChatSyncResponseDTO.class);
        }
    }

    private synchronized void updateLocalChatMessages(ChatSyncResponseDTO responseDTO) {
        final List<StoredChatMessageDTO> chatMsgs = responseDTO.getChatMessages();

        if (chatMsgs != null && !chatMsgs.isEmpty()){
            // Storing and listener notification run on the Executor, off the thread that delivered
            // the response; null or empty lists are skipped.
            Executor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    BaseChatService.getInstance().updateWithMessagesFromServer(chatMsgs);
                }
            });
        }
    }


}
