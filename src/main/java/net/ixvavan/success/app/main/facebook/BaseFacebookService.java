/*
 * Base for Facebook integrations: a subclass constructor registers the singleton, and getInstance
 * throws before that. Subclasses implement login, friend listing, picking and invites. The base
 * holds the pick-friend callback and a login-on-resume flag, and passes the user's id and token to
 * the local profile.
 */
package net.ixvavan.success.app.main.facebook;

import java.util.List;

import net.ixvavan.success.app.main.player.profile.LocalProfileService;

public abstract class BaseFacebookService {

    protected static BaseFacebookService instance;
    /**
     * Kept until replaced, so the next picked friend goes to whichever callback was set last.
     */
    private PickFriendCallback pickFriendCallback;

    /**
     * Only stored here; read back through isLoginOnAppResumed.
     */
    private boolean loginOnAppResumed;

    protected BaseFacebookService() {
        instance = this;
    }

    public static synchronized BaseFacebookService getInstance() {
        if (instance == null) {
            throw new RuntimeException("BaseFacebookService need to be initialized before use.");
        }
        return instance;
    }

    public void setPickFriendCallback(PickFriendCallback pickFriendCallback) {
        this.pickFriendCallback = pickFriendCallback;
    }

    public PickFriendCallback getPickFriendCallback() {
        return pickFriendCallback;
    }

    public abstract void getFriends(GetFriendsCallback getFriendsCallback);
    public abstract void login(boolean loginFlag);
    public abstract boolean showFBConnectMsg();
    public abstract void pickFriend();
    public abstract boolean useStandardFriendPicker();
    public abstract void openInviteDialog(String message);

    protected void setSelfUserId(String id, String token) {
        // Subclasses call this after login so the local profile records the user's id and token.
        LocalProfileService.getInstance().setFacebookId(id, token);
    }

    public interface PickFriendCallback {
        void onFriendPicked(String id, String name);
    }

    /**
     * Each friends request ends in one of three outcomes: a list of friends, a cancel or an error.
     */
    public interface GetFriendsCallback {
        void onFriendsReturned(List<Friend> friends);
        void onCancel();
        void onError();
    }

    public void setLoginOnAppResumed(boolean loginOnAppResumed) {
        this.loginOnAppResumed = loginOnAppResumed;
    }

    public boolean isLoginOnAppResumed() {
        return loginOnAppResumed;
    }
}
