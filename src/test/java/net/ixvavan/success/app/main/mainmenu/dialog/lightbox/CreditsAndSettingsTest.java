/*
 * Starts one signed-up game on the games list, shared by the whole class. Its settings file has
 * chat notifications off and game notifications on. One test opens the credits and checks that a
 * line does not wrap. The other opens the settings, reads both toggles and turns game
 * notifications off. It then waits on the executor and checks the saved file. Because both tests
 * share that one game, each closes its lightbox again before it returns.
 */
package net.ixvavan.success.app.main.mainmenu.dialog.lightbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.ingame.state.SignedUpGame;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.util.I18N;

/**
 * The credits and the notification settings, opened from the games list.
 */
public class CreditsAndSettingsTest {

    @BeforeClass
    public static void start() throws Exception {
        // Chat notifications were turned off before this start.
        SignedUpGame.start("settings.json", "{chatNotificationsEnabled:false,gameNotificationsEnabled:true}");
    }

    @Test
    public void creditsShowTheirLinesUnbroken() throws Exception {
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(HeadlessGame.findButton("info_normal")));
        HeadlessGame.waitUntil(() -> HeadlessGame.findText("Programming: Erik Sample") != null, 20);
        HeadlessGame.onRenderThread(() -> {
            Label line = HeadlessGame.findText("Programming: Erik Sample");
            // A preferred height below two line heights means the label was laid out as a single
            // line and not wrapped.
            assertTrue(line.getPrefHeight() < 2 * line.getStyle().font.getLineHeight());
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.close"));
        // The lightbox must be off the stage before the other test looks for buttons on the games
        // list.
        HeadlessGame.waitUntil(() -> CreditsLightbox.getInstance().getStage() == null, 20);
    }

    @Test
    public void settingsShowTheKeptChoiceAndKeepANewOne() throws Exception {
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(HeadlessGame.findButton("settings_normal")));
        // The settings lightbox counts as shown once a button with this finder name is visible,
        // and that button is treated as the game toggle.
        HeadlessGame.waitUntil(() -> HeadlessGame.findButton("button unselected") != null, 20);
        HeadlessGame.onRenderThread(() -> {
            Button game = HeadlessGame.findButton("button unselected");
            Button chat = null;
            // The chat toggle is any other sibling button whose style has a checked drawable; if
            // several match, the last one found wins.
            for (Actor actor : game.getParent().getChildren()) {
                if (actor != game && actor instanceof Button && ((Button) actor).getStyle().checked != null) {
                    chat = (Button) actor;
                }
            }
            // The chat toggle is off as the start file set it, and the game toggle is on.
            assertFalse(chat.isChecked());
            assertTrue(game.isChecked());
            return HeadlessGame.click(game);
        });
        // The click has already taken effect in Settings, read here on the render thread.
        assertFalse(HeadlessGame.onRenderThread(() -> Settings.getInstance().isGameNotificationsEnabled()));
        CountDownLatch written = new CountDownLatch(1);
        // A task on the executor counts the latch down, so the file is read only after the
        // executor has reached it.
        Executor.getInstance().submit(written::countDown);
        written.await();
        String saved = new String(Files.readAllBytes(Paths.get(HeadlessGame.LOCAL_DIR + "settings.json")));
        // Neither key may read true: chat stays off from the start file, and game was just
        // switched off.
        assertFalse(saved.contains("chatNotificationsEnabled:true") || saved.contains("gameNotificationsEnabled:true"));
        HeadlessGame.clickText(I18N.get("ui.close"));
        HeadlessGame.waitUntil(() -> SettingsLightbox.getInstance().getStage() == null, 20);
    }
}
