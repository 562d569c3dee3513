/*
 * Builds the home location's menus from the players' items and registers the actions they offer.
 * In a solo game the main menu is the current player's item box. Otherwise a hallway main menu
 * holds the player's items and an opponent-home menu, which offers burglary and has the opponent's
 * items under it. Each item gets a submenu of its actions, registered in ActionsRegister under a
 * category chosen by item type and owner. Every menu built goes through add, and build returns the
 * inherited menus map.
 */
package net.ixvavan.success.app.main.ingame.screens.locations.home;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.action.ActionResultListener;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.ActionsRegister.RegisterActionType;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.action.GameAction.ActionType;
import net.ixvavan.success.app.main.ingame.item.BaseItem;
import net.ixvavan.success.app.main.ingame.item.Item;
import net.ixvavan.success.app.main.ingame.item.Item.ItemType;
import net.ixvavan.success.app.main.ingame.item.ItemShortLabelComparator;
import net.ixvavan.success.app.main.ingame.menu.item.ActionMenuItem;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.menu.item.Menu.MenuType;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationMenuBuilder;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.home.action.BurglaryAction;
import net.ixvavan.success.app.main.ingame.state.Game;
import net.ixvavan.success.app.main.player.Player;
import net.ixvavan.success.app.main.player.PlayerManager;
import net.ixvavan.success.app.main.util.I18N;

class MenuBuilder extends LocationMenuBuilder {
	
	private final String atlas = "data/images/ingame/location/home/home_items.atlas";
	
	/**
	 * Actions of these types get menu items that do not open a lightbox, so GO_INTERNET runs from
	 * the menu without one.
	 */
	private List<ActionType> nonLightboxAction = Arrays.asList(
			ActionType.GO_INTERNET);
	
	private ActionResultListener resultListener;
	
	private MenuItem.ItemSelected<ActionMenuItem> actionItemSelected;
	
	MenuBuilder(ActionResultListener resultListener, LocationService service, MenuItem.ItemSelected<ActionMenuItem> actionItemSelected) {
		super(service);
		this.resultListener = resultListener;
		this.actionItemSelected = actionItemSelected;
	}
	
	@Override
	public Map<MenuType, Menu> build(final Menu currentMenu) {
		
		// Solo: the item menu itself becomes LOCATION_MAIN and has no parent.
		if (Game.getInstance().isSolo()) {
			Menu menu = getItemsMenu(resultListener, null, true, I18N.get("ui.home"), I18N.get("ui.items"), currentMenu);
			menu.setMenuType(MenuType.LOCATION_MAIN);
			add(menu);
		} else {
			// Multiplayer: a hallway menu becomes LOCATION_MAIN, with both item sources as its
			// children.
			Item item = new BaseItem(Item.ItemType.HALLWAY, atlas, "Hallway");
			Menu menu = new Menu(null, null, null, item, MenuType.LOCATION_MAIN);
			add(menu);
			
			Menu subMenu = getItemsMenu(resultListener, menu, true, I18N.get("ui.home"), I18N.get("ui.items"), currentMenu);
			menu.addItem(subMenu);
			subMenu = getOpponentHomeMenu(resultListener, menu, currentMenu);
			menu.addItem(subMenu);
		}

		return menus;
	}
	
	/*---------------------------------------------*/
	/*             PRIVATE METHODS                 */
	/*---------------------------------------------*/
	
	private Menu getOpponentHomeMenu(ActionResultListener resultListener, Menu superMenu, Menu currentMenu) {
		List<MenuItem> items = new ArrayList<MenuItem>();
		
		Item item = new BaseItem(Item.ItemType.DOOR, atlas, "Apartment Door");
		Menu menu = new Menu(items, I18N.get("ui.opponent.home"), I18N.get("ui.opponent.home"), superMenu, item, 
				MenuType.OPPONENT_HOME);
		add(menu);
		
		// Burglary is offered and registered only while the current player lacks a BURGLARY item.
		if (!PlayerManager.getPlayer().hasItem(Item.ItemType.BURGLARY)) {
			GameAction burglaryAction = new BurglaryAction(resultListener);
			menu.addItem(new ActionMenuItem(burglaryAction, true, actionItemSelected));
			ActionsRegister.getInstance().addAction(burglaryAction, RegisterActionType.BURGLARY);
		}
		
		// The opponent's items menu is parented to the hallway menu rather than the door menu, and
		// it is added to the map but not to the door menu's items.
		Menu itemsMenu = getItemsMenu(resultListener, superMenu, false, null, I18N.get("ui.opponent.items"), currentMenu);
		add(itemsMenu);
		
		return menu;
	}
	
