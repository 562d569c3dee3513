/*
 * Starts the game with nothing in its local folder and expects the sign-up screen to become the
 * current game UI.
 */
package net.ixvavan.success.app.desktop;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.ixvavan.success.app.main.mainmenu.screens.signup.SignUpUI;
import net.ixvavan.success.app.main.ui.UIManager;

public class DesktopStartTest {

    @Test
    public void newUserReachesSignUp() throws Exception {
        HeadlessGame.start();
        // Fails with "timed out" after 30 seconds.
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == SignUpUI.getInstance(), 30);
        assertSame(SignUpUI.getInstance(), UIManager.getInstance().getGameUI());
    }
}
