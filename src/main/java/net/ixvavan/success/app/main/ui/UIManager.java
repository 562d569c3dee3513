/*
 * Decides which screen UI sits in the stage's single display group and coordinates it with loading
 * and resume. While isLoading is true, non-load UIs passed to setGameUI are only remembered as
 * currentNonLoadUI and LoadUI is shown; loadComplete clears the flag and shows the remembered UI.
 * init must run before any UI is set, and isLoading starts true, so nothing but LoadUI appears
 * before the first loadComplete.
 */
package net.ixvavan.success.app.main.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

import net.ixvavan.success.app.main.Main;
import net.ixvavan.success.app.main.ads.BaseAdService;
import net.ixvavan.success.app.main.ingame.screens.locations.bank.BankUI;
import net.ixvavan.success.app.main.ingame.screens.locations.clothes.ClothesUI;
import net.ixvavan.success.app.main.ingame.screens.locations.electronics.ElectronicsUI;
import net.ixvavan.success.app.main.ingame.screens.locations.fastfood.FastFoodUI;
import net.ixvavan.success.app.main.ingame.screens.locations.gym.GymUI;
import net.ixvavan.success.app.main.ingame.screens.locations.home.HomeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.office.OfficeUI;
import net.ixvavan.success.app.main.ingame.screens.locations.secondhand.SecondHandUI;
import net.ixvavan.success.app.main.ingame.screens.locations.supermarket.SupermarketUI;
import net.ixvavan.success.app.main.ingame.screens.locations.unemployment.UnemploymentUI;
import net.ixvavan.success.app.main.ingame.screens.locations.university.UniversityUI;
import net.ixvavan.success.app.main.ingame.screens.map.MapUI;
import net.ixvavan.success.app.main.screens.BaseGameUI;
import net.ixvavan.success.app.main.screens.load.LoadUI;
import net.ixvavan.success.app.main.util.AssetUtil;

public class UIManager {
	
	private static UIManager instance;
	private Group displayedGroup;
	
	private BaseGameUI gameUI;
	/**
	 * Last UI other than LoadUI, restored when loading completes.
	 */
	private BaseGameUI currentNonLoadUI;

    private boolean isLoading = true;
    /**
     * Set by onResume and cleared at the end of loadComplete, so the restore in between uses
     * onResume instead of onShow for UIs already shown.
     */
    private boolean resuming = false;
	
	private UIManager() {
	}
	
	public synchronized static UIManager getInstance() {
		if (instance == null) {
			instance = new UIManager();
		}
		
		return instance;
	}

	public void init() {
        displayedGroup = new Group();
        // Without transform the group skips applying its own matrix when drawing its children.
        displayedGroup.setTransform(false);

		Main.getStage().addActor(displayedGroup);
	}

    public void initUIs() {
        // Forces each location singleton to exist and set up its character; HomeUI is only
        // instantiated here.
        HomeUI.getInstance();
        SupermarketUI.getInstance().setupCharacter();
        OfficeUI.getInstance().setupCharacter();
        UniversityUI.getInstance().setupCharacter();
        FastFoodUI.getInstance().setupCharacter();
        GymUI.getInstance().setupCharacter();
        ElectronicsUI.getInstance().setupCharacter();
        BankUI.getInstance().setupCharacter();
        ClothesUI.getInstance().setupCharacter();
        SecondHandUI.getInstance().setupCharacter();
        UnemploymentUI.getInstance().setupCharacter();
        MapUI.getInstance().init();
    }

    public void resetCharacters() {
        SupermarketUI.getInstance().resetCharacter();
        OfficeUI.getInstance().resetCharacter();
        UniversityUI.getInstance().resetCharacter();
        FastFoodUI.getInstance().resetCharacter();
        GymUI.getInstance().resetCharacter();
        ElectronicsUI.getInstance().resetCharacter();
        BankUI.getInstance().resetCharacter();
        ClothesUI.getInstance().resetCharacter();
        SecondHandUI.getInstance().resetCharacter();
        UnemploymentUI.getInstance().resetCharacter();
        HomeUI.getInstance().resetCharacter();
    }
	
	public void setGameUI(BaseGameUI newGameUI) {
		setGameUI(newGameUI, false);
	}
	
