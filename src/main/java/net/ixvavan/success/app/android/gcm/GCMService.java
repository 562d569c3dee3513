/*
 * Lazily created singleton that registers the device for GCM push messages and reports to
 * GCMManager either the stored registration id or that one is pending.
 */
package net.ixvavan.success.app.android.gcm;

import android.app.Activity;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import net.ixvavan.success.app.main.net.push.GCMManager;

public class GCMService {

    private final String GOOGLE_PROJECT_ID = "YOUR_GCM_SENDER_ID";
    private static GCMService instance;

    private GCMService() { }

    public synchronized static GCMService getInstance() {
        if (instance == null) {
            instance = new GCMService();
        }
        return instance;
    }

    public void initGCM(Activity activity) {
        Context context = activity.getApplicationContext();
        GCMRegistrar.checkManifest(context);
        String gcmId = GCMRegistrar.getRegistrationId(context);
        // A null or empty stored id means no registration yet: registration is started with the
        // sender id and GCMManager is told to wait for the id.
        if (gcmId == null || "".equals(gcmId)) {
            GCMRegistrar.register(context, GOOGLE_PROJECT_ID);
            GCMManager.getInstance().setWaitingForGCMId();
        }
        else {
            GCMManager.getInstance().setGcmId(gcmId);
        }
    }
}
