/*
 * Runs each location's main action as a player would, through Town's helpers, in one solo game
 * shared by every test in the class. A test enters a location, picks menu entries and dialog
 * buttons, and then checks three things: the phrase the location said, the player's values read on
 * the render thread, and the player's items. JUnit sets no order among the tests, so each test
 * sets the cash, time, hunger, job or items it depends on rather than relying on an earlier test.
 * Helpers that fix luck restore real randomness in a finally block, so a failed test cannot leave
 * later rolls fixed.
 */
package net.ixvavan.success.app.main.ingame.screens.locations;

import static net.ixvavan.success.app.main.ingame.screens.locations.Town.assertSaid;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.choose;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.enter;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.me;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.open;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.run;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.set;
import static net.ixvavan.success.app.main.ingame.screens.locations.Town.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import net.ixvavan.success.app.desktop.HeadlessGame;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.job.Job;
import net.ixvavan.success.app.main.ingame.job.JobService;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.BankUI;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.ClothesUI;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.ElectronicsUI;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.FridgeItem;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.item.TVItem;
import net.ixvavan.success.app.main.ingame.screens.locations.fastfood.FastFoodUI;
import net.ixvavan.success.app.main.ingame.screens.locations.gym.GymUI;
import net.ixvavan.success.app.main.ingame.screens.locations.home.HomeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.office.OfficeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.SecondHandUI;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.SupermarketUI;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.UnemploymentUI;
import net.ixvavan.success.app.main.ingame.screens.locations.university.UniversityUI;
import net.ixvavan.success.app.main.ingame.ui.dialog.lightbox.ActionLightbox;
import net.ixvavan.success.app.main.ingame.values.GameValue.ValueType;
import net.ixvavan.success.app.main.util.I18N;
import net.ixvavan.success.app.main.util.math.RangeFloat;

/**
 * Each location's main action, used from its menu in a solo game.
 */
public class LocationActionsTest {

    /**
     * Runs once for the class, so every test acts on the same player; Town.start(true) fixes luck
     * at 0.99 while the game starts and gives the game its own random numbers back afterwards.
     */
    @BeforeClass
    public static void start() throws Exception {
        Town.start(true);
    }

    /**
     * Buys one item from each of five shops, then checks which purchases are kept, worn or eaten,
     * and how the kept food affects the next week.
     */
    @Test
    public void eachShopSellsFromItsMenu() throws Exception {
        set(ValueType.CASH, 5000f);
        // Dropping any TV, food or water pipe means none of these purchases meets the one-per-type
        // refusal tested below; the fridge is added before the supermarket buy because the
        // next-week check further down depends on food kept in it.
        run(() -> {
            me().getItems().removeIf(item -> item.isType(ItemType.TV) || item.isType(ItemType.FOOD) || item.isType(ItemType.WATER_PIPE));
            me().addIfNotExists(new FridgeItem(800f, 0.05f, new RangeFloat(.05f, 1.05f), 8));
        });
        // Each row holds the location UI, the item type to buy and the phrase key the seller must
        // say; the loop casts the cells in that order.
        Object[][] shops = {
                {ElectronicsUI.getInstance(), ItemType.TV, "phrase.electronics.buy.ok.tv"},
                {SupermarketUI.getInstance(), ItemType.FOOD, "phrase.supermarket.buy.ok.food"},
                {SecondHandUI.getInstance(), ItemType.WATER_PIPE, "phrase.second_hand.buy.ok"},
                {ClothesUI.getInstance(), ItemType.BUSINESS_WEAR, "phrase.clothes.buy.ok.business.wear"},
                {FastFoodUI.getInstance(), ItemType.BURGER, "phrase.fast_food.buy.ok.burger"}};
        // For each shop the cash is read just before buying, so the check covers that purchase
        // alone; with 5000 cash and a TV priced p, cash must read 5000 - p, within 0.01.
        for (Object[] shop : shops) {
            BaseLocationUI ui = (BaseLocationUI) shop[0];
            enter(ui);
            float cash = value(ValueType.CASH);
            // choose returns the action of the selected menu entry, and its item carries the price
            // the shop charged.
            Item item = choose(ui, ActionType.BUY, shop[1]).getItem();
            assertSaid(ui, (String) shop[2]);
            assertEquals(cash - item.getPrice(), value(ValueType.CASH), 0.01f);
        }
        // TV, food and water pipe are kept as items, while business wear is checked through the
        // clothes' dress code on the next line.
        assertTrue(run(() -> me().hasItem(ItemType.TV) && me().hasItem(ItemType.FOOD) && me().hasItem(ItemType.WATER_PIPE)));
        assertEquals(DressCode.BUSINESS, run(() -> me().getClothes().getDressCode()));
        // a meal is eaten at once: hunger falls, nothing is kept
        assertEquals(0f, value(ValueType.HUNGER), 0f);
        assertFalse(run(() -> me().hasItem(ItemType.BURGER)));
        // food in the fridge keeps hunger from taking time next week
        set(ValueType.HUNGER, 12f);
        // nextWeek ends the turn with every roll at 0.99, so almost no chance event happens; a
        // TIME of exactly 50000 then shows that the hunger of 12 took none of the week.
        Town.nextWeek();
        assertEquals(50000f, value(ValueType.TIME), 0f);
        // The player counts as having eaten last week, which confirms the stored food was used.
        assertFalse(run(() -> me().didNotEatLastWeek()));
    }

