package net.ixvavan.success.app.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/**
 * Scroll pane with its own vertical knob: the small, medium or large image, whichever comes
 * closest to the share of the content that is visible without being taller. The knob sits at the
 * right, in a column that also holds vKnobLeftMargin of space to its left. The callback hears
 * after layout whether the pane needs a vertical scrollbar, once after setCallback and then on
 * each change.
 */
public class GameScrollPane extends ScrollPane {

	private final Drawable smallKnob;
	private final Drawable mediumKnob;
	private final Drawable largeKnob;
	/**
	 * Draws nothing; its width is the knob column's.
	 */
	private final BaseDrawable knobColumn = new BaseDrawable();
	private float vKnobLeftMargin;
	private ScrollPaneCallback callback;
	private boolean callbackUpToDate;
	private boolean verticalScrollbar;

	public GameScrollPane(ScrollPaneStyle style, Drawable smallKnob, Drawable mediumKnob, Drawable largeKnob) {
		// A copy, so the knob set here does not change the skin's shared style.
		super(null, new ScrollPaneStyle(style));
		this.smallKnob = smallKnob;
		this.mediumKnob = mediumKnob;
		this.largeKnob = largeKnob;
		getStyle().vScroll = knobColumn;
		setVariableSizeKnobs(false);
	}

	public void setvKnobLeftMargin(float vKnobLeftMargin) {
		this.vKnobLeftMargin = vKnobLeftMargin;
		invalidate();
	}

	public void setScrollKnobEnabled(boolean enabled) {
		setScrollBarTouch(enabled);
	}

	public void setCallback(ScrollPaneCallback callback) {
		this.callback = callback;
		callbackUpToDate = false;
		invalidate();
		validate();
	}

	@Override
	public void layout() {
		chooseKnob();
		super.layout();
		if (callback != null && (!callbackUpToDate || verticalScrollbar != isScrollY())) {
			callbackUpToDate = true;
			verticalScrollbar = isScrollY();
			// The callback may resize the pane, which lays it out again.
			if (verticalScrollbar) {
				callback.onVerticalScrollbar();
			} else {
				callback.onNoVerticalScrollbar();
			}
		}
	}

	private void chooseKnob() {
		Actor widget = getActor();
		float contentHeight = widget instanceof Layout ? ((Layout) widget).getPrefHeight() : widget.getHeight();
		// The height a knob sized to the visible share of the content would have.
		float knobHeight = getHeight() * getHeight() / contentHeight;
		Drawable knob = smallKnob;
		if (mediumKnob.getMinHeight() <= knobHeight) {
			knob = mediumKnob;
		}
		if (largeKnob.getMinHeight() <= knobHeight) {
			knob = largeKnob;
		}
		getStyle().vScrollKnob = knob;
		knobColumn.setMinWidth(knob.getMinWidth() + vKnobLeftMargin);
	}

	public interface ScrollPaneCallback {

		void onVerticalScrollbar();

		void onNoVerticalScrollbar();
	}
}
