// Stand-in for the phone's contacts on the desktop: there are none to share the game with.
package net.ixvavan.success.app.desktop;

import net.ixvavan.success.app.main.contacts.BaseContactsService;
import net.ixvavan.success.app.main.util.I18N;

public class DesktopContactsService extends BaseContactsService {

    @Override
    public void shareGame() {
    }

    @Override
    public String getShareButtonText() {
        return I18N.get("ui.contacts");
    }
}