    /**
     * Three refusals at the electronics shop: a type already owned, a missing dependency, and too
     * little cash.
     */
    @Test
    public void buyingFailsOnTheLimitAMissingItemAndTooLittleCash() throws Exception {
        ElectronicsUI ui = ElectronicsUI.getInstance();
        // The added TV makes the TV entry hit the one-TV limit.
        run(() -> me().addIfNotExists(new TVItem()));
        enter(ui);
        // one TV at most, and a projector needs a computer: the dialog says so and offers no Buy
        Town.select(ui, a -> a.getItem().isType(ItemType.TV));
        // clickText on the phrase both proves the dialog shows it and is the step that closes it
        // or moves on.
        HeadlessGame.clickText(I18N.get("phrase.has.item"));
        // Dialog buttons are named after their action type, as Town.press relies on, so a null
        // lookup means the dialog has no Buy button.
        assertNull(run(() -> ActionLightbox.getInstance().findActor(ActionType.BUY.name())));
        // The dialog is closed before the next entry is selected, because select acts on the
        // location's current menu.
        Town.ok();
        Town.select(ui, a -> a.getItem().isType(ItemType.PROJECTOR));
        HeadlessGame.clickText(I18N.getInsertSubject("phrase.missing.dependency", ItemType.COMPUTER.getShortName()));
        Town.ok();
        // too little cash: nothing changes and the seller says so
        set(ValueType.CASH, 10f);
        // With 10 cash the stereo purchase is refused; choose still returns the action, and the
        // checks below show nothing changed.
        choose(ui, ActionType.BUY, ItemType.STEREO);
        assertSaid(ui, "phrase.electronics.buy.cash.under");
        assertEquals(10f, value(ValueType.CASH), 0f);
        assertFalse(run(() -> me().hasItem(ItemType.STEREO)));
    }

    /**
     * Workouts are offered only after a gym card is bought.
     */
    @Test
    public void gymSellsMembershipsThatOpenWorkouts() throws Exception {
        GymUI ui = GymUI.getInstance();
        set(ValueType.CASH, 1000f);
        enter(ui);
        // offers looks only at the current menu's entries, so this checks the location's main menu
        // before the card exists.
        assertFalse(Town.offers(ui, a -> a.isType(ActionType.WORK_OUT)));
        choose(ui, ActionType.BUY, ItemType.GYM_CARD);
        float health = value(ValueType.HEALTH);
        float time = value(ValueType.TIME);
        // A null item type matches any WORK_OUT action in the current menu.
        choose(ui, ActionType.WORK_OUT, null);
        assertSaid(ui, "phrase.gym.workout.ok");
        assertTrue(value(ValueType.HEALTH) > health);
        // A workout takes exactly 5000 time; health is only checked to rise.
        assertEquals(time - 5000f, value(ValueType.TIME), 0f);
    }

