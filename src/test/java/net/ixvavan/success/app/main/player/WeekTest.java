/*
 * Checks a solo game's first weeks through the steps a player takes: the new-game screen starts an
 * endless solo game, clicks on map actors walk the player, and running out of time ends the week.
 * The first test compares the time a walk costs with its route length. It then lets time run out
 * mid-walk and reads the saved games file for the finished week. The second test ends two weeks in
 * a row, buying food in between, and compares the time each new week starts with. Both tests share
 * one signed-up game started once for the class, and each starts its own solo game.
 */
package net.ixvavan.success.app.main.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.map.MapLocationItem;
import net.ixvavan.success.app.main.ingame.screens.map.MapService;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.state.SignedUpGame;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.WeekSummaryLightbox;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.util.I18N;

/**
 * A week of a solo game: walking spends its time, its end is saved and summed up, and the next
 * week starts with the time hunger leaves.
 */
public class WeekTest {

    @BeforeClass
    public static void start() throws Exception {
        SignedUpGame.start();
    }

    /**
     * Opens the new-game screen directly, then clicks solo, endless goals and start, and returns
     * once the map is up.
     */
    private static void startSolo() throws Exception {
        HeadlessGame.onRenderThread(() -> {
            UIManager.getInstance().setGameUI(NewGameUI.getInstance());
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.solo.game"));
        HeadlessGame.clickText(I18N.get("mainmenu_msg.endless.game.goals"));
        HeadlessGame.clickText(I18N.get("ui.start.game"));
        SignedUpGame.waitForMap();
    }

    @Test
    public void walkingSpendsTheWeekWhoseEndIsSavedAndSummedUp() throws Exception {
        startSolo();
        final Player self = HeadlessGame.onRenderThread(PlayerManager::getPlayer);
        final MapLocationItem bank = MapUI.getInstance().getLocationToMapItem().get(LocationType.BANK);
        // The expected cost is the road-grid route length from home to the bank, divided by 11 and
        // multiplied by 5000. A route 22 long would cost 22 / 11 * 5000 = 10000 time.
        final float routeCost = HeadlessGame.onRenderThread(() -> MapService.getInstance().getRouteGridLength(
                MapService.getInstance().getRouteRoadGrid(self.homeGridPosition, bank.getMapGridPosition())) / 11f * 5000f);
        final float timeBefore = HeadlessGame.onRenderThread(() -> self.getValue(GameValue.ValueType.TIME));
        walkTo(LocationType.BANK);
        HeadlessGame.waitUntil(() -> UIManager.getInstance().getGameUI() == bank.getTargetScreen(), 30);
        // A difference of up to 1 is allowed for float rounding.
        assertEquals(timeBefore - routeCost, HeadlessGame.onRenderThread(() -> self.getValue(GameValue.ValueType.TIME)), 1f);

        // Back on the map with almost no time: it runs out on the way.
        HeadlessGame.onRenderThread(() -> {
            UIManager.getInstance().setGameUI(MapUI.getInstance());
            // Only 100 time is left, less than the walk to the second-hand shop needs, so the walk
            // stops partway with the short time-up message.
            self.getGameValue(GameValue.ValueType.TIME).set(100f);
            return null;
        });
        walkTo(LocationType.SECOND_HAND);
        HeadlessGame.waitUntil(() -> HeadlessGame.findText(I18N.get("messages.time.up.map.short")) != null, 20);
        // Time-up has been signaled, and the player has stopped instead of finishing the route.
        assertTrue(HeadlessGame.onRenderThread(() -> Game.getInstance().isTimeUpSignaled() && !self.isMoving()));
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));

        HeadlessGame.waitUntil(() -> WeekSummaryLightbox.getInstance().getStage() != null, 20);
        // The summary heading is the one for week 1.
        assertNotNull(HeadlessGame.onRenderThread(() -> HeadlessGame.findText(I18N.getWithParams("ui.week.summary.heading", 1))));
        CountDownLatch written = new CountDownLatch(1);
        // Waits until a task queued on the Executor at this point has run, and only then reads the
        // games file.
        Executor.getInstance().submit(written::countDown);
        written.await();
        String saved = new String(Files.readAllBytes(Paths.get(GamePersist.getGamesFilename())));
        // The save holds this game's id directly followed by week 1, in the file's unquoted key
        // format.
        assertTrue(saved.contains("gameID:" + Game.getInstance().getGameID() + ",week:1,"));
    }

    @Test
    public void nextWeekStartsWithTheTimeHungerLeaves() throws Exception {
        startSolo();
        final Player self = HeadlessGame.onRenderThread(PlayerManager::getPlayer);
        endWeek();
        HeadlessGame.onRenderThread(() -> {
            // Not fed last week: a quarter of the hours less, and told so.
            assertEquals(35000f, self.getValue(GameValue.ValueType.TIME), 0f);
            assertEquals(12f, self.getValue(GameValue.ValueType.HUNGER), 0f);
            assertNotNull(HeadlessGame.findText(I18N.get("messages.did.not.eat")));
            for (GameAction food : ActionsRegister.getInstance().getActions(ActionsRegister.RegisterActionType.BUY_FOOD)) {
                GameValue filling = food.getValueEffect(GameValue.ValueType.HUNGER);
                // Buys the first food whose hunger effect removes at least 12, enough to clear the
                // 12 the last week left; the purchase must succeed.
                if (filling != null && filling.getValue() <= -12f) {
                    assertTrue(food.doAction().isOK());
                    break;
                }
            }
            assertEquals(0f, self.getValue(GameValue.ValueType.HUNGER), 0f);
            return null;
        });
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        endWeek();
        HeadlessGame.onRenderThread(() -> {
            // After a week in which the player was fed, the next week starts with 50000 time
            // instead of 35000, and the did-not-eat message does not show. Hunger is back at 12
            // after that week.
            assertEquals(50000f, self.getValue(GameValue.ValueType.TIME), 0f);
            assertEquals(12f, self.getValue(GameValue.ValueType.HUNGER), 0f);
            assertEquals(null, HeadlessGame.findText(I18N.get("messages.did.not.eat")));
            return null;
        });
    }

    /**
     * Time runs out on the map; OK on the message and on the week summary starts the next week.
     */
    private static void endWeek() throws Exception {
        SignedUpGame.timeUpOnTheMap();
        HeadlessGame.waitUntil(() -> WeekSummaryLightbox.getInstance().getStage() != null, 20);
        HeadlessGame.clickText(I18N.get("ui.ok.caps"));
        // The week is over once the summary has left the stage and the new week's turn is running.
        HeadlessGame.waitUntil(() -> WeekSummaryLightbox.getInstance().getStage() == null && Game.getInstance().isInTurn(), 20);
    }

    private static void walkTo(final LocationType location) throws Exception {
        // Clicks the map actor named after the location type, as a tap on that place does.
        HeadlessGame.onRenderThread(() -> HeadlessGame.click(Main.getStage().getRoot().findActor(location.name())));
    }
}
