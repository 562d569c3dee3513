/*
 * Builds a vertically scrolling list menu as one scene2d Group, with an optional heading label and
 * a large work button whose click runs a stored GameAction. The constructor creates the images,
 * the scroll pane and the list once. Nothing is added to the group until setUIWithHeading or
 * setUIWithoutHeading registers a callback on the scroll pane. Each time that callback fires, it
 * clears the group and refills it with the frame pieces that match the heading choice and the
 * scrollbar case. Callers fill the list with setItems, steer it with the scroll methods and place
 * the actor from getActor.
 */
package net.ixvavan.success.app.main.ingame.menu.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.menu.ItemSelectedListener;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.GameScrollPane;
import net.ixvavan.success.app.main.ui.SkinUtil;
import net.ixvavan.success.app.main.ui.UIUtil;
import net.ixvavan.success.app.main.util.AssetUtil;
import net.ixvavan.success.app.main.util.I18N;

public class ListMenuUI implements MenuUI {
	/**
	 * Run by the work button's click listener and read at click time, so each showWorkButton call
	 * replaces what the next click runs.
	 */
	private GameAction workAction;
	/**
	 * Root returned by getActor; the layout callbacks replace all of its children at once.
	 */
	private Group menuGroup;
	private GameScrollPane scrollPane;
	private GameList menuUIList;
	
	private Label heading;
	/**
	 * Frame pieces come in a tall set for the layout without a heading and a small set for the
	 * layout with one; each callback uses only one set.
	 */
	private Image scrollBoxLeftEdge;
	private Image scrollBoxRightEdge;
	private Image scrollBoxBackground;
	private Image scrollBoxNoScrollBackground;	
	private Image scrollBoxSmallLeftEdge;
	private Image scrollBoxSmallRightEdge;
	private Image scrollBoxSmallBackground;
	private Image scrollBoxSmallNoScrollBackground;
	private Button workButton;
	
	public ListMenuUI() {
		menuGroup = new Group();
		// A Group's color, alpha included, is multiplied into every child's drawing, so this tints
		// the whole menu at once.
		menuGroup.setColor(Colors.UI_TRANSPARENCY);
				
		TextureAtlas atlas = AssetUtil.get("data/images/ingame/location/common/location_common.atlas", TextureAtlas.class);
		ScrollPane.ScrollPaneStyle scrollPaneStyle = SkinUtil.getInstance().SKIN.get("transp-complete", ScrollPane.ScrollPaneStyle.class);
		TextureAtlas commonAtlas = AssetUtil.get("data/images/common/common.atlas", TextureAtlas.class);
		Drawable small = new TextureRegionDrawable(commonAtlas.findRegion("scroll_button_small"));
		Drawable medium = new TextureRegionDrawable(commonAtlas.findRegion("scroll_button_medium"));
		Drawable large = new TextureRegionDrawable(commonAtlas.findRegion("scroll_button_large"));
		scrollPane = new GameScrollPane(scrollPaneStyle, small, medium, large);
		// Only vertical scrolling is allowed, and with overscroll off the list stops hard at both
		// ends.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setFlickScroll(true);
		scrollPane.setOverscroll(false, false);
		menuUIList = new GameList();
		// Adjusts the selection drawable's left padding and the list's selection width correction,
		// which shape how the row highlight is drawn.
		menuUIList.getStyle().selection.setLeftWidth(22f);
		menuUIList.setSelectionWidthCorrection(34f);
		scrollPane.setWidget(menuUIList);
		scrollPane.setvKnobLeftMargin(4);
		// The pane's bottom at y 35 matches the y of the edge images, so the list and the frame
		// share one baseline.
		scrollPane.setX(3);
		scrollPane.setY(35);
		
		heading = new Label("", SkinUtil.getInstance().SKIN, "okpMIC_32-md_26");
		heading.setColor(Colors.FONT_COLOR_1);
		// The heading at y 223 would overlap a 203-high pane starting at 35 (top at 238), so the
		// heading layout shrinks the pane to 171 (top at 206).
		heading.setX(27);
		heading.setY(223);
		
		scrollBoxLeftEdge = new Image(atlas.findRegion("scroll_box_left_edge"));
		scrollBoxLeftEdge.setY(35);
		scrollBoxRightEdge = new Image(atlas.findRegion("scroll_box_right_edge"));
		scrollBoxRightEdge.setPosition(404, 35);
		scrollBoxBackground = new Image(atlas.findRegion("scroll_box"));
		scrollBoxNoScrollBackground = new Image(atlas.findRegion("scroll_box_no_scroll"));		
		scrollBoxSmallLeftEdge = new Image(atlas.findRegion("scroll_box_small_left_edge"));
		scrollBoxSmallLeftEdge.setY(35);
		scrollBoxSmallRightEdge = new Image(atlas.findRegion("scroll_box_small_no_scroll_right_edge"));
		scrollBoxSmallRightEdge.setPosition(404, 35);
		scrollBoxSmallBackground = new Image(atlas.findRegion("scroll_box_small"));
		scrollBoxSmallNoScrollBackground = new Image(atlas.findRegion("scroll_box_small_no_scroll"));
		workButton = getWorkButton();
		workButton.setX(149);
	}
	
