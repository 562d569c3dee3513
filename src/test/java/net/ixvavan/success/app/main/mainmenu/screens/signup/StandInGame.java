package net.ixvavan.success.app.main.mainmenu.screens.signup;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.player.profile.avatar.AvatarService;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.io.JsonUtil;
import net.ixvavan.success.dto.user.signup.SignUpDTO;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;
import net.ixvavan.success.stub.server.StandInServer;

/**
 * The game as the desktop joins it (HeadlessGame), pointed at the stand-in server, which is started
 * here on a free port. A test plays the user through it: clicks land on the stage where the actor
 * is drawn, text is what the user types into the desktop's text dialog, and what the screen says is
 * read from its visible labels. Another player is a plain HTTP client of the stand-in.
 */
public class StandInGame {

    private static final Gson GSON = new Gson();
    private static String baseUrl;

    /**
     * Starts the stand-in, then the game with the given local files (name, json, ...).
     */
    public static void start(String... nameAndJson) throws Exception {
        HttpServer server = new StandInServer(48L * 3600L * 1000L).start(0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("jsonBaseUrl", baseUrl);
        HeadlessGame.start(nameAndJson);
    }

    // ---------------------------------------------------------------- the user

    /**
     * Signs up as a new user would who keeps the default avatar: the name goes into the name
     * field's dialog, OK, and yes to signing up without an avatar of one's own.
     */
    public static void signUp(String username) throws Exception {
        waitForUI(SignUpUI.class);
        enterUsername(username);
        clickText(I18N.get("ui.ok.caps"));
        clickText(I18N.get("mainmenu_msg.yes"));
    }

    public static void enterUsername(String username) throws Exception {
        HeadlessGame.typeNext(username);
        click(TextField.class, field -> true);
        waitFor(() -> HeadlessGame.nothingToType() && find(TextField.class, field -> true).isTouchable(), 10);
    }

    /**
     * Clicks the topmost visible label with this text, which is how a button with that text is
     * clicked too.
     */
    public static void clickText(final String text) throws Exception {
        waitForText(text, 20);
        click(Label.class, label -> label.getText().toString().equals(text));
    }

    /**
     * Clicks the topmost visible button that shows this atlas region.
     */
    public static void clickImage(final String atlasPath, final String regionName) throws Exception {
        final Object region = HeadlessGame.onRenderThread(() -> AssetUtil.get(atlasPath, TextureAtlas.class).findRegion(regionName));
        click(Button.class, button -> button.getStyle().up instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) button.getStyle().up).getRegion() == region);
    }

    private static <T extends Actor> void click(final Class<T> type, final Predicate<T> which) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            Actor actor = find(type, which);
            if (actor == null) {
                throw new AssertionError("nothing to click: " + type.getSimpleName());
            }
            Stage stage = actor.getStage();
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(point);
            stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            return null;
        });
    }

    /**
     * The texts of the visible labels, in drawing order.
     */
    public static List<String> shownTexts() throws Exception {
        return HeadlessGame.onRenderThread(StandInGame::texts);
    }

    public static void waitForText(final String text, long seconds) throws Exception {
        waitForTexts(texts -> texts.contains(text), "\"" + text + "\" shown", seconds);
    }

    public static void waitForTextGone(final String text, long seconds) throws Exception {
        waitForTexts(texts -> !texts.contains(text), "\"" + text + "\" gone", seconds);
    }

    private static void waitForTexts(Predicate<List<String>> condition, String what, long seconds) throws Exception {
        try {
            HeadlessGame.waitUntil(() -> condition.test(texts()), seconds);
        } catch (AssertionError e) {
            throw new AssertionError("not " + what + "; shown: " + shownTexts());
        }
    }

    private static List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (Label label : HeadlessGame.visible(Label.class, Main.getStage().getRoot(), new ArrayList<Label>())) {
            texts.add(label.getText().toString());
        }
        return texts;
    }

    /**
     * Waits until the game shows a screen of this class.
     */
    public static void waitForUI(final Class<? extends BaseGameUI> ui) throws Exception {
        HeadlessGame.waitUntil(() -> ui.isInstance(UIManager.getInstance().getGameUI()), 30);
    }

    public static void waitFor(java.util.concurrent.Callable<Boolean> condition, long seconds) throws Exception {
        HeadlessGame.waitUntil(condition, seconds);
    }

    /**
     * The topmost (last drawn) visible match, or null. Call on the render thread.
     */
    private static <T extends Actor> T find(Class<T> type, Predicate<T> which) {
        T found = null;
        for (T actor : HeadlessGame.visible(type, Main.getStage().getRoot(), new ArrayList<T>())) {
            if (which.test(actor)) {
                found = actor;
            }
        }
        return found;
    }


    // ---------------------------------------------------------------- another player

    /**
     * Another player signs up with the default avatar, as a second client would.
     */
    public static SignUpResponseDTO otherSignsUp(String username) throws Exception {
        SignUpDTO signUp = new SignUpDTO();
        signUp.setUsername(username);
        signUp.setAvatarJson(HeadlessGame.onRenderThread(() -> JsonUtil.getInstance().toJson(AvatarService.getInstance().getDefaultAvatarDTO())));
        signUp.setAccountName("other");
        return post("/success/user/signUp.json", signUp, null, SignUpResponseDTO.class);
    }

    /**
     * A POST of JSON to the stand-in, with Basic auth of the given user unless that is null.
     */
    public static <T> T post(String uri, Object body, SignUpResponseDTO user, Class<T> answerType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("jsonBaseUrl") + uri).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (user != null) {
            String credentials = user.getUserId() + ":" + user.getPassword();
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException(uri + " answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), answerType);
        }
    }
}
