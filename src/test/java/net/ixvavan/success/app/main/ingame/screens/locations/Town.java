package net.ixvavan.success.app.main.ingame.screens.locations;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.SignedUpGame;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.ActionLightbox;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.games.GamesUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;

/**
 * A local game started from the games list as a user starts it, and the location menus used as a
 * user uses them: the location UI is shown, a menu entry is selected and the action dialog's
 * button is clicked, so each action goes through BaseLocationUI's pipeline.
 */
public class Town {

    private static final String PROFILE = "{id:1,username:bob,password:secret,firstTutorialComplete:true,tutorialMsgShown:true,"
            + "backButtonMsgShown:true,firstJobMsgShown:true,avatarDTO:{male:true,skin:skin1,eyes:eyes_1c,hair:hair_4a,mouth:mouth1}}";

    /**
     * An endless solo game, or a game against the computer, in its first week on the map, with
     * every job open.
     */
    public static void start(boolean solo) throws Exception {
        luck(0.99f);
        HeadlessGame.start("profile.json", PROFILE);
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == GamesUI.getInstance(), 30);
        if (solo) {
            run(() -> UIManager.getInstance().setGameUI(NewGameUI.getInstance()));
            HeadlessGame.clickText(I18N.get("ui.solo.game"));
            HeadlessGame.clickText(I18N.get("mainmenu_msg.endless.game.endless"));
            SignedUpGame.waitForMap();
        } else {
            SignedUpGame.startAgainstComputer(Difficulty.EASY);
        }
        luck(null);
    }

    public static <T> T run(Callable<T> call) throws Exception {
        return HeadlessGame.onRenderThread(call);
    }

    public static void run(Runnable call) throws Exception {
        HeadlessGame.onRenderThread(() -> {
            call.run();
            return null;
        });
    }

    public static Player me() {
        return PlayerManager.getPlayer();
    }

    public static float value(GameValue.ValueType type) throws Exception {
        return run(() -> me().getValue(type));
    }

    public static void set(GameValue.ValueType type, float value) throws Exception {
        run(() -> me().setGameValue(type, value));
    }

    /**
     * Shows the location, as arriving there from the map does, and waits until its menu takes
     * input and the greeting is said.
     */
    public static void enter(BaseLocationUI ui) throws Exception {
        run(() -> {
            UIManager.getInstance().setGameUI(MapUI.getInstance());
            UIManager.getInstance().setGameUI(ui);
        });
        HeadlessGame.waitUntil(() -> !ui.getMenuContainer().isDisabled() && ui.talkLabel.getText().toString().trim().length() > 0, 20);
    }

    /**
     * Selects the current menu's first submenu of this type, or, given an item type, the submenu
     * for that item, and waits until the menu takes input again.
     */
    public static void open(BaseLocationUI ui, Object type) throws Exception {
        run(() -> ui.getMenuContainer().itemSelected(find(ui, i -> i instanceof Menu
                && (((Menu) i).getMenuType() == type || ((Menu) i).getItem() != null && ((Menu) i).getItem().getType() == type))));
        HeadlessGame.waitUntil(() -> !ui.getMenuContainer().isDisabled(), 20);
    }

    /**
     * Selects the current menu's first action of this type (and item type, when given) and, if
     * it asks for confirmation, clicks the dialog's button for it.
     */
    public static GameAction choose(BaseLocationUI ui, GameAction.ActionType type, Object itemType) throws Exception {
        return choose(ui, a -> a.isType(type) && (itemType == null || a.getItem().getType() == itemType));
    }

    public static GameAction choose(BaseLocationUI ui, Predicate<GameAction> which) throws Exception {
        ActionMenuItem item = select(ui, which);
        if (item.showDialog()) {
            press(ActionLightbox.getInstance(), item.getGameAction().getActionType());
        }
        return item.getGameAction();
    }

    /**
     * Selects the menu entry as choose does, without confirming it.
     */
    public static ActionMenuItem select(BaseLocationUI ui, Predicate<GameAction> which) throws Exception {
        ActionMenuItem item = run(() -> (ActionMenuItem) find(ui, i -> i instanceof ActionMenuItem && which.test(((ActionMenuItem) i).getGameAction())));
        run(() -> ui.getMenuContainer().itemSelected(item));
        return item;
    }

    /**
     * Clicks the location's work button.
     */
    public static void work(BaseLocationUI ui) throws Exception {
        HeadlessGame.waitUntil(() -> ui.findActor(ActorNames.WORK_BUTTON.name()) != null && ui.findActor(ActorNames.WORK_BUTTON.name()).isVisible(), 20);
        run(() -> HeadlessGame.click(ui.findActor(ActorNames.WORK_BUTTON.name())));
    }

    /**
     * Clicks the OK of the message or dialog on top.
     */
    public static void ok() throws Exception {
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
    }

    /**
     * Ends the turn, clicks OK on the week summary and waits for the next week to start, where
     * nothing breaks and every job stays open.
     */
    public static void nextWeek() throws Exception {
        nextWeek(0.99f);
    }

    /**
     * Ends the week as nextWeek does, with every chance roll coming out as this number.
     */
    public static void nextWeek(float roll) throws Exception {
        int week = run(() -> Game.getInstance().getWeek());
        luck(roll);
        try {
            run(() -> Game.getInstance().endTurn());
            HeadlessGame.clickText(I18N.get("ui.ok.caps"));
            HeadlessGame.waitUntil(() -> Game.getInstance().getWeek() == week + 1 && Game.getInstance().isInTurn(), 20);
        } finally {
            luck(null);
        }
    }

    /**
     * Makes every chance roll come out as this number in [0, 1), so 0 makes every chance happen
     * and 0.99 almost none, every random pick the first and every range its low end plus this
     * share; null gives the game its own random numbers back.
     */
    public static void luck(Float roll) throws Exception {
        Field random = RandomUtil.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(RandomUtil.instance, roll == null ? new SecureRandom() : new SecureRandom() {
            @Override
            public float nextFloat() {
                return roll;
            }

            @Override
            public double nextDouble() {
                return roll;
            }

            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
    }

    /**
     * Clicks the dialog's button for this action type once the dialog shows it.
     */
    public static void press(Group dialog, GameAction.ActionType type) throws Exception {
        HeadlessGame.waitUntil(() -> dialog.getStage() != null && dialog.findActor(type.name()) != null, 20);
        run(() -> HeadlessGame.click(dialog.findActor(type.name())));
    }

    public static boolean offers(BaseLocationUI ui, Predicate<GameAction> which) throws Exception {
        return run(() -> find(ui, i -> i instanceof ActionMenuItem && which.test(((ActionMenuItem) i).getGameAction())) != null);
    }

    private static MenuItem find(BaseLocationUI ui, Predicate<MenuItem> which) {
        for (MenuItem item : ui.getMenuContainer().getCurrent().getMenuItems()) {
            if (which.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * What the location's speech bubble shows.
     */
    public static String said(BaseLocationUI ui) throws Exception {
        return run(() -> ui.talkLabel.getText().toString());
    }

    /**
     * Asserts that the bubble shows one of the variants of this phrase key.
     */
    public static void assertSaid(BaseLocationUI ui, String key, Object... params) throws Exception {
        String said = said(ui);
        List<String> variants = Arrays.asList(ResourceBundle.getBundle("i18n/phrase").getString(key.substring("phrase.".length())).split("\\|"));
        assertTrue(said + " is not " + variants, variants.stream().anyMatch(v -> java.text.MessageFormat.format(v.replace("'", "''"), params).equals(said)));
    }
}
