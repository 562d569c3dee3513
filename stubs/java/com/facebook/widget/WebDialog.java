// Stand-in for the Facebook SDK 3.x WebDialog: showing it ends at once in the cancel path.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Context context, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        listener.onComplete(null, new FacebookOperationCanceledException("Facebook dialogs are not available"));
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private OnCompleteListener listener;

        /**
         * The session and parameters are dropped, whereas the SDK's builder passes them to the
         * request dialog.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, listener);
        }
    }
}
