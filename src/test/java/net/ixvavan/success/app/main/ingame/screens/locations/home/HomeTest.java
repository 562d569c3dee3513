/*
 * Tests the home location in a headless solo game by driving its screen the way a player would.
 * Each test sets values and items through the Town helpers, enters HomeUI, opens an item, chooses
 * an action, and then checks the phrase shown and the values or items that changed. Only one game
 * is started, once for the whole class, so each test first removes or adds the items it relies on
 * and sets the values it checks, rather than assuming a fresh player. The clickInternet helper
 * finds a page area by its position and clicks it.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home;

import static net.ixvavan.success.app.main.ingame.screens.locations.Town.assertSaid;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.choose;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.enter;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.me;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.open;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.press;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.run;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.set;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.screens.locations.Town;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.item.BankAccountItem;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.ComputerItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.StereoItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.TVItem;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisPlantsItem;
import net.ixvavan.success.app.main.ingame.screens.locations.home.item.CannabisSeedsItem;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.ActionLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.RentLightbox;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.RepairLightbox;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.util.I18N;

/**
 * Home in a solo game: the computer's internet, growing cannabis, broken things and the rent.
 */
public class HomeTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once before every test, so all four tests play in the same game and share one
        // player.
        Town.start(true);
    }

    @Test
    public void theComputerGoesOnlineToTweetAndBuySeeds() throws Exception {
        // HomeUI is a single instance, so entering it again later in the test shows the same
        // screen.
        HomeUI ui = HomeUI.getInstance();
        set(ValueType.CASH, 1000f);
        set(ValueType.TIME, 50000f);
        // addIfNotExists keeps this to one computer even if an earlier test already gave the
        // player one.
        run(() -> me().addIfNotExists(new ComputerItem()));
        // Seeds are removed first, so the hasItem check at the end can only pass through the
        // purchase made here.
        run(() -> me().getItems().removeIf(item -> item.isType(ItemType.CANNABIS_SEEDS)));
        enter(ui);
        open(ui, ItemType.COMPUTER);
        choose(ui, ActionType.GO_INTERNET, null);
        // Happiness is read after GO_INTERNET is chosen, so the comparison below measures the
        // tweet alone.
        float happiness = value(ValueType.HAPPINESS);
        // Clicks the 140-wide area whose x is 29; the TWEET press that follows needs the lightbox
        // this click opens.
        clickInternet(29);
        press(ActionLightbox.getInstance(), ActionType.TWEET);
        assertSaid(ui, "phrase.home.tweet.ok");
        assertTrue(value(ValueType.HAPPINESS) > happiness);
        // Time went from 50000 to 45000, so the tweet cost 5000.
        assertEquals(45000f, value(ValueType.TIME), 0f);
        // The area at x 183 is the one whose BUY action gives seeds, as the two checks below show.
        clickInternet(183);
        press(ActionLightbox.getInstance(), ActionType.BUY);
        assertSaid(ui, "phrase.home.buy.ok.cannabis.seeds");
        assertTrue(run(() -> me().hasItem(ItemType.CANNABIS_SEEDS)));
    }

    @Test
    public void cannabisGrowsFromSeedsInSoilAndIsSmokedThroughAPipe() throws Exception {
        HomeUI ui = HomeUI.getInstance();
        set(ValueType.TIME, 50000f);
        run(() -> {
            // Soil, cannabis and any water pipe are cleared, so the first attempts to plant and to
            // smoke fail because an item is missing.
            me().getItems().removeIf(item -> item.isType(ItemType.SOIL) || item.isType(ItemType.CANNABIS) || item.isType(ItemType.WATER_PIPE));
            me().addIfNotExists(new CannabisSeedsItem());
        });
        enter(ui);
        open(ui, ItemType.CANNABIS_SEEDS);
        choose(ui, ActionType.PLANT_SEEDS, null);
        assertSaid(ui, "phrase.home.plant.seeds.fail.soil");
        // Adding soil turns the same PLANT_SEEDS choice from the soil failure into success.
        run(() -> me().addItem(new BaseItem(ItemType.SOIL, 50f, -2, "data/images/ingame/location/supermarket/supermarket_items.atlas", "Garden Soil")));
        choose(ui, ActionType.PLANT_SEEDS, null);
        assertSaid(ui, "phrase.home.plant.seeds.ok");
        // Planting uses up both the soil and the seeds.
        assertFalse(run(() -> me().hasItem(ItemType.SOIL) || me().hasItem(ItemType.CANNABIS_SEEDS)));

        // seven weeks of growing, watered every week
        CannabisPlantsItem plants = run(() -> (CannabisPlantsItem) me().getItem(ItemType.CANNABIS_PLANTS));
        // Each loop pass calls the plant's hooks in turn order, with watering between the start
        // and the end of the week. Seven passes stand for the seven weeks.
        run(() -> {
            for (int week = 0; week < 7; week++) {
                plants.updateAtNewTurn(me());
                plants.setWatered();
                plants.updateAtEndTurn(me());
            }
        });
        // The screen is entered again, so the item list shows the plants that were grown while off
        // screen.
        enter(ui);
        open(ui, ItemType.CANNABIS_PLANTS);
        // The yield is read before harvesting because it fills in the option text clicked below
        // and the amount expected afterwards.
        int yield = plants.getYield();
        choose(ui, ActionType.HARVEST, null);
        // Picks the harvest option labelled with the maximum yield; its text carries the yield as
        // a parameter.
        HeadlessGame.clickText(I18N.getWithParams("phrase.home.yield.max", yield));
        Town.ok();
        Item cannabis = run(() -> me().getItem(ItemType.CANNABIS));
        // After harvesting the full yield, the cannabis amount equals the yield.
        assertEquals(yield, cannabis.getAmount(), 0f);

        open(ui, ItemType.CANNABIS);
        choose(ui, ActionType.SMOKE_CANNABIS, null);
        // Smoking without a water pipe is refused with its own phrase.
        assertSaid(ui, "phrase.home.smoke.cannabis.fail.pipe");
        run(() -> me().addItem(new BaseItem(ItemType.WATER_PIPE, 30f, -2, "data/images/ingame/location/second_hand/second_hand_items.atlas", "water-pipe")));
        choose(ui, ActionType.SMOKE_CANNABIS, null);
        assertSaid(ui, "phrase.home.smoke.cannabis.ok");
        // The cannabis object is the one held before smoking, and one smoke takes 5 from it: a
        // yield of 20 leaves 15.
        assertEquals(yield - 5f, cannabis.getAmount(), 0f);
        assertTrue(run(() -> me().hasItem(ItemType.STONED)));
    }

    @Test
    public void brokenThingsAreRepairedOrThrownAway() throws Exception {
        // The TV is kept as a reference so the repair dialog's item can be compared against it by
        // identity.
        Item tv = new TVItem();
        run(() -> {
            // Electronics are cleared, so only this TV and this stereo can break, together with
            // the clothes added below.
            me().getItems().removeIf(item -> item.isType(ItemType.COMPUTER) || item.isType(ItemType.TV) || item.isType(ItemType.STEREO));
            me().addItem(tv);
            me().addItem(new StereoItem());
            me().addItem(new ClothesItem(ItemType.CASUAL_CLOTHES, 120f, 6, DressCode.CASUAL, "data/images/ingame/location/clothes/clothes_items_preload.atlas", "Men - Casual"));
        });
        set(ValueType.CASH, 1000f);
        set(ValueType.HUNGER, 0f);
        // a week in which everything that can break does
        Town.nextWeek(0f);
        // Two repair dialogs are expected, one for each broken item. Their order is not fixed, so
        // each dialog is checked for which item it shows.
        for (int broken = 0; broken < 2; broken++) {
            // Waits for the repair lightbox to be on a stage, up to the limit of 20.
            HeadlessGame.waitUntil(() -> RepairLightbox.getInstance().getStage() != null, 20);
            boolean isTv = run(() -> RepairLightbox.getInstance().getItem() == tv);
            // The TV is repaired and the other item is thrown away.
            press(RepairLightbox.getInstance(), isTv ? ActionType.REPAIR : ActionType.THROW);
        }
        assertFalse(tv.isBroken());
        // Repairing cost 5% of the TV's current price, rounded: at a price of 400 that is 20,
        // leaving 980 of the 1000 cash.
        assertEquals(1000f - Math.round(0.05f * tv.getCurrentPrice()), value(ValueType.CASH), 0.01f);
        assertFalse(run(() -> me().hasItem(ItemType.STEREO)));
    }

    @Test
    public void rentShortInItsWeekIsTakenFromTheAccountAndThingsTheWeekAfter() throws Exception {
        set(ValueType.CASH, 50f);
        // Weeks are advanced until the rent item appears, with hunger set to zero before each
        // week.
        while (!run(() -> me().hasItem(ItemType.RENT))) {
            set(ValueType.HUNGER, 0f);
            Town.nextWeek();
        }
        // Rent arrived in a week that is a multiple of 4.
        assertEquals(0, run(() -> Game.getInstance().getWeek()) % 4);
        float rent = run(() -> me().getItem(ItemType.RENT).getPrice());
        // the first week short only brings a warning
        HeadlessGame.clickText(I18N.getWithParams("item.rent.due.cash.under.first", Math.round(rent)));
        // The first short week gives the rent dialog no PAY_RENT button.
        assertNull(run(() -> RentLightbox.getInstance().findActor(ActionType.PAY_RENT.name())));
        Town.ok();

        BankAccountItem account = new BankAccountItem();
        Item stereo = new StereoItem();
        run(() -> {
            // Any old account and every sellable item are removed, so the stereo is the only thing
            // that can be sold to cover the rent.
            me().getItems().removeIf(item -> item.isType(ItemType.BANK_ACCOUNT) || item.isSellable());
            account.deposit(100f);
            me().addItem(account);
            me().addItem(stereo);
        });
        set(ValueType.HUNGER, 0f);
        Town.nextWeek();
        // The balance is read after the week passes, so the expected cash uses the balance at the
        // moment the rent is taken.
        float balance = account.getValue();
        // The stereo's value is read before it is sold, because it is gone once the rent is paid.
        float stereoValue = run(() -> stereo.getValue());
        // behind: the cash, then the account, then the stereo, with what is left over paid back
        HeadlessGame.clickText(I18N.getWithParams("item.rent.due.cash.under.second", Math.round(rent)));
        // The first press is on the rent dialog. The two that follow answer the action lightboxes
        // for the account and for the stereo.
        press(RentLightbox.getInstance(), ActionType.PAY_RENT);
        press(ActionLightbox.getInstance(), ActionType.PAY_RENT);
        press(ActionLightbox.getInstance(), ActionType.PAY_RENT);
        assertFalse(run(() -> me().hasItem(ItemType.RENT) || me().hasItem(ItemType.STEREO)));
        assertEquals(0f, account.getValue(), 0f);
        // Example: with rent 300, cash 50 and a balance of 100, the stereo has to cover 150; a
        // stereo worth 200 then leaves 50 in cash.
        assertEquals(stereoValue - (rent - 50f - balance), value(ValueType.CASH), 0.01f);
    }

    /**
     * Clicks the internet page's area that starts at this x.
     */
    private static void clickInternet(float x) throws Exception {
        // Only the direct children of the internet lightbox that are Groups are searched, and then
        // only their own children.
        run(() -> {
            for (Actor child : InternetLightbox.getInstance().getChildren()) {
                if (child instanceof Group) {
                    for (Actor area : ((Group) child).getChildren()) {
                        // The x is compared exactly as a float, and the width has to be 140, so an
                        // area with the same x but another width is skipped.
                        if (area.getX() == x && area.getWidth() == 140f) {
                            // Returning from inside the loops ends the search at the first match
                            // and hands back the click's result.
                            return HeadlessGame.click(area);
                        }
                    }
                }
            }
            // If nothing matches, the test fails with the x it looked for.
            throw new AssertionError("no area at " + x);
        });
    }
}
