// Stand-in for the GCM client library's GCMRegistrar: GCM is gone, so registering ends in SERVICE_NOT_AVAILABLE.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class GCMRegistrar {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private GCMRegistrar() {
    }

    /**
     * Throws IllegalStateException when the manifest does not declare the app's C2D_MESSAGE permission.
     */
    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    /**
     * No registration is ever stored, so this is always empty.
     */
    public static String getRegistrationId(Context context) {
        return "";
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.putExtra("error", "SERVICE_NOT_AVAILABLE");
        startIntentService(context, intent);
    }

    static void startIntentService(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
