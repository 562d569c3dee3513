/*
 * Holds one platform-specific account helper. Each subclass registers itself on construction, and
 * getInstance returns the most recently constructed one, or null before any exists.
 */
package net.ixvavan.success.app.main.net.oauth;

public abstract class BaseAccountUtil {

    protected static BaseAccountUtil instance;

    protected BaseAccountUtil() {
        instance = this;
    }

    public synchronized static BaseAccountUtil getInstance() {
        return instance;
    }

    public abstract String getAccountName() throws NoAccountsException;

    public abstract void invalidateToken(String token);

}
