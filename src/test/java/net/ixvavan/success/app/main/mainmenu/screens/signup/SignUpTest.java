/*
 * Signs up through the UI: chooses a hair option on the avatar screen, enters a name and confirms.
 * It then checks the games list greeting and the profile file written locally. Finally it checks
 * that the server now refuses the same name to another client.
 */
package net.ixvavan.success.app.main.mainmenu.screens.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.player.profile.LocalProfileDTO;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;

public class SignUpTest {

    @Test
    public void aNewUserPicksANameAndAnAvatarAndReachesTheGamesList() throws Exception {
        StandInGame.start();
        StandInGame.waitForUI(SignUpUI.class);

        StandInGame.clickText(I18N.get("ui.picture"));
        // This hair click is what makes the saved hair differ from hair_4a, which is checked
        // below.
        StandInGame.clickImage("data/images/menu/avatar/avatar.atlas", "hair_normal");
        StandInGame.clickText(I18N.get("ui.ok.caps"));
        // The name is entered only after the avatar dialog is closed with OK.
        StandInGame.enterUsername("dave");
        StandInGame.clickText(I18N.get("ui.ok.caps"));

        StandInGame.waitForUI(GamesUI.class);
        StandInGame.waitForText(I18N.getWithParams("ui.logged.in", "dave"), 10);
        final FileHandle profileFile = Gdx.files.local(LocalProfileService.getProfileFilename());
        // The profile file can be written after the games list appears, so the test polls for it.
        StandInGame.waitFor(profileFile::exists, 10);
        // The file is read as UTF-8 and parsed with the game's own JsonUtil into a
        // LocalProfileDTO.
        LocalProfileDTO profile = JsonUtil.getInstance().fromJson(LocalProfileDTO.class, profileFile.readString("UTF-8"));
        assertEquals("dave", profile.getUsername());
        // The id and the password in the profile come from the server's sign-up answer.
        assertNotNull(profile.getId());
        assertNotNull(profile.getPassword());
        assertNotEquals("hair_4a", profile.getAvatarDTO().getHair());
        // The server made the user: the name is taken now.
        assertEquals(SignUpResponseDTO.ResponseType.ERROR_NAME_EXISTS, StandInGame.otherSignsUp("dave").getResponseType());
    }
}
