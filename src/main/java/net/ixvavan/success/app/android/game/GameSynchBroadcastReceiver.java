/*
 * Holds one lazily created BroadcastReceiver, tied to an intent action given at init, that asks
 * the network game synchroniser to run when a matching broadcast arrives. init must come before
 * getInstance, getIntentFilterKey or getFilter, which throw otherwise; isInitialized lets callers
 * check first.
 */
package net.ixvavan.success.app.android.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.net.game.NetGameSynchronizeService;

public class GameSynchBroadcastReceiver extends BroadcastReceiver {

    private final String intentFilterKey;
    private final IntentFilter filter;
    private static GameSynchBroadcastReceiver instance;

    private GameSynchBroadcastReceiver(String intentFilterKey) {
        this.intentFilterKey = intentFilterKey;
        filter = new IntentFilter(intentFilterKey);
    }

    public static synchronized GameSynchBroadcastReceiver getInstance() {
        if (instance == null) throw new RuntimeException("GameSynchBroadcastReceiver need to be initialized before use.");
        return instance;
    }

    public static synchronized void init(String intentFilterKey) {
        // Later init calls are ignored, so the first action string stays in use even if a
        // different one is passed.
        if (instance == null) {
            instance = new GameSynchBroadcastReceiver(intentFilterKey);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts arriving before the app core is initialised, or while the app is not visible,
        // are dropped rather than queued.
        if (Main.instance.isInited() && Main.isAppVisible()) NetGameSynchronizeService.getInstance().synchronize();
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
