/*
 * Checked exception that wraps a given exception as its cause and holds no further state.
 */
package net.ixvavan.success.app.main.net.oauth;

@SuppressWarnings("serial")
public class TransientAuthException extends Exception {

    public TransientAuthException(Exception ioEx) {
        super(ioEx);
    }
}
