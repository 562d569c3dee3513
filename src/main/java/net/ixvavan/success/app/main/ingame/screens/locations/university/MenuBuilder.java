/*
 * Builds the university location's menus from the player's current state each time build is
 * called. The result is a main menu with at most one enroll or study action per degree type, plus
 * an optional cannabis sale submenu. Every action created is wrapped in an ActionMenuItem that
 * reports selection to the shared callback, and is also registered with the global
 * ActionsRegister. Which action a degree gets depends on whether the player holds that item,
 * whether it is completed, and whether its prerequisite degrees are completed.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.university;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.SharedConstants;
import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.LabelMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.university.action.EnrollAction;
import net.ixvavan.success.app.main.ingame.screens.locations.university.action.SellCannabisAction;
import net.ixvavan.success.app.main.ingame.screens.locations.university.action.StudyAction;
import net.ixvavan.success.app.main.ingame.screens.locations.university.item.StudyItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;

class MenuBuilder extends LocationMenuBuilder {

    /**
     * Atlas path handed to every StudyItem and StudyAction built here; UniversityUI holds the same
     * path for its cannabis bag image.
     */
    private final String atlas = "data/images/ingame/location/university/university_items.atlas";

    /**
     * Receives the results of every action built here; UniversityUI passes itself in.
     */
    private ActionResultListener resultListener;
    private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;

    MenuBuilder(final ActionResultListener resultListener, final LocationService locationService,
            final MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
        super(locationService);
        this.resultListener = resultListener;
        this.actionItemSelected = actionItemSelected;
    }

    /**
     * currentMenu only decides whether an empty cannabis sale menu is still produced; the returned
     * map is the inherited menus collection filled through add.
     */
    @Override
    public Map<Menu.MenuType, Menu> build(final Menu currentMenu) {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        Menu mainMenu = new Menu(menuItems, Menu.MenuType.LOCATION_MAIN);
        add(mainMenu);
        Player player = PlayerManager.getPlayer();

        // Build Main menu
        buildMainMenu(mainMenu, player, resultListener);

        // Set cannabis menu
        Menu.MenuType type = currentMenu != null ? currentMenu.getMenuType() : null;
        // When currentMenu is null the type stays null, so a player without cannabis simply gets
        // no sale menu.
        Menu cbMenu = getCannabisSaleMenu(mainMenu, player.getItem(Item.ItemType.CANNABIS), resultListener, type);
        // The sale menu is both an entry of the main menu and registered in the returned map on
        // its own.
        if (cbMenu != null) {
            mainMenu.addItem(cbMenu);
            add(cbMenu);
        }
        return menus;
    }

    private void buildMainMenu(final Menu menu, final Player player,
            final ActionResultListener resultListener) {
        // All six degrees share the same enrollment price of 300.
        Float enrollPrice = 300f;
        List<Item.ItemType> studyItemTypes = Arrays.asList(Item.ItemType.BBA, Item.ItemType.MBA, Item.ItemType.BF,
                Item.ItemType.MF, Item.ItemType.BIT, Item.ItemType.MIT);

        for (Item.ItemType studyItemType : studyItemTypes) {

            // A degree the player lacks yields an enroll action only if its prerequisites are met;
            // a held but unfinished degree yields a study action; a completed degree yields
            // nothing.
            if (!player.hasItem(studyItemType)) { // create new enroll action
                StudyItem studyItem = new StudyItem(studyItemType, enrollPrice, atlas, "Books");
                if (canEnroll(player, studyItem)) {
                    GameAction enroll = new EnrollAction(studyItem, resultListener);
                    menu.addItem(new ActionMenuItem(enroll, true, actionItemSelected));
                    ActionsRegister.getInstance().addAction(enroll, ActionsRegister.RegisterActionType.OTHER);
                }
            }
            else {
                // The cast assumes the item held under a degree type is a StudyItem.
                StudyItem studyItem = (StudyItem) player.getItem(studyItemType);
                if (!studyItem.completed()) { // add study action
                    // Studying costs one standard action time, expressed as a negative TIME value.
                    GameValue studyTime =
                            new GameValue(GameValue.ValueType.TIME, -SharedConstants.STANDARD_ACTION_TIME);
                    GameAction study =
                            new StudyAction(studyItem, resultListener, atlas, "Graduation", studyTime);
                    menu.addItem(new ActionMenuItem(study, true, actionItemSelected));
                    ActionsRegister.getInstance().addAction(study, ActionsRegister.RegisterActionType.OTHER);
                }
            }
        }
    }

    /**
     * Returns a sale menu when the player has cannabis, an info-only sale menu when there is none
     * but the sale menu is the one currently shown, and null otherwise, so a rebuild after selling
     * the last unit still yields a CANNABIS_SALE menu.
     */
    private Menu getCannabisSaleMenu(final Menu menu, final Item cannabis, final ActionResultListener resultListener,
            final Menu.MenuType currentMenuType) {
        Menu saleMenu;
        if (cannabis != null) {
            List<MenuItem> sellCBMenuItems = new ArrayList<MenuItem>();
            float sellAmount = cannabis.getStandardSellAmount();
            // Offers at most the standard amount: with a standard amount of 10, holding 25 offers
            // 10, while holding 4 offers all 4.
            if (cannabis.getAmount() >= sellAmount) {
                sellCBMenuItems.add(getSellCBMenuItem(cannabis, resultListener, sellAmount));
            } else {
                sellCBMenuItems.add(getSellCBMenuItem(cannabis, resultListener, cannabis.getAmount()));
            }
            saleMenu =
                    new Menu(sellCBMenuItems, null, I18N.get("action.sell.cannabis"), menu,
                            cannabis, Menu.MenuType.CANNABIS_SALE);
        }
        else if (Menu.MenuType.CANNABIS_SALE.equals(currentMenuType)) { // Add info item
            List<MenuItem> infoMenuItem = Arrays.asList(new LabelMenuItem(
                    I18N.get("phrase.nothing.to.sell")));
            saleMenu =
                    new Menu(infoMenuItem, null, I18N.get("action.sell.cannabis"), menu, null,
                            Menu.MenuType.CANNABIS_SALE);
        }
        else {
            saleMenu = null;
        }

        return saleMenu;
    }

    /**
     * Sale actions are registered under the CANNABIS register type, unlike the enroll and study
     * actions, which use OTHER.
     */
    private ActionMenuItem getSellCBMenuItem(final Item cannabis, final ActionResultListener resultListener,
            final Float amount) {
        GameAction sellCB = new SellCannabisAction(cannabis, amount, resultListener);
        ActionMenuItem sellCBMenuItem = new ActionMenuItem(sellCB, false, actionItemSelected);
        ActionsRegister.getInstance().addAction(sellCB, ActionsRegister.RegisterActionType.CANNABIS);
        return sellCBMenuItem;
    }

    /**
     * A degree is open for enrollment when it has no requirements or every required degree is held
     * and completed; the first missing or unfinished prerequisite returns false at once.
     */
    private boolean canEnroll(final Player player, final StudyItem studyItem) {
        List<Item.ItemType> requirements = studyItem.getRequirements();
        if (requirements != null) {
            for (Item.ItemType requirement : requirements) {
                StudyItem requiredStudyItem = (StudyItem) player.getItem(requirement);
                if (requiredStudyItem == null || !requiredStudyItem.completed()) {
                    return false;
                }
            }
        }
        return true;
    }
}
