/*
 * Solo-game goals screen. Its start button loads the in-game assets behind the loading screen and
 * then asks StartSoloGameService to create a game from the slider values. Back leads to the
 * new-game screen.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.solo;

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
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.screens.load.LoadUI;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class SoloGameGoalsUI extends GoalsUI{

	private static SoloGameGoalsUI instance;
	private StartSoloGameService service = StartSoloGameService.getInstance();

	public synchronized static SoloGameGoalsUI getInstance() {
		if (instance == null) {
			instance = new SoloGameGoalsUI();
		}
		return instance;
	}


	protected SoloGameGoalsUI() {
		init();
	}

	
	/**
	 * Always reports the back press as handled; when the parent did not handle it, the screen
	 * falls back to NewGameUI.
	 */
	public boolean onBack() {
		boolean handled = super.onBack();
		if (!handled) {
			UIManager.getInstance().setGameUI(NewGameUI.getInstance());
		}
		return true;
	}

	/**
	 * Puts each goal slider at the midpoint of its range; for example, min 0 and max 10 gives 5.
	 */
	public void resetSliders() {
		for (Slider slider : goals.values()) {
			slider.setValue(slider.getMinValue()
					+ (slider.getMaxValue() - slider.getMinValue()) / 2);
		}
	}
	
	protected Button getOkButton() {
		Button button =  UIUtil.getInstance().getLargeButton(I18N.get("ui.start.game"));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				startGameAfterLoadingAssets();
			}

		});
		button.setWidth(150);
		return button;
	}
	
	private void startGameAfterLoadingAssets(){
		// Only on iOS are the two in-game asset groups queued here before loading starts.
		if(Gdx.app.getType() == Application.ApplicationType.iOS){
			AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME);
			AssetUtil.getInstance().loadGroup(AssetUtil.AssetGroup.IN_GAME_CHARACTERS);
		}
		LoadUI.LoadCallback loadCallback = new LoadUI.LoadCallback() {
			@Override
			public void onComplete() {
				// Once loading completes, LoadUI is shown at full progress while the game is
				// created.
				LoadUI.getInstance().setFakeStaticLoading();
				UIManager.getInstance().setGameUI(LoadUI.getInstance());
				LoadUI.getInstance().setProgress(1f);
				// The executor task only posts work back to the render thread, where the slider
				// values are read and the game is created.
				Executor.getInstance().submit(	new Runnable() {
					
					@Override
					public void run() {
						Gdx.app.postRunnable(new Runnable() {

							@Override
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