	public void setGameUI(BaseGameUI newGameUI, boolean refresh) {
        assert newGameUI != null;

        // Taken before any change, so onShow learns whether this UI is the one already remembered
        // as current.
        boolean sameNonLoadUI = currentNonLoadUI == newGameUI;
        
        if (isShowing(newGameUI)) {
        	if (resuming) {
        		newGameUI.onResume();
                BaseAdService.getInstance().onShowUI();
        	}

            if (refresh) {
                newGameUI.onShow(sameNonLoadUI);
            }
        } else if (!isLoading() || !setNonLoadUI(newGameUI)) {
        	// The outgoing UI gets onHide before it leaves the stage.
        	if (gameUI != null) {
				gameUI.onHide();
				gameUI.remove();
			}
			
        	gameUI = newGameUI;
        	setNonLoadUI(newGameUI);
        	
			displayedGroup.clear();
			displayedGroup.addActor(gameUI);
            // After a resume, a UI that was shown before gets onResume and others get onShow; the
            // ad service is notified either way.
            if (resuming && newGameUI.hasBeenShown()) {
                newGameUI.onResume();
                BaseAdService.getInstance().onShowUI();
            } else {
                newGameUI.onShow(sameNonLoadUI);
                BaseAdService.getInstance().onShowUI();
            }
		}
	}
	
	private boolean setNonLoadUI(BaseGameUI newGameUI) {
    	boolean success = false;
    	
    	if (newGameUI != LoadUI.getInstance()) {
    		currentNonLoadUI = newGameUI;
    		success = true;
    	}
    	
    	return success;
    }

    public boolean isLoading() {
        return isLoading;
    }
    
    public void loadComplete(LoadUI.LoadCallback loadCallback) {
        // Show last non loading UI
    	isLoading = false;

        // The flag is already false here, so this setGameUI call displays the remembered UI
        // instead of just recording it.
        if (currentNonLoadUI != null) {
            setGameUI(currentNonLoadUI);
        }

        // Cleared only after the restore so that call still sees the resume.
        resuming = false;

        if (loadCallback != null) {
            loadCallback.onComplete();
        }
    }
	
	public boolean isShowing(BaseGameUI gameUI) {
		return this.gameUI == gameUI;
	}

    public BaseGameUI getGameUI() {
        return gameUI;
    }

    public void setLoading(LoadUI.LoadCallback loadCallback) {
        setLoadingInternal(loadCallback);
    }
    
    public void setLoadingClearCurrentUI(LoadUI.LoadCallback loadCallback) {
    	// setNonLoadUI stores anything other than the LoadUI instance, so null here drops the
    	// remembered UI and loadComplete restores nothing.
    	setNonLoadUI(null);
    	
    	setLoadingInternal(loadCallback);
    }
    
    private void setLoadingInternal(LoadUI.LoadCallback loadCallback) {
    	LoadUI.getInstance().setStandardLoading();
    	
		// With assets already loaded, LoadUI is not shown and loadComplete runs at once, calling
		// the callback synchronously.
		if (!AssetUtil.getInstance().finishedLoading()) {
			isLoading = true;
			LoadUI.getInstance().setLoadCallback(loadCallback);
			setGameUI(LoadUI.getInstance());
		} else {
			loadComplete(loadCallback);
		}
    }

    /**
     * Shows LoadUI for a set time whether or not assets are loaded.
     */
    public void setLoadingForTime(float time) {
        isLoading = true;
        LoadUI.getInstance().setLoadForTime(time);
        setGameUI(LoadUI.getInstance());
    }

    public boolean isResuming() {
        return resuming;
    }
    
    public void onResume(LoadUI.LoadCallback loadCallback) {
    	resuming = true;
    	setLoading(loadCallback);
    }

    public BaseGameUI getCurrentNonLoadUI() {
        return currentNonLoadUI;
    }

    public boolean isInMainMenu() {
        BaseGameUI ui = getGameUI();
        // False when no UI has been set; otherwise the UI type decides.
        return ui == null ? false : ui.getUIType().isInMenu();
    }

    public boolean isInGame(){
        BaseGameUI ui = getGameUI();
        return ui == null ? false : ui.getUIType().isInGame();
    }
}
