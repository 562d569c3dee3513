/*
 * Builds the second-hand shop's main menu from a random selection of goods. update() draws eight
 * indexes out of seventeen slots, plus a position for the water pipe. build() turns these into buy
 * actions: slots below the size of the fixed action list pick from that list, the next two slots
 * pick casual or business-casual used clothes, and the water pipe is then inserted at its drawn
 * position. Each chosen action is registered with the location before its menu item is created,
 * and the finished menu goes in as the LOCATION_MAIN menu of the returned map.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.secondhand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.job.DressCode;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.item.ClothesItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.BibleItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.C64Item;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.DumbbellsItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.EroticNovelItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.GameBoyItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.GuineaPigItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.HarmonicaItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.OldTVItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.RecordPlayerItem;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.item.TeddyItem;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.util.RandomUtil;
import net.ixvavan.success.app.main.util.math.RangeFloat;

class MenuBuilder extends LocationMenuBuilder {
    /**
     * Atlas for every item constructed inline in build().
     */
    private final String atlas = "data/images/ingame/location/second_hand/second_hand_items.atlas";
    private ActionResultListener resultListener;
    private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;
    /**
     * Indexes picked by update(); until update() has run this stays empty, and so does the built
     * menu.
     */
    private List<Integer> menuIndexes;
    /**
     * Insertion position for the water pipe, drawn in update() so it stays fixed until the next
     * update.
     */
    private int waterPipePos;

    MenuBuilder(final ActionResultListener resultListener, final LocationService locationService,
                final MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
        super(locationService);
        this.resultListener = resultListener;
        this.actionItemSelected = actionItemSelected;
        menuIndexes = new ArrayList<>();
    }

    @Override
    public void update() {
        // Cleared first so each update replaces the previous selection instead of appending to it.
        menuIndexes.clear();
        int i;
        final List<Integer> indexes = new ArrayList<>();
        // Seventeen slots: fifteen for the actions list in build(), one for casual clothes and one
        // for business-casual clothes.
        for (i = 0; i < 17; i++) {
            indexes.add(i);
        }
        // removeRandom takes each pick out of the pool, so the eight indexes do not repeat.
        for (i = 0; i < 8; i++) {
            final int showIndex = RandomUtil.instance.removeRandom(indexes);
            menuIndexes.add(showIndex);
        }

        // Drawn separately because the water pipe is outside the seventeen-slot pool and is added
        // on top of the eight picks.
        waterPipePos = RandomUtil.instance.between(0, 9);
    }

    @Override
    public Map<Menu.MenuType, Menu> build(final Menu currentMenu) {
        // Wear settings used only by the cellphone and the moose head; the other inline goods use
        // LASTS_FOREVER.
        final RangeFloat breakAmount = new RangeFloat(0.1f, 0.2f);
        final Float breakChance = 0.03f;
        final Item cellphone = new BaseItem(Item.ItemType.CELLPHONE, 30.0f, breakChance, breakAmount, 8, atlas, "Old Cell Phone",
                new GameValue(GameValue.ValueType.HAPPINESS, 1f));
        final Item casualClothes = new ClothesItem(Item.ItemType.USED_CASUAL_CLOTHES, 65.0f, 6, DressCode.CASUAL, atlas, "used-clothes");
        final Item lamp = new BaseItem(Item.ItemType.LAMP, 30.0f, Item.LASTS_FOREVER, 8, atlas, "Lamp", new GameValue(GameValue.ValueType.HAPPINESS, 1f));
        final Item dogStatue = new BaseItem(Item.ItemType.DOG_STATUE, 30.0f, Item.LASTS_FOREVER, 8, atlas, "Dog Statue", new GameValue(GameValue.ValueType.HAPPINESS, 1f));
        final Item painting = new BaseItem(Item.ItemType.PAINTING, 40.0f, Item.LASTS_FOREVER, 8, atlas, "Painting", new GameValue(GameValue.ValueType.HAPPINESS, 1f));
        final Item waterPipe = new BaseItem(Item.ItemType.WATER_PIPE, 30.0f, Item.LASTS_FOREVER, 8, atlas, "water-pipe", new GameValue(GameValue.ValueType.HAPPINESS, 1f));
        final Item moose = new BaseItem(Item.ItemType.MOOSE, 300.0f, breakChance, breakAmount, Item.LASTS_FOREVER, 8,
                atlas, "Moose Head", Arrays.asList(new GameValue(GameValue.ValueType.HAPPINESS, 1f)), "", null);
        final Item businessCasualClothes = new ClothesItem(Item.ItemType.USED_BUSINESS_CASUAL_CLOTHES, 95.0f, 6, DressCode.BUSINESS_CASUAL, atlas, "used-shirt");
        // Each slot number from update() selects the action at that position, so reordering or
        // resizing this list changes which goods each slot offers and shifts the two clothes
        // slots. Every build creates fresh item and action objects.
        final List<? extends GameAction> actions = Arrays.asList(new BuyAction(new OldTVItem(), LocationType.SECOND_HAND, resultListener),
                new BuyAction(new GameBoyItem(), LocationType.SECOND_HAND, resultListener), new BuyAction(new TeddyItem(), LocationType.SECOND_HAND, resultListener),
                new BuyAction(new DumbbellsItem(), LocationType.SECOND_HAND, resultListener), new BuyAction(new C64Item(), LocationType.SECOND_HAND, resultListener),
                new BuyAction(cellphone, LocationType.SECOND_HAND, resultListener), new BuyAction(new EroticNovelItem(), LocationType.SECOND_HAND, resultListener),
                new BuyAction(new GuineaPigItem(), LocationType.SECOND_HAND, resultListener), new BuyAction(new BibleItem(), LocationType.SECOND_HAND, resultListener),
                new BuyAction(new RecordPlayerItem(), LocationType.SECOND_HAND, resultListener), new BuyAction(lamp, LocationType.SECOND_HAND, resultListener),
                new BuyAction(dogStatue, LocationType.SECOND_HAND, resultListener), new BuyAction(painting, LocationType.SECOND_HAND, resultListener), new BuyAction(moose, LocationType.SECOND_HAND, resultListener),
                new BuyAction(new HarmonicaItem(), LocationType.SECOND_HAND, resultListener)
        );

        final List<MenuItem> menuItems = new ArrayList<>();
        int index;
        for (final Integer menuIndex : menuIndexes) {
            index = menuIndex;
            // With the fifteen actions above, index 3 buys the dumbbells, index 15 the casual
            // clothes and index 16 the business-casual clothes.
            if (index < actions.size()) {
                final GameAction action = actions.get(index);
                registerAction(action, ActionsRegister.RegisterActionType.OTHER);
                menuItems.add(getActionMenuItem(action, true, actionItemSelected));
            } else if (index == actions.size()) {
                final GameAction buyCasualClothes = new BuyAction(casualClothes, LocationType.SECOND_HAND, resultListener);
                // Clothes purchases are registered under BUY_CLOTHES and wrapped in a plain
                // ActionMenuItem rather than through getActionMenuItem, unlike the other goods.
                super.registerAction(buyCasualClothes, ActionsRegister.RegisterActionType.BUY_CLOTHES);
                menuItems.add(new ActionMenuItem(buyCasualClothes, true, actionItemSelected));
            } else if (index == actions.size() + 1) {
                final GameAction buyBusinessCasualClothes = new BuyAction(businessCasualClothes, LocationType.SECOND_HAND, resultListener);
                super.registerAction(buyBusinessCasualClothes, ActionsRegister.RegisterActionType.BUY_CLOTHES);
                menuItems.add(new ActionMenuItem(buyBusinessCasualClothes, true, actionItemSelected));
            }
        }

        // The water pipe is added only when at least one other item was chosen, so a build before
        // any update yields an empty main menu.
        if (!menuItems.isEmpty()) {
            final GameAction buyWaterPipe = new BuyAction(waterPipe, LocationType.SECOND_HAND, resultListener);
            registerAction(buyWaterPipe, ActionsRegister.RegisterActionType.OTHER);
            // List.add(int, E) shifts later entries right and needs a position from 0 to the
            // current size, which is eight after a full update.
            menuItems.add(waterPipePos, getActionMenuItem(buyWaterPipe, true, actionItemSelected));
        }

        final Menu mainMenu = new Menu(menuItems, Menu.MenuType.LOCATION_MAIN);
        // add() and menus are inherited from LocationMenuBuilder; the returned map is that
        // inherited one.
        add(mainMenu);
        return menus;
    }
}
