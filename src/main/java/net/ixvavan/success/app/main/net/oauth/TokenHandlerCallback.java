/*
 * Callback that reports either a token string on success or a bare failure with no details.
 */
package net.ixvavan.success.app.main.net.oauth;

public interface TokenHandlerCallback {

    void onTokenSet(String token);

    void onFail();

}
