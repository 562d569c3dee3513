/*
 * Registers a name over HTTP, then signs up with the same name through the UI. The game must show
 * the name-exists message, stay on the sign-up screen and write no local profile.
 */
package net.ixvavan.success.app.main.mainmenu.screens.signup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;

public class NameTakenTest {

    @Test
    public void aNameAnotherClientSignedUpWithIsTaken() throws Exception {
        StandInGame.start();
        StandInGame.otherSignsUp("carol");

        StandInGame.signUp("carol");

        StandInGame.waitForText(I18N.get("mainmenu_msg.signup.name.exists"), 20);
        assertSame(SignUpUI.getInstance(), UIManager.getInstance().getGameUI());
        assertFalse(LocalProfileService.getInstance().hasProfile());
    }
}
