/*
 * Checked exception that wraps a given exception as its cause and adds nothing else.
 */
package net.ixvavan.success.app.main.net.oauth;

@SuppressWarnings("serial")
public class RecoverableException extends Exception {
    public RecoverableException(Exception exception) {
        super(exception);
    }
}
