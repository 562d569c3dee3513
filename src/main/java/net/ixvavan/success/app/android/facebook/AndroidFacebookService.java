/*
 * Connects the game's Facebook features to the Facebook Android SDK session model. The hosting
 * activity calls init and then forwards its lifecycle callbacks and onActivityResult. onCreate
 * must come first, because it creates the UiLifecycleHelper that the other forwarding methods use.
 * Session changes go through onSessionStateChanged, which resumes a delayed friend pick and
 * fetches the player's own Facebook id and token. Friend picking starts PickFriendsActivity and
 * passes the picked id and name to the registered PickFriendCallback; invites show a requests
 * WebDialog once a session is open.
 */
package net.ixvavan.success.app.android.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.Arrays;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.facebook.BaseFacebookService;
import net.ixvavan.success.app.main.facebook.Friend;
import net.ixvavan.success.app.main.packages.BasePackageService;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.Log;
import net.ixvavan.success.app.main.util.StringUtil;

public class AndroidFacebookService extends BaseFacebookService {
    /**
     * Request code for PickFriendsActivity. onActivityResult handles it itself and hands any other
     * code to the active Session.
     */
    private static final int PICK_FRIEND_FOR_INVITE = 1;

    /**
     * Parameter keys read by the requests dialog in openInviteDialog.
     */
    private static final String PARAM_TO = "to";
    private static final String PARAM_MESSAGE = "message";

    private UiLifecycleHelper lifecycleHelper;

    private final Activity activity;

    // Set when the friend picker has to wait until the session has been opened.
    boolean pickFriendsWhenSessionOpened;

    /**
     * Extra keys in the picker result intent. Package-private so code in this package can use the
     * same names.
     */
    static final String PICKED_FRIEND_ID = "PICKED_FRIEND_ID";
    static final String PICKED_FRIEND_NAME = "PICKED_FRIEND_NAME";

    /**
     * Created only by the first init call; getInstance throws until then.
     */
    private static AndroidFacebookService instance = null;

    private AndroidFacebookService(final Activity activity) {
        this.activity = activity;
    }

    synchronized static public void init(Activity activity) {
        if (instance == null) {
            instance = new AndroidFacebookService(activity);
        }
    }

    synchronized static public AndroidFacebookService getInstance() {
        if (instance == null) {
            throw new RuntimeException("AndroidFacebookService need to be initialized before use.");
        }
        return instance;
    }

    /**
     * The helper's status callback sends every session change to onSessionStateChanged, the same
     * handler used when opening a session for the friend picker.
     */
    public void onCreate(Bundle savedInstanceState) {
        lifecycleHelper = new UiLifecycleHelper(activity, new Session.StatusCallback() {
            @Override
            public void call(final Session session, final SessionState state, final Exception exception) {
                onSessionStateChanged(session, state);
            }
        });

        lifecycleHelper.onCreate(savedInstanceState);
    }

    public void onPause() {
        lifecycleHelper.onPause();
    }

    public void onStop() {
        lifecycleHelper.onStop();
    }


    public void onDestroy() {
        lifecycleHelper.onDestroy();
    }

    public void onResume() {
        lifecycleHelper.onResume();
    }

