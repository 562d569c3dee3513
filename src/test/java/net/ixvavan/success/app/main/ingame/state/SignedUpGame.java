package net.ixvavan.success.app.main.ingame.state;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.computer.DifficultyUI;
import net.ixvavan.success.app.main.net.game.NetPlayers;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.dto.user.signup.SignUpResponseDTO;
import net.ixvavan.success.stub.server.StandInServer;

/**
 * The game of a user who signed up at the stand-in server and has seen the tutorial prompt,
 * started on the games list; the list's sync then works as on the desktop.
 */
public class SignedUpGame {

    /**
     * Starts the stand-in, signs "bob" up, then starts the game with his profile and the given
     * further local files (name, json, ...).
     */
    public static void start(String... nameAndJson) throws Exception {
        System.setProperty("jsonBaseUrl", "http://127.0.0.1:" + new StandInServer(48L * 3600L * 1000L).start(0).getAddress().getPort());
        SignUpResponseDTO user = NetPlayers.signUp("bob");
        String[] files = new String[nameAndJson.length + 2];
        files[0] = "profile.json";
        files[1] = "{id:" + user.getUserId() + ",username:bob,password:" + user.getPassword()
                + ",firstTutorialComplete:true,tutorialMsgShown:true,avatarDTO:{male:true,skin:skin1,eyes:eyes_1c,hair:hair_4a,mouth:mouth1}}";
        System.arraycopy(nameAndJson, 0, files, 2, nameAndJson.length);
        HeadlessGame.start(files);
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == GamesUI.getInstance(), 30);
    }

    /**
     * New game against the computer from its difficulty screen on: the goals stay at their
     * midpoints. Returns once the map shows the first turn.
     */
    public static void startAgainstComputer(final Difficulty difficulty) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            DifficultyUI.getInstance().handle(difficulty);
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.start.game"));
        waitForMap();
    }

    public static void waitForMap() throws Exception {
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == MapUI.getInstance() && Game.getInstance().isInTurn(), 30);
    }

    /**
     * Time runs out on the map, as it does while walking, and the user confirms the message.
     */
    public static void timeUpOnTheMap() throws Exception {
        HeadlessGame.onRenderThread(() -> {
            PlayerManager.getPlayer().getGameValue(GameValue.ValueType.TIME).set(0f);
            MapUI.getInstance().timeUp();
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
    }

    /**
     * The user's turn ends on the map and the computer's begins.
     */
    public static void endOwnTurnOnTheMap() throws Exception {
        timeUpOnTheMap();
        HeadlessGame.waitUntil(() -> PlayerManager.computerIsPlaying() && Game.getInstance().isInTurn(), 20);
    }
}
