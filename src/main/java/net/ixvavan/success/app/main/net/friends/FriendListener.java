/*
 * Callback run when a friend is added or marked as played against.
 */
package net.ixvavan.success.app.main.net.friends;

public interface FriendListener {

    void onFriendsUpdated();
}
