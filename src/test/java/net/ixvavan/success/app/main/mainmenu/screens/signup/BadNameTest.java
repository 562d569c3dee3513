package net.ixvavan.success.app.main.mainmenu.screens.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

public class BadNameTest {

    @Test
    public void aNameTooShortOrWithoutLettersOrDigitsIsNotSent() throws Exception {
        StandInGame.start();

        // The field keeps letters and digits only: "x!" becomes "x", one letter too short.
        StandInGame.signUp("x!");
        StandInGame.waitForText(I18N.get("mainmenu_msg.signup.short.username"), 20);
        StandInGame.clickText(I18N.get("ui.ok.caps"));

        // "!?" leaves the field empty.
        StandInGame.signUp("!?");
        StandInGame.waitForText(I18N.get("mainmenu_msg.signup.empty.username"), 20);

        assertSame(SignUpUI.getInstance(), UIManager.getInstance().getGameUI());
        assertFalse(LocalProfileService.getInstance().hasProfile());
        // Nothing reached the server: the name is still free.
        assertEquals(SignUpResponseDTO.ResponseType.OK, StandInGame.otherSignsUp("x").getResponseType());
    }
}