    /**
     * Opens an account, deposits and withdraws, tracking both the account value and the cash.
     */
    @Test
    public void bankKeepsAccountsForDepositsAndWithdrawals() throws Exception {
        BankUI ui = BankUI.getInstance();
        set(ValueType.CASH, 250f);
        enter(ui);
        open(ui, Menu.MenuType.BANK_ACCOUNT);
        // The account's price comes off the 250 at once, and the checks below subtract it.
        Item account = choose(ui, ActionType.BUY, ItemType.BANK_ACCOUNT).getItem();
        assertSaid(ui, "phrase.bank.buy.ok");
        // A deposit moves 100 into the account, so cash reads 250 - 100 - price = 150 - price.
        choose(ui, ActionType.DEPOSIT, null);
        assertSaid(ui, "phrase.bank.deposit.ok");
        assertEquals(100f, account.getValue(), 0f);
        assertEquals(150f - account.getPrice(), value(ValueType.CASH), 0.01f);
        // A withdrawal brings the 100 back, leaving the account at 0 and the cash at 250 - price.
        choose(ui, ActionType.WITHDRAW, null);
        assertSaid(ui, "phrase.bank.withdraw.ok");
        assertEquals(0f, account.getValue(), 0f);
        assertEquals(250f - account.getPrice(), value(ValueType.CASH), 0.01f);
    }

    @Test
    public void employmentOfficeHiresAndTheJobsLocationPaysShifts() throws Exception {
        UnemploymentUI office = UnemploymentUI.getInstance();
        // Clearing the job makes the office hire from scratch.
        run(() -> me().setJob(null));
        enter(office);
        open(office, Menu.MenuType.JOBS_FAST_FOOD);
        // The first APPLY_FOR_JOB entry in the fast-food jobs submenu hires the player as a cook.
        choose(office, ActionType.APPLY_FOR_JOB, null);
        assertSaid(office, "phrase.employment.apply.for.job.ok");
        Job job = run(() -> me().getJob());
        assertSame(Job.JobType.COOK, job.getType());

        FastFoodUI restaurant = FastFoodUI.getInstance();
        set(ValueType.CASH, 0f);
        set(ValueType.TIME, 50000f);
        enter(restaurant);
        // Work is started from the location's work button, not from a menu entry.
        Town.work(restaurant);
        assertSaid(restaurant, "phrase.fast_food.work.ok");
        // One shift pays six times the job's salary.
        assertEquals(job.getSalary() * 6f, value(ValueType.CASH), 0.01f);
        assertEquals(45000f, value(ValueType.TIME), 0f);
    }

    @Test
    public void universityEnrollsAndTeaches() throws Exception {
        UniversityUI ui = UniversityUI.getInstance();
        set(ValueType.CASH, 1000f);
        set(ValueType.TIME, 50000f);
        enter(ui);
        // Enrolling in BF charges its price; the action dialog stays on screen and offers STUDY
        // next.
        Item study = choose(ui, ActionType.ENROLL, ItemType.BF).getItem();
        assertSaid(ui, "phrase.university.enroll.ok");
        assertEquals(1000f - study.getPrice(), value(ValueType.CASH), 0.01f);
        // press waits until the open dialog shows the STUDY button, then clicks it.
        Town.press(ActionLightbox.getInstance(), ActionType.STUDY);
        assertSaid(ui, "phrase.university.study.ok");
        // One study session adds exactly 1 to EDUCATION_F and takes 5000 time.
        assertEquals(1f, value(ValueType.EDUCATION_F), 0f);
        assertEquals(45000f, value(ValueType.TIME), 0f);
        // Cancel closes the dialog left open after studying.
        HeadlessGame.clickText(I18N.get("ui.cancel"));
    }

