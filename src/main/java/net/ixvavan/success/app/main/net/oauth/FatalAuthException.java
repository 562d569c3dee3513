/*
 * Checked exception that only wraps a given exception as its cause and holds no further state.
 */
package net.ixvavan.success.app.main.net.oauth;

@SuppressWarnings("serial")
public class FatalAuthException extends Exception {
    public FatalAuthException(Exception ex){
        super(ex);
    }

}
