/*
 * Refreshes which actions are available across the location screens. For each of the eleven listed
 * locations it rebuilds the current menu and registers that location's work action when one
 * exists. Internet actions are registered last. Each location's service decides whether its menu
 * is shown and whether work is possible. Work actions go into the shared actions register.
 */
package net.ixvavan.success.app.main.ingame.autoplay.action;

import java.util.Arrays;
import java.util.List;

import net.ixvavan.success.app.main.ingame.action.ActionsRegister;
import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.menu.MenuContainer;
import net.ixvavan.success.app.main.ingame.menu.builder.MenuBuilder;
import net.ixvavan.success.app.main.ingame.menu.item.Menu;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationService;
import net.ixvavan.success.app.main.ingame.screens.locations.LocationUI;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.BankUI;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.ClothesUI;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.ElectronicsUI;
import net.ixvavan.success.app.main.ingame.screens.locations.fastfood.FastFoodUI;
import net.ixvavan.success.app.main.ingame.screens.locations.gym.GymUI;
import net.ixvavan.success.app.main.ingame.screens.locations.home.HomeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.home.InternetLightbox;
import net.ixvavan.success.app.main.ingame.screens.locations.office.OfficeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.SecondHandUI;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.SupermarketUI;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.UnemploymentUI;
import net.ixvavan.success.app.main.ingame.screens.locations.university.UniversityUI;

public class ActionRegisterUpdater {

	private static ActionRegisterUpdater instance;

	private ActionRegisterUpdater(){}

	public static synchronized ActionRegisterUpdater getInstance(){
		if(instance == null){
			instance = new ActionRegisterUpdater();
		}

		return instance;
	}

	public void updateAvailableActions(){

		// This fixed list sets both which locations are updated and the order they are updated in,
		// so a location missing from it is never refreshed.
		List<LocationUI> locationUIs = Arrays.asList(
				BankUI.getInstance(), 
				ClothesUI.getInstance(), 
				ElectronicsUI.getInstance(),
				FastFoodUI.getInstance(),
				GymUI.getInstance(), 
				HomeUI.getInstance(),  
				OfficeUI.getInstance(), 
				SecondHandUI.getInstance(), 
				SupermarketUI.getInstance(),
				UnemploymentUI.getInstance(), 
				UniversityUI.getInstance()); 

		for(LocationUI locationUI : locationUIs){
			updateMenuForLocation(locationUI);
			updateWorkAction(locationUI);
		}

		// This runs once, after every location has been handled.
		InternetLightbox.getInstance().registerInternetActions();
	}

	private void updateMenuForLocation(LocationUI locationUI){
		LocationService service = locationUI.getService();

		MenuBuilder menuBuilder = locationUI.getMenuContainer().getMenuBuilder();
		MenuContainer menuContainer = locationUI.getMenuContainer();
		Menu currentMenu = menuContainer.getCurrent();

		// The builder is cleared before the visibility check, so a menu the service hides is
		// cleared and not rebuilt.
		menuBuilder.clear();
		if(service.showMenu(menuContainer)){
			// Only the container's current menu is built, not every menu it may hold.
			menuBuilder.build(currentMenu);
		}
	}

	private void updateWorkAction(LocationUI locationUI){
		LocationService service = locationUI.getService();
		// Two checks apply: the service must allow work, and the returned action must not be
		// empty. Only then is it registered under OTHER.
		if(service.isWorkActionAvailable()){
			GameAction work = service.getWorkAction(locationUI);
			if(!work.isEmpty()){
				ActionsRegister.getInstance().addAction(work, ActionsRegister.RegisterActionType.OTHER);
			}
		}
	}
}