    @Test
    public void officeEmployeesStealStationery() throws Exception {
        OfficeUI ui = OfficeUI.getInstance();
        // A janitor job at the office is what puts the steal action in the office menu.
        run(() -> me().setJob(JobService.getInstance().getJob(Job.JobType.JANITOR, LocationType.OFFICE)));
        enter(ui);
        // At 0.99 almost no chance happens, so the theft succeeds; the finally block restores real
        // rolls even if choose fails.
        Town.luck(0.99f);
        try {
            choose(ui, ActionType.STEAL, ItemType.STATIONARY);
        } finally {
            Town.luck(null);
        }
        assertSaid(ui, "phrase.office.steal.ok");
        assertTrue(run(() -> me().hasItem(ItemType.STATIONARY)));
    }

    @Test
    public void homeUsesAndSellsOwnedItems() throws Exception {
        HomeUI ui = HomeUI.getInstance();
        set(ValueType.TIME, 50000f);
        run(() -> me().addIfNotExists(new TVItem()));
        enter(ui);
        // The TV submenu is found by its item's type, not by a menu type.
        open(ui, ItemType.TV);
        float happiness = value(ValueType.HAPPINESS);
        // Watching TV raises happiness and takes 5000 of the 50000 set above.
        choose(ui, ActionType.WATCH_TV, null);
        assertSaid(ui, "phrase.home.watch.tv.ok.tv");
        assertTrue(value(ValueType.HAPPINESS) > happiness);
        assertEquals(45000f, value(ValueType.TIME), 0f);

        float cash = value(ValueType.CASH);
        // Selling pays the TV's current value, not its price.
        Item tv = choose(ui, ActionType.SELL, null).getItem();
        assertSaid(ui, "phrase.home.sell.ok");
        assertEquals(cash + tv.getValue(), value(ValueType.CASH), 0.01f);
        assertFalse(run(() -> me().hasItem(ItemType.TV)));
    }

    @Test
    public void clothesWearOutAndDecideWhereThePlayerIsServed() throws Exception {
        // Adds casual clothes that the next week's end lets expire; hunger is set to 0 first so it
        // plays no part in that week.
        run(() -> me().addItem(new ClothesItem(ItemType.CASUAL_CLOTHES, 120f, 1, DressCode.CASUAL, "data/images/ingame/location/clothes/clothes_items_preload.atlas", "Men - Casual")));
        set(ValueType.HUNGER, 0f);
        Town.nextWeek();
        // The message that the clothes expired and left the player naked must appear before it can
        // be acknowledged.
        HeadlessGame.clickText(I18N.get("item.clothes.expired.naked"));
        Town.ok();
        // naked: the supermarket sends the player away, the clothes shop still serves
        enter(SupermarketUI.getInstance());
        // A menu actor with no parent means the supermarket shows no menu to the naked player.
        assertFalse(run(() -> SupermarketUI.getInstance().getMenuContainer().getUIActor().hasParent()));
        assertSaid(SupermarketUI.getInstance(), "phrase.greeting.dresscode.naked");
        enter(ClothesUI.getInstance());
        assertTrue(run(() -> ClothesUI.getInstance().getMenuContainer().getUIActor().hasParent()));

        // casual clothes do not meet an assistant manager's dress code: no work button
        set(ValueType.CASH, 1000f);
        // The casual clothes are bought at the clothes shop, which still served the naked player.
        choose(ClothesUI.getInstance(), ActionType.BUY, ItemType.CASUAL_CLOTHES);
        run(() -> me().setJob(JobService.getInstance().getJob(Job.JobType.ASSISTANT_MANAGER, LocationType.FAST_FOOD)));
        enter(FastFoodUI.getInstance());
        // Casual clothes fail the assistant manager's dress code, so the service offers no work
        // action and the greeting names the job's dress code.
        assertFalse(run(() -> FastFoodUI.getInstance().getService().isWorkActionAvailable()));
        assertSaid(FastFoodUI.getInstance(), "phrase.greeting.dresscode.job");
    }
}