	/**
	 * If getCurrentPlayersItems is true then the items of current player will be taken, otherwise
	 * opponent items will be taken.
	 */
	private Menu getItemsMenu(ActionResultListener resultListener, Menu superMenu, boolean getCurrentPlayersItems, String label, 
			String heading, Menu currentMenu) {
		
		// The flag picks whose items are listed and sets the menu type (ITEMS or OPPONENT_ITEMS)
		// to match.
		Player player;
		MenuType menuType;
		if (getCurrentPlayersItems) {
			player = PlayerManager.getPlayer();
			menuType = MenuType.ITEMS;
		} else {
			player = PlayerManager.getOpponentToCurrent();
			menuType = MenuType.OPPONENT_ITEMS;
		}
		
		List<Item> items = player.getItems();
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		Item item = new BaseItem(Item.ItemType.BOX, atlas, "Box");
		final Menu menu = new Menu(menuItems, heading, label, superMenu, item, menuType);
		add(menu);
		
		// Sorts the list from getItems by short label, so the menu lists items in that order.
		Collections.sort(items, new ItemShortLabelComparator());
		for (Item i: items) {
			// Items whose show check fails for this owner get no submenu.
			if (i.show(getCurrentPlayersItems)) {
				menuItems.add(getItemActionMenu(i, resultListener, menu, currentMenu, superMenu, getCurrentPlayersItems));
			}
		}
		
		return menu;
	}
	
	/**
	 * Returns menu with available actions for the item.
	 */
	private Menu getItemActionMenu(Item item, ActionResultListener resultListener, Menu itemsMenu, Menu currentMenu, 
			Menu superMenu, boolean getCurrentPlayersItems) {
		List<GameAction> actions = item.getActions(getCurrentPlayersItems);
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		
		for (GameAction a: actions) {
			// Each action is given the builder's result listener before it is wrapped.
			a.setResultListeners(resultListener);
			boolean showlightBox = true;
			if (nonLightboxAction.contains(a.getActionType())) {
				showlightBox = false;
			}
			menuItems.add(new ActionMenuItem(a, showlightBox, actionItemSelected, true ));
		}
		
		// Registration rules: the player's cannabis plants or seeds go under CANNABIS and other
		// own items under OTHER. Opponent items are registered under OPPONENT_HOME only when the
		// current menu is OPPONENT_ITEMS; otherwise they are not registered.
		if (getCurrentPlayersItems) {
			if (item.isType(ItemType.CANNABIS_PLANTS) || item.isType(ItemType.CANNABIS_SEEDS)) {
				registerActions(actions, RegisterActionType.CANNABIS);
			} else {
				registerActions(actions, RegisterActionType.OTHER);
			}
		} else if (currentMenu != null && currentMenu.getMenuType().equals(MenuType.OPPONENT_ITEMS)) {
			registerActions(actions, RegisterActionType.OPPONENT_HOME);
		}
		
		MenuType type;
		if (getCurrentPlayersItems) {
			type = MenuType.ITEM_ACTION;
		} else {
			type = MenuType.OPPONENT_ITEM_ACTION;
		}
		
		final Menu itemActionSubMenu = new Menu(menuItems, item.getLabel(), item.getShortLabel(),
				itemsMenu, item, type);
		
		// Only the submenu for the item of the currently shown menu enters the map; the others are
		// reachable only through the items menu.
		if (currentMenu != null && item.equals(currentMenu.getItem())) {
			add(itemActionSubMenu);
		}
		return itemActionSubMenu;
	}
}
