/*
 * A singleton screen where the player picks the computer opponent's difficulty on a three-step
 * slider before setting goals. The constructor builds everything through init, and the slider
 * starts on the middle step. OK maps the slider position to a Difficulty, stores it in
 * ComputerPlayerState, and switches to LocalGameGoalsUI with its sliders reset. Back returns to
 * NewGameUI.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame.computer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.ixvavan.success.app.main.game.state.Difficulty;
import net.ixvavan.success.app.main.ingame.autoplay.state.ComputerPlayerState;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.GoalsUI;
import net.ixvavan.success.app.main.mainmenu.screens.startgame.NewGameUI;
import net.ixvavan.success.app.main.mainmenu.ui.Components;
import net.ixvavan.success.app.main.ui.UIManager;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class DifficultyUI extends MainMenuUI {

	private String atlasPath, menuAtlasPath;
	
	private Group formGroup;
	private Slider difficultySlider;

	private static DifficultyUI instance;

	/**
	 * The instance is created on the first call; the method is synchronized so that concurrent
	 * first calls share one instance.
	 */
	public static synchronized DifficultyUI getInstance() {
		if (instance == null) {
			instance = new DifficultyUI();
		}
		return instance;
	}

	private DifficultyUI() {
		super();
		atlasPath = "data/images/menu/difficulty/difficulty.atlas";
		menuAtlasPath = "data/images/menu/common/menu_common16.atlas";

		init();
	}

	/**
	 * getFormGroup must run first because it creates difficultySlider, which is set to 1 below so
	 * that the screen opens on MEDIUM.
	 */
	public void init() {
		formGroup = getFormGroup();
		formGroup.setY(67);
		addActor(formGroup);
		UIUtil.centerActor(formGroup, true, false);

		Image newGameHeading = AssetUtil.getInstance().getImage(atlasPath, "new game");
		addActor(newGameHeading);
		newGameHeading.setY(formGroup.getTop() + 9);
		UIUtil.centerActor(newGameHeading, true, false);

		Button okButton = getOkButton();
		formGroup.addActor(okButton);
		UIUtil.centerActorOnParent(okButton, true, false);

		difficultySlider.setValue(1);

		Button back = getBackButton();
		back.setPosition(23, 153);
		addActor(back);

	}

	private Button getBackButton() {
		Button button = Components.getInstance().getMenuBackButton();
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBack();
			}
		});
		return button;
	}

	@Override
	public boolean onBack() {
		boolean handled = super.onBack();
		if (!handled) {
			UIManager.getInstance().setGameUI(NewGameUI.getInstance());
		}
		return true;
	}

	private Group getFormGroup() {

		Group group = new Group();
		group.setTransform(false);

		Image window = AssetUtil.getInstance().getImage(menuAtlasPath, "window");
		group.addActor(window);
		group.setSize(window.getWidth(), window.getHeight());

		Image diffHeading = AssetUtil.getInstance().getImage(atlasPath, "set difficulty");
		group.addActor(diffHeading);
		diffHeading.setY(232);
		UIUtil.centerActorOnParent(diffHeading, true, false);

		
		
		// The range is 0 to 2 in steps of 1, one step for each label placed above the slider at
		// fixed positions in the window.
		difficultySlider = Components.getInstance().getSlider(0, 2, 1);
		group.addActor(difficultySlider);
		difficultySlider.setPosition(78, 98);
		
		Image easy = AssetUtil.getInstance().getImage(atlasPath, "easy");
		group.addActor(easy);
		easy.setPosition(62, 146);
		
		Image medium = AssetUtil.getInstance().getImage(atlasPath, "medium");
		group.addActor(medium);
		medium.setPosition(193, 150);
		
		Image hard = AssetUtil.getInstance().getImage(atlasPath, "hard");
		group.addActor(hard);
		hard.setPosition(347, 150);
		
		
		return group;
	}

	private Button getOkButton() {
		// A click passes the Difficulty for the slider's current position to handle.
		Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.ok"));
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				DifficultyUI.this.handle(getDifficultyFromSlider());
			}
		});
		return button;
	}

	/**
	 * Compares the float value exactly: 0 gives EASY, 1 gives MEDIUM, and any other value, such as
	 * 2, gives HARD.
	 */
	private Difficulty getDifficultyFromSlider() {
		float difficultyValue = difficultySlider.getValue();
		
		if(difficultyValue == 0)
			return Difficulty.EASY;
		if(difficultyValue == 1)
			return Difficulty.MEDIUM;
		
		return Difficulty.HARD;
	}

	/**
	 * The difficulty is stored before the goals screen is shown. The goal sliders are reset to
	 * their midpoints so that the singleton screen does not keep an earlier selection.
	 */
	public void handle(Difficulty difficulty) {
		ComputerPlayerState.getInstance().setDifficulty(difficulty);
		GoalsUI ui = LocalGameGoalsUI.getInstance();
		ui.resetSliders();
		UIManager.getInstance().setGameUI(ui);
	}

	/**
	 * @param slider - value from 0 to 2
	 */
	public void setDifficulty(float slider){
		difficultySlider.setValue(slider);
	}
	
}
