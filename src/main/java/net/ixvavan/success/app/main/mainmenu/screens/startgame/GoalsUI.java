/*
 * Builds the shared goal-setting screen for a new game: a window group with a heading and a
 * four-row table of icon and slider pairs for happiness, health, career and wealth, plus an OK
 * button that a subclass supplies. A subclass constructor calls init after super. init builds the
 * form, places the form and the headings, then centres the table inside the form. The sliders are
 * also kept in the protected goals map so that subclasses can reset them, and getFormData turns
 * each slider into a fraction for game creation.
 */
package net.ixvavan.success.app.main.mainmenu.screens.startgame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.HashMap;
import java.util.Map;

import net.ixvavan.success.app.main.ingame.values.GameValue;
import net.ixvavan.success.app.main.mainmenu.screens.MainMenuUI;
import net.ixvavan.success.app.main.mainmenu.ui.Components;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;

public abstract class GoalsUI extends MainMenuUI {

	private final float iconWidth, tableRowH;
	private Table goalsTable;
	protected Button backButton;
	private Group formGroup;
	private Slider happinessSlider, healthSlider, careerSlider, wealthSlider;
	protected Button okButton;
	private final String goalsAtlasPath, menuAtlasPath32;
	private String menuAtlasPath16;
	/**
	 * getFormGroup fills this with the same four Slider objects as the named fields, keyed by
	 * value type; subclasses iterate over it to reset the values.
	 */
	protected Map<GameValue.ValueType, Slider> goals;

	public GoalsUI(){
		super();
		iconWidth = 38;
		tableRowH = 39;
		goalsAtlasPath = "data/images/menu/goals/goals.atlas";
		menuAtlasPath32 = "data/images/menu/common/menu_common32.atlas";
		menuAtlasPath16 = "data/images/menu/common/menu_common16.atlas";
	}

	/**
	 * Must run after the constructor has set the atlas paths. getFormGroup also creates
	 * goalsTable, which the positioning below needs, and getOkButton is the subclass hook called
	 * from here.
	 */
	public void init() {

		formGroup = getFormGroup();
		UIUtil.centerActor(formGroup, true, false);
		formGroup.setY(67);
		addActor(formGroup);

		Image newGameHeading = AssetUtil.getInstance().getNewImage(goalsAtlasPath, "new game");
		addActor(newGameHeading);
		// The heading is placed 9 units above the form's top edge, so the form's Y must be set
		// before this line.
		newGameHeading.setY(formGroup.getTop() + 9);
		UIUtil.centerActor(newGameHeading, true, false);

		okButton = getOkButton();
		formGroup.addActor(okButton);
		UIUtil.centerActorOnParent(okButton, true, false);

		// Centres the table inside the form using its preferred size; for example, a 400-wide form
		// and a 300-wide table give x = 50.
		goalsTable.setX((formGroup.getWidth() - goalsTable.getPrefWidth()) / 2f);
		goalsTable.setY((formGroup.getHeight() - goalsTable.getPrefHeight()) / 2f);

		backButton = getBackButton();
		backButton.setPosition(23, 153);
		addActor(backButton);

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

	private Group getFormGroup() {

		Group group = new Group();
		group.setTransform(false);

		Image window = AssetUtil.getInstance().getNewImage(menuAtlasPath16, "window");
		group.addActor(window);
		group.setSize(window.getWidth(), window.getHeight());

		Image goalsHeading = AssetUtil.getInstance().getNewImage(goalsAtlasPath, "set game goals");
		group.addActor(goalsHeading);
		goalsHeading.setY(235);
		UIUtil.centerActorOnParent(goalsHeading, true, false);

		goals = new HashMap<GameValue.ValueType, Slider>();
		goalsTable = getGoalsTable(goals);
		group.addActor(goalsTable);

		return group;
	}

	/**
	 * Each of the four rows pairs an icon cell of iconWidth by tableRowH, padded 18 on its right,
	 * with a slider cell at the slider's own width. The last row has a bottom padding of 5 instead
	 * of 7. Each slider is stored both in its field and in the map.
	 */
	private Table getGoalsTable(Map<GameValue.ValueType, Slider> goals) {
		Table goalsTable = new Table();

		happinessSlider = getSlider();
		goals.put(GameValue.ValueType.HAPPINESS, happinessSlider);
		goalsTable.add(getIconGroup("face")).width(iconWidth).height(tableRowH).padRight(18).padBottom(7);
		goalsTable.add(happinessSlider).width(happinessSlider.getWidth());
		goalsTable.row();

		healthSlider = getSlider();
		goals.put(GameValue.ValueType.HEALTH, healthSlider);
		goalsTable.add(getIconGroup("health")).width(iconWidth).height(tableRowH).padRight(18).padBottom(7);
		goalsTable.add(healthSlider).width(healthSlider.getWidth());
		goalsTable.row();

		careerSlider = getSlider();
		goals.put(GameValue.ValueType.CAREER, careerSlider);
		goalsTable.add(getIconGroup("briefcase")).width(iconWidth).height(tableRowH).padRight(18).padBottom(7);
		goalsTable.add(careerSlider).width(careerSlider.getWidth());
		goalsTable.row();

		wealthSlider = getSlider();
		goals.put(GameValue.ValueType.WEALTH, wealthSlider);
		goalsTable.add(getIconGroup("money")).width(iconWidth).height(tableRowH).padRight(18).padBottom(5);
		goalsTable.add(wealthSlider).width(wealthSlider.getWidth());
		goalsTable.row();

		goalsTable.left().bottom();
		return goalsTable;
	}

	/**
	 * Wrapping the image in a group the size of a table cell lets the image be centred in that
	 * cell whatever its own size.
	 */
	private Group getIconGroup(String icon){
		Group group = new Group();
		group.setSize(iconWidth, tableRowH);

		Image image = AssetUtil.getInstance().getNewImage(menuAtlasPath32, icon);
		group.addActor(image);
		UIUtil.centerActorOnParent(image, true, true);

		return group;
	}

	private Slider getSlider() {
		// The range is 0 to 100 in steps of 1. getFormData relies on the minimum being 0.
		return Components.getInstance().getSlider(0, 100, 1);
	}

	protected abstract Button getOkButton();

	public abstract void resetSliders();

	/**
	 * Divides each value by its slider's maximum, so with a minimum of 0 every entry lies between
	 * 0 and 1; for example, a happiness slider at 75 gives 0.75.
	 */
	protected Map<GameValue.ValueType, Float> getFormData(){
		Map<GameValue.ValueType, Float> goals = new HashMap<GameValue.ValueType, Float>();
		goals.put(GameValue.ValueType.HAPPINESS, happinessSlider.getValue() / happinessSlider.getMaxValue());
		goals.put(GameValue.ValueType.HEALTH, healthSlider.getValue() / healthSlider.getMaxValue());
		goals.put(GameValue.ValueType.CAREER, careerSlider.getValue() / careerSlider.getMaxValue());
		goals.put(GameValue.ValueType.WEALTH, wealthSlider.getValue() / wealthSlider.getMaxValue());

		return goals;
	}


}
