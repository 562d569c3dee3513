/*
 * Starts the game with a profile.json already in the local folder and expects it to skip sign-up
 * and show the games list.
 */
package net.ixvavan.success.app.desktop;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.ui.UIManager;

public class ProfileStartTest {

    @Test
    public void savedProfileGoesStraightToGamesList() throws Exception {
        // The arguments alternate between file name and content; this profile has an id,
        // credentials and a full avatar.
        HeadlessGame.start("profile.json", "{id:1,username:bob,password:secret,avatarDTO:{male:true,skin:skin1,eyes:eyes_1c,hair:hair_4a,mouth:mouth1}}");
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == GamesUI.getInstance(), 30);
        assertSame(GamesUI.getInstance(), UIManager.getInstance().getGameUI());
    }
}
