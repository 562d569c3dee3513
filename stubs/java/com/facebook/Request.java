// Stand-in for the Facebook SDK 3.x Request: with no open session every request ends in its error path.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.List;

public class Request {

    private final Runnable onError;

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private Request(Runnable onError) {
        this.onError = onError;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(() -> callback.onCompleted(null, new Response()));
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(() -> callback.onCompleted(null, new Response()));
    }

    public void executeAsync() {
        onError.run();
    }
}
