// Stand-in for Google Play services' GoogleAuthUtil: clears the token from the device's account store.
package com.google.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken("com.google", token);
    }
}
