// Stand-in for the GCM client library's GCMBroadcastReceiver, the manifest receiver: passes GCM intents to <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GCMRegistrar.startIntentService(context, new Intent(intent));
    }
}
