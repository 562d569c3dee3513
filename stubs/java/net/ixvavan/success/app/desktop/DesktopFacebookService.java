// Stand-in for the Facebook sign-in service on the desktop: nobody is ever logged in to Facebook here.
package net.ixvavan.success.app.desktop;

import net.ixvavan.success.app.main.facebook.BaseFacebookService;

public class DesktopFacebookService extends BaseFacebookService {

    @Override
    public void getFriends(GetFriendsCallback getFriendsCallback) {
        getFriendsCallback.onError();
    }

    @Override
    public void login(boolean loginFlag) {
    }

    @Override
    public boolean showFBConnectMsg() {
        return false;
    }

    @Override
    public void pickFriend() {
    }

    @Override
    public boolean useStandardFriendPicker() {
        return false;
    }

    @Override
    public void openInviteDialog(String message) {
    }
}
