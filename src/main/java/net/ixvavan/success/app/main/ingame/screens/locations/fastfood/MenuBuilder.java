/*
 * Builds the fast-food main menu. Each build call creates four food items and wraps each one in a
 * BuyAction with hunger and health effects. It then turns the actions into menu items, adds one
 * LOCATION_MAIN menu and registers the actions under BUY_FOOD. The listener and selection callback
 * given at construction are handed to every action and menu item.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.fastfood;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.impl.BuyAction;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationType;
import net.ixvavan.success.app.main.ingame.values.GameValue;

class MenuBuilder extends LocationMenuBuilder {

	/**
	 * Receives the outcome of each BuyAction; FastFoodUI passes itself.
	 */
	private ActionResultListener resultListener;
	/**
	 * Selection callback attached to each generated action menu item.
	 */
	private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;
	
	MenuBuilder(ActionResultListener resultListener, LocationService locationService, MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
		super(locationService);
		this.resultListener = resultListener;
		this.actionItemSelected = actionItemSelected;
	}
	
	@Override
	public Map<Menu.MenuType, Menu> build(Menu currentMenu) {
		String atlas = "data/images/ingame/location/fast_food/fast_food_items.atlas";
		// The items differ only in type, name and the first float argument: 200, 100, 50 and 10.
		Item burger = new BaseItem(Item.ItemType.BURGER, 200.f, 0.f, 0, atlas, "Burger");
		Item nuggets = new BaseItem(Item.ItemType.NUGGETS, 100.f, 0.f, 0, atlas, "Nuggets");
		Item fries = new BaseItem(Item.ItemType.FRIES, 50.f, 0.f, 0, atlas, "French Fries");
		Item soda = new BaseItem(Item.ItemType.SODA, 10.f, 0.f, 0, atlas, "Coke");
		
		
		// Listed from soda to burger. Hunger drops by 0.6, 3, 6 and 12 while the health cost grows
		// with it; for example, fries cut hunger by 3 for 0.018256273 health.
		List<? extends GameAction> actions = Arrays.asList(
				new BuyAction(soda, LocationType.FAST_FOOD, resultListener, 
						//effects
						new GameValue(GameValue.ValueType.HUNGER,-0.6f),
						new GameValue(GameValue.ValueType.HEALTH,-0.0036512548f)
				),
				new BuyAction(fries, LocationType.FAST_FOOD, resultListener,
						new GameValue(GameValue.ValueType.HUNGER,-3.f),
						new GameValue(GameValue.ValueType.HEALTH,-0.018256273f)
						
				),
				new BuyAction(nuggets, LocationType.FAST_FOOD, resultListener,
						new GameValue(GameValue.ValueType.HUNGER,-6.f),
						new GameValue(GameValue.ValueType.HEALTH,-0.036512546f)
						
				),
				new BuyAction(burger, LocationType.FAST_FOOD, resultListener,
						new GameValue(GameValue.ValueType.HUNGER,-12.f),
						new GameValue(GameValue.ValueType.HEALTH,-0.06846103f)
						
				));
		

		// The same action list feeds both the menu items and registerActions, and the menu is
		// added before the actions are registered.
		List<MenuItem> menuItems = getActionMenuItems(actions, true, actionItemSelected);
		Menu mainMenu = new Menu(menuItems, Menu.MenuType.LOCATION_MAIN);	
		add(mainMenu);

		registerActions(actions, ActionsRegister.RegisterActionType.BUY_FOOD);
		return menus;
	}
}
