/*
 * Singleton BroadcastReceiver for incoming chat push messages: it reads the sender, game and text
 * from the intent extras and hands them to the chat service's broadcastExternalMessage. init fixes
 * the intent action and must run before getInstance, getIntentFilterKey or getFilter, which throw
 * otherwise; isInitialized lets callers check first.
 */
package net.ixvavan.success.app.android.net.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.dto.push.PushPropertyKeys;

public class ChatBroadcastReceiver extends BroadcastReceiver {

    private String intentFilterKey;
    private IntentFilter filter;
    private static ChatBroadcastReceiver instance;

    private ChatBroadcastReceiver(String intentFilterKey) {
        this.intentFilterKey = intentFilterKey;
        filter = new IntentFilter(intentFilterKey);
    }

    public static synchronized ChatBroadcastReceiver getInstance() {
        if (instance == null) throw new RuntimeException("ChatBroadcastReceiver need to be initialized before use.");
        return instance;
    }

    public static synchronized void init(String intentFilterKey) {
        // A second init is ignored, so the first action string is kept.
        if (instance == null) {
            instance = new ChatBroadcastReceiver(intentFilterKey);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until the app core is initialised, incoming messages are dropped.
        if (Main.instance.isInited()) {
            // A missing extra gives -1 for the ids and null for the text, passed on unchanged.
            long fromUser = intent.getLongExtra(PushPropertyKeys.USER_ID.name(), -1L);
            long gameId = intent.getLongExtra(PushPropertyKeys.GAME_ID.name(), -1L);
            String msg = intent.getStringExtra(PushPropertyKeys.MSG.name());
            AndroidChatService.getInstance().broadcastExternalMessage(gameId, fromUser, msg);
        }
    }

    public static String getIntentFilterKey() {
        return getInstance().intentFilterKey;
    }

    public static IntentFilter getFilter() {
        return getInstance().filter;
    }

    public static boolean isInitialized() {
        return  instance != null;
    }

}
