/*
 * The goals screen for a game against the computer, held as a lazily created singleton. Its OK
 * button starts loading. When loading completes, it shows a static load screen and creates the
 * game from the slider fractions through StartLocalGameService. Back returns to DifficultyUI.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.computer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Map;

import net.ixvavan.success.app.main.executor.Executor;
import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.GoalsUI;
import net.ixvavan.success.app.main.screens.load.LoadUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class LocalGameGoalsUI extends GoalsUI {

	private static LocalGameGoalsUI instance;
	private StartLocalGameService service;
	
	public static synchronized LocalGameGoalsUI getInstance(){
		if(instance == null){
			instance = new LocalGameGoalsUI();
		}
		return instance;
	}
	
	protected LocalGameGoalsUI() {
		super();
		service = StartLocalGameService.getInstance();
		
		init();
	}
	
	@Override
	public boolean onBack() {
		boolean handled = super.onBack();
		if (!handled) {
			UIManager.getInstance().setGameUI(DifficultyUI.getInstance());
		}
		return true;
	}
	
	@Override
	public void resetSliders() {
		for(Slider slider : goals.values()){
			// Sets each slider to the midpoint of its range; for example, 0 + (100 - 0) / 2 = 50,
			// which getFormData later reports as 0.5.
			slider.setValue(slider.getMinValue() + (slider.getMaxValue() - slider.getMinValue())/2);
		}
	}
	
	@Override
	protected Button getOkButton(){
		Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.start.game"));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				startGameAfterLoadingAssets();
			}
		});
		button.setWidth(150);
		return button;
	}
	
	/**
	 * On iOS the in-game asset groups are requested here. The callback runs once UIManager reports
	 * that loading is complete.
	 */
	private void startGameAfterLoadingAssets(){
		if(Gdx.app.getType() == Application.ApplicationType.iOS){
			AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME);
			AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME_CHARACTERS);
		}
		LoadUI.LoadCallback loadCallback = new LoadUI.LoadCallback() {
			@Override
			public void onComplete() {
				LoadUI.getInstance().setFakeStaticLoading();
				UIManager.getInstance().setGameUI(LoadUI.getInstance());
				LoadUI.getInstance().setProgress(1);
				
				// Game creation is handed to Executor, whose task posts it back through
				// Gdx.app.postRunnable. As a result, getFormData and createGame run on the
				// application thread after the load screen has been set.
				Executor.getInstance().submit(new Runnable() {
					public void run() {
						Gdx.app.postRunnable(new Runnable(){
							public void run() {
								Map<GameValue.ValueType, Float> goalValues = getFormData();
								service.createGame(goalValues);
							}
						});
						
					}
				});
			}
		};
		UIManager.getInstance().setLoadingClearCurrentUI(loadCallback);
	}
}
