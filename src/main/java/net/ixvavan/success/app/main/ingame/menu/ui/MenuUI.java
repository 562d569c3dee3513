/*
 * Declares what in-game menu code needs from a menu view: choosing a layout with or without a
 * heading, showing or hiding a work button bound to a GameAction, scrolling, filling items,
 * listening for selection and exposing the root Actor.
 */
package net.ixvavan.success.app.main.ingame.menu.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import net.ixvavan.success.app.main.ingame.action.GameAction;
import net.ixvavan.success.app.main.ingame.menu.ItemSelectedListener;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;

public interface MenuUI {
	public void setUIWithHeading();
	public void setUIWithoutHeading();
	public void showWorkButton(GameAction workAction);
	public void hideWorkButton();
	public void scrollAmount(float amount);
	public void scrollAmountNoAnimation(float amount);
	public void setItemSelectedListener(ItemSelectedListener listener);
	public void setHeading(String heading);
	public void setItems(List<MenuItem> menuItems);
	public void setScrollInputEnabled(boolean enabled);
	public Actor getActor();
}
