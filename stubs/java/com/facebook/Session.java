// Stand-in for the Facebook SDK 3.x Session: Facebook sign-in is not rebuilt, so no session ever opens.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

    private static Session activeSession;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Every attempt ends as a failed login.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        activeSession = new Session();
        callback.call(activeSession, SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Facebook sign-in is not available"));
        return activeSession;
    }

    public boolean isOpened() {
        return false;
    }

    public String getAccessToken() {
        return null;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
