/*
 * Callback that receives either the parsed response or a JsonClientException for one request.
 */
package net.ixvavan.success.app.main.net.json.client;

public interface NetResponseCallback<T> {

    void onResponse(T returnObject);

    void onFail(JsonClientException exception);

}
