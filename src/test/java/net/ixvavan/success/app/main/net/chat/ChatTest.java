/*
 * Starts one client with NetPlayers and plays a started game against a second user who acts over
 * HTTP. One chat message then goes each way. The client's message is typed through the chat
 * field's click listener and must appear on screen and in the other user's chat sync. The reply is
 * posted over HTTP and pulled in by ChatSyncService.sync. Both messages must end up in the local
 * chat.json, filed with the game id.
 */
package net.ixvavan.success.app.main.net.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.signup.StandInGame;
import net.ixvavan.success.app.main.net.game.NetPlayers;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.dialog.lightbox.ChatUI;
import net.ixvavan.success.dto.chat.ChatMessageDTO;
import net.ixvavan.success.dto.chat.ChatMessageResponseDTO;
import net.ixvavan.success.dto.chat.ChatSyncDTO;
import net.ixvavan.success.dto.chat.ChatSyncResponseDTO;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

public class ChatTest {

    @Test
    public void messagesGoBothWaysAndAreKeptInTheProfilesChatFile() throws Exception {
        NetPlayers.start(48L * 3600L * 1000L, "dave");
        SignUpResponseDTO fay = NetPlayers.signUp("fay");
        final long id = NetPlayers.invite(NetPlayers.profile(fay, "fay")).getGameID();
        NetPlayers.accept(fay, id);
        NetPlayers.sync();
        // Chat is opened on a started game, so the test waits for the accept and the sync to mark
        // the stored game as started.
        HeadlessGame.waitUntil(() -> NetPlayers.stored(id).isStarted(), 20);

        // The games list's chat button, then the message typed into the chat field.
        HeadlessGame.typeNext("hi fay");
        // ChatUI gets the stored game with GamesUI and is set as the screen directly. Clicking the
        // field opens the text dialog, which takes the queued text.
        HeadlessGame.onRenderThread(() -> {
            ChatUI.getInstance().setGameData(NetPlayers.stored(id), GamesUI.getInstance());
            UIManager.getInstance().setGameUI(ChatUI.getInstance());
            for (TextField field : HeadlessGame.visible(TextField.class, ChatUI.getInstance(), new ArrayList<TextField>())) {
                for (EventListener listener : field.getListeners()) {
                    // Calling each ClickListener directly skips hit testing, so the 0,0 position
                    // does not matter.
                    if (listener instanceof ClickListener) {
                        ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
                    }
                }
            }
            return null;
        });
        // The sent message shows in the open chat before the other side is polled.
        HeadlessGame.waitUntil(() -> HeadlessGame.findText("hi fay") != null, 10);
        ChatSyncResponseDTO atFay = null;
        // Polls the other user's chat sync up to 100 times at 100 ms, about 10 s, until it holds a
        // message. If it never does, get(0) below fails.
        for (int i = 0; i < 100 && (atFay == null || atFay.getChatMessages().isEmpty()); i++) {
            Thread.sleep(100);
            atFay = StandInGame.post("/success/chat/sync.json", new ChatSyncDTO(), fay, ChatSyncResponseDTO.class);
        }
        assertEquals("hi fay", atFay.getChatMessages().get(0).getMessage());

        // fay answers; dave's chat sync brings it into the open chat.
        ChatMessageDTO answer = new ChatMessageDTO();
        // The reply is addressed to the client's user id and the same game.
        answer.setToUserId(NetPlayers.self.getUserId());
        answer.setGameId(id);
        answer.setMessage("hello dave");
        StandInGame.post("/success/chat/send.json", answer, fay, ChatMessageResponseDTO.class);
        HeadlessGame.onRenderThread(() -> {
            // The client's chat sync runs at once on the render thread to fetch the reply.
            ChatSyncService.getInstance().sync();
            return null;
        });
        HeadlessGame.waitUntil(() -> HeadlessGame.findText("hello dave") != null, 20);

        // Both are in the chat file of this profile, which the next start reads.
        final File chatFile = new File(HeadlessGame.LOCAL_DIR + "chat.json");
        // The file is polled, since it can be written after both messages are on screen.
        HeadlessGame.waitUntil(() -> chatFile.exists() && read(chatFile).contains("hi fay") && read(chatFile).contains("hello dave"), 10);
        // The messages must be stored with this game's id.
        assertTrue(read(chatFile).contains("gameId:" + id));
    }

    private static String read(File file) throws Exception {
        // The file is read as UTF-8.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