	@Override
	public void setUIWithHeading() {
		// The scroll pane keeps this callback, so calling either layout method again replaces the
		// previous layout rule.
		GameScrollPane.ScrollPaneCallback scrollPaneCallback = new GameScrollPane.ScrollPaneCallback() {
			@Override
			public void onVerticalScrollbar() {
				// Clearing first stops actors piling up across repeated calls; a Group draws
				// children in insertion order, so the background goes under the pane and the edges
				// over it.
				menuGroup.clear();
				menuGroup.addActor(scrollBoxSmallBackground);
				// With a vertical scrollbar the pane is 36 pixels narrower (406 instead of 442),
				// and no right edge image is added.
				scrollPane.setSize(406, 171);
				menuGroup.addActor(scrollPane);
				menuGroup.addActor(scrollBoxSmallLeftEdge);
				menuGroup.addActor(heading);
				menuGroup.addActor(workButton);
			}

			@Override
			public void onNoVerticalScrollbar() {
				menuGroup.clear();
				menuGroup.addActor(scrollBoxSmallNoScrollBackground);
				scrollPane.setSize(442, 171);
				menuGroup.addActor(scrollPane);
				menuGroup.addActor(scrollBoxSmallLeftEdge);
				menuGroup.addActor(scrollBoxSmallRightEdge);
				menuGroup.addActor(heading);
				menuGroup.addActor(workButton);
			}
		};
		scrollPane.setCallback(scrollPaneCallback);
	}

	@Override
	public void setUIWithoutHeading() {
		// Same scheme as the heading layout, but with the tall 203-high frame and no heading
		// label.
		GameScrollPane.ScrollPaneCallback scrollPaneCallback = new GameScrollPane.ScrollPaneCallback() {
			@Override
			public void onVerticalScrollbar() {
				menuGroup.clear();
				menuGroup.addActor(scrollBoxBackground);
				scrollPane.setSize(406, 203);
				menuGroup.addActor(scrollPane);
				menuGroup.addActor(scrollBoxLeftEdge);
				menuGroup.addActor(workButton);
			}

			@Override
			public void onNoVerticalScrollbar() {
				menuGroup.clear();
				menuGroup.addActor(scrollBoxNoScrollBackground);
				scrollPane.setSize(442, 203);
				menuGroup.addActor(scrollPane);
				menuGroup.addActor(scrollBoxLeftEdge);
				menuGroup.addActor(scrollBoxRightEdge);
				menuGroup.addActor(workButton);
			}
		};
		scrollPane.setCallback(scrollPaneCallback);
	}
	
	@Override
	public void showWorkButton(GameAction workAction) {
		// Null is rejected here because the click listener calls workAction.doAction() without a
		// check.
		if (workAction == null) throw new RuntimeException("Work action is null.");
		this.workAction = workAction;
		workButton.setVisible(true);
	}
	
	@Override
	public void hideWorkButton() {
		workButton.setVisible(false);
	}
	
	@Override
	public void scrollAmount(float amount) {
		// validate() lays the pane out first so its scroll range reflects the current items;
		// amount is then a fraction of that range, e.g. 0.5 of a 300-pixel range aims at 150.
		scrollPane.validate();
		scrollPane.setScrollPercentY(amount);
		
	}

	@Override
	public void scrollAmountNoAnimation(float amount) {
		scrollPane.validate();
		scrollPane.setScrollPercentY(amount);
		// Moves the visible position straight to the new target instead of letting it catch up
		// over later frames.
		scrollPane.updateVisualScroll();
	}
	
	@Override
	public void setScrollInputEnabled(boolean enabled) {
		// Flick scrolling and knob input are switched together, then validate() refreshes the
		// layout.
		scrollPane.setFlickScroll(enabled);
		scrollPane.setScrollKnobEnabled(enabled);
		scrollPane.validate();
	}
	
	@Override
	public void setItemSelectedListener(ItemSelectedListener listener) {
		menuUIList.setItemSelectedListener(listener);
	}
	
	@Override
	public void setHeading(String heading) {
		this.heading.setText(heading);
	}
	
	@Override
	public void setItems(List<MenuItem> menuItems) {
		// toArray hands the list a new array, so later changes to menuItems do not reach it.
		menuUIList.setItems(menuItems.toArray());
	}
	
	@Override
	public Actor getActor() {
		return menuGroup;
	}
	
	/**
	 * Builds the localized large work button and names it from ActorNames.WORK_BUTTON.
	 */
	private Button getWorkButton() {
		Button button = UIUtil.getInstance().getLargeButton(I18N.get("ui.work"));		
		button.addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The conditions are checked on every click; a click that fails them does nothing.
				if(allow(event.getListenerActor())) {
					workAction.doAction();
				}
			}
		});
		button.setName(ActorNames.WORK_BUTTON.name());
		return button;
	}
}