    /**
     * The lifecycle helper sees every result first. Then picker results are decoded here, and any
     * other request code goes to the active session so a pending login can finish.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case PICK_FRIEND_FOR_INVITE:
            // With no result intent there is no picked friend to report.
            if (data == null) {
                return;
            }

            final String id = data.getStringExtra(PICKED_FRIEND_ID);

            // A missing id means nothing was picked. The name is passed as returned, and nothing
            // happens if no callback is registered.
            if (id != null) {
                final String name = data.getStringExtra(PICKED_FRIEND_NAME);
                final PickFriendCallback pickFriendCallback = getPickFriendCallback();
                if (pickFriendCallback != null) {
                    pickFriendCallback.onFriendPicked(id, name);
                }
            }
            break;

        default:
            final Session session = Session.getActiveSession();

            if (session != null) {
                session.onActivityResult(activity, requestCode, resultCode, data);
            }
            break;
        }
    }

    public void onSaveInstanceState(final Bundle outState) {
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void openInviteDialog(final String to) {
        // allowLoginUI is true, so login UI may appear. The dialog is built only in a callback
        // whose state is opened; other states do nothing.
        Session.openActiveSession(activity, true, new Session.StatusCallback() {

            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (state.isOpened()) {
                    // The dialog is a view, so it is built and shown on the activity's UI thread
                    // rather than in the session callback.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            final Bundle params = new Bundle();
                            params.putString(PARAM_MESSAGE, I18N.get("mainmenu_msg.facebook.invite.msg"));
                            params.putString(PARAM_TO, to);

                            // Add parameter which enables the 'new' app requests dialog.
                            params.putString("frictionless", "1");

                            // The builder uses the current active session, which openActiveSession
                            // has just opened.
                            Dialog requestsDialog =
                                    (new WebDialog.RequestsDialogBuilder(activity,
                                            Session.getActiveSession(),
                                            params))
                                            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                                                @Override
                                                public void onComplete(
                                                        Bundle values,
                                                        FacebookException error) {
                                                    // not a big deal if the user canceled the dialog
                                                    if (error != null && !(error instanceof FacebookOperationCanceledException)) {
                                                        Log.error("Failed to invite");
                                                    }

                                                }

                                            })
                                            .build();

                            Window requestsDialogWindow = requestsDialog.getWindow();

                            // Fullscreen flag on the dialog window, set before show.
                            requestsDialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            requestsDialog.show();
                        }
                    });

                }
            }
        });
    }

    @Override
    public void getFriends(GetFriendsCallback getFriendsCallback) {
        // Reports an empty friend list straight away, on the calling thread.
        getFriendsCallback.onFriendsReturned(Arrays.asList(new Friend[0]));
    }

    @Override
    public boolean useStandardFriendPicker() {
        return true;
    }

    @Override
    public boolean showFBConnectMsg() {
        // Depends only on whether the Facebook app is installed, as the package service reports
        // it.
        return BasePackageService.getInstance().isFacebookInstalled();
    }

    @Override
    public void pickFriend() {
        startPickFriendsActivity();
    }

    @Override
    public void login(boolean allowLoginUI) {
        final Session session = Session.getActiveSession();

        if ((session == null) || !session.isOpened()) {
            Session.openActiveSession(activity, allowLoginUI, new Session.StatusCallback() {

                @Override
                public void call(final Session session, final SessionState state, final Exception exception) {
                    setSelfUserId(session, state);
                }
            });
        }
    }

    /**
     * Sends an async /me request. Its result is stored only when a user is returned, Main is
     * initialised, and both the id and the token are non-empty.
     */
    private void setSelfUserId(final Session session, final SessionState state) {

        if (state.isOpened()) {
            final Request meRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

                @Override
                public void onCompleted(final GraphUser user, final Response response) {
                    if ((user != null) && Main.instance.isInited()) {
                        final String id = user.getId();
                        final String token = session.getAccessToken();

                        if (!StringUtil.isEmpty(id) && !StringUtil.isEmpty(token)) {
                            setSelfUserId(id, token);
                        }
                    }
                }
            });

            meRequest.executeAsync();
        }
    }

    /**
     * Returns true when a session is already open. Otherwise it starts opening one with login UI
     * and returns false, and the caller puts off the picker.
     */
    private boolean ensureOpenSessionForFriendPicker() {
        boolean openSession = true;

        if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
            Session.openActiveSession(activity, true, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    onSessionStateChanged(session, state);
                }
            });
            openSession = false;
        }

        return openSession;
    }

    /**
     * The flag is cleared before the picker starts, so a later opened callback does not launch it
     * again.
     */
    private void onSessionStateChanged(Session session, SessionState state) {
        if (pickFriendsWhenSessionOpened && state.isOpened()) {
            pickFriendsWhenSessionOpened = false;
            startPickFriendsActivity();
        }
        setSelfUserId(session, state);
    }

    /**
     * Example: with no open session, ensureOpenSessionForFriendPicker returns false and the flag
     * is set. The opened callback reaches onSessionStateChanged, which clears the flag and calls
     * this method again, and now the picker starts.
     */
    private void startPickFriendsActivity() {
        if (ensureOpenSessionForFriendPicker()) {
            Intent intent = new Intent(activity, PickFriendsActivity.class);
            PickFriendsActivity.populateParameters(intent, null, false, true);
            activity.startActivityForResult(intent, PICK_FRIEND_FOR_INVITE);
        } else {
            pickFriendsWhenSessionOpened = true;
        }
    }

}
