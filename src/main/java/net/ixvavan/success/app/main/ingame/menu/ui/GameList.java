package net.ixvavan.success.app.main.ingame.menu.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import net.ixvavan.success.app.main.ingame.menu.ItemSelectedListener;
import net.ixvavan.success.app.main.ingame.menu.item.MenuItem;
import net.ixvavan.success.app.main.input.AllowOnConditionsClickListener;
import net.ixvavan.success.app.main.ui.ActorNames;
import net.ixvavan.success.app.main.ui.Colors;
import net.ixvavan.success.app.main.ui.SkinUtil;

/**
 * The location menu list, with the skin's default ListStyle. It holds MenuItems and shows their
 * labels; unavailable items are drawn grey. The list selects a row on touch down, so the demo,
 * which keys clicks by name and selected index, sees the clicked row.
 */
public class GameList extends List<Object> {
	private ItemSelectedListener itemSelectedListener;
	private float selectionWidthCorrection;

	public GameList() {
		super(SkinUtil.getInstance().SKIN);
		setName(ActorNames.GAME_LIST.name());
		addListener(new AllowOnConditionsClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only a click on a row counts, and only if allowed.
				if (getItemAt(y) != null && allow(GameList.this)) {
					itemSelectedListener.itemSelected((MenuItem) getSelected());
				}
			}
		});
	}

	public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}

	/**
	 * The selection highlight is drawn this much narrower than the list.
	 */
	public void setSelectionWidthCorrection(float selectionWidthCorrection) {
		this.selectionWidthCorrection = selectionWidthCorrection;
	}

	@Override
	protected void drawSelection(Batch batch, Drawable drawable, float x, float y, float width, float height) {
		super.drawSelection(batch, drawable, x, y, width - selectionWidthCorrection, height);
	}

	@Override
	protected GlyphLayout drawItem(Batch batch, BitmapFont font, int index, Object item, float x, float y, float width) {
		if (!((MenuItem) item).isUnavailable()) {
			return super.drawItem(batch, font, index, item, x, y, width);
		}
		Color previous = font.getColor().cpy();
		Color grey = index == getSelectedIndex() ? Colors.MENU_UNAVAILABLE_SELECTED : Colors.MENU_UNAVAILABLE_UNSELECTED;
		font.setColor(grey.r, grey.g, grey.b, previous.a);
		GlyphLayout layout = super.drawItem(batch, font, index, item, x, y, width);
		font.setColor(previous);
		return layout;
	}
}
