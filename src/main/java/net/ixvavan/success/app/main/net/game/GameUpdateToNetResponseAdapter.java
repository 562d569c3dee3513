/*
 * Adapts a GameUpdateCallback to a typed network callback. It ignores the returned object, so the
 * caller learns only that the request has ended.
 */
package net.ixvavan.success.app.main.net.game;

import net.ixvavan.success.app.main.game.GameUpdateCallback;
import net.ixvavan.success.app.main.net.json.client.JsonClientException;
import net.ixvavan.success.app.main.net.json.client.NetResponseCallback;

class GameUpdateToNetResponseAdapter<T> implements NetResponseCallback<T> {

    private GameUpdateCallback updateCallback;

    GameUpdateToNetResponseAdapter(GameUpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onResponse(T returnObject) {
        updateCallback.onUpdateResult();
    }

    /**
     * A failure is reported through the same onUpdateResult call as success, so the callback
     * cannot tell the two outcomes apart.
     */
    @Override
    public void onFail(JsonClientException exception) {
        updateCallback.onUpdateResult();
    }
}
