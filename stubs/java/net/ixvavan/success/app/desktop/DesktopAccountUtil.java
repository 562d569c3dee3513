// Stand-in for the phone's account manager on the desktop: the account name is the system property accountName.
package net.ixvavan.success.app.desktop;

import net.ixvavan.success.app.main.net.oauth.BaseAccountUtil;
import net.ixvavan.success.app.main.net.oauth.NoAccountsException;

public class DesktopAccountUtil extends BaseAccountUtil {

    @Override
    public String getAccountName() throws NoAccountsException {
        String accountName = System.getProperty("accountName");
        if (accountName == null || accountName.isEmpty()) {
            throw new NoAccountsException();
        }
        return accountName;
    }

    @Override
    public void invalidateToken(String token) {
    }
}
