/*
 * A ScrollPane that tells a PullListener when it is dragged to a scroll Y at or below
 * overscrollPullLimit, when it leaves that range, and when it is let go there. Flags make each
 * notification fire once per crossing, and the checks run before super.act.
 */
package net.ixvavan.success.app.main.ui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class OverscrollPullPane extends ScrollPane {

	private boolean pulled = false;
	private boolean overscrollTriggered = false;
	private PullListener pullListener;
	private final float overscrollPullLimit;

	public OverscrollPullPane(Actor widget, ScrollPaneStyle style,
			PullListener pullListener, float overscrollPullLimit) {
		super(widget, style);
		this.pullListener = pullListener;
		this.overscrollPullLimit = overscrollPullLimit;
	}

	@Override
	public void act(float delta) {

		// Fires once on release at or beyond the limit; pulled clears when scrolling is back at
		// zero or above, or panning starts again.
		if (!isPanning() && getScrollY() < 0) {
			if (pulled == false && getScrollY() <= overscrollPullLimit) {
				pullListener.onPullRelease();
				pulled = true;
			}
		} else {
			if (pulled == true)
				pulled = false;
		}

		if (getScrollY() <= overscrollPullLimit && !overscrollTriggered
				&& isPanning()) {
			overscrollTriggered = true;
			pullListener.onOverScrolling();
		}

		// Ends the overscroll state as soon as the pane moves back above the limit or the drag
		// stops.
		if (overscrollTriggered && (getScrollY() > overscrollPullLimit || !isPanning())) {
			overscrollTriggered = false;
			pullListener.onNotOverscrolling();
		}

		super.act(delta);
	}

	public interface PullListener {

		void onPullRelease();

		void onOverScrolling();

		void onNotOverscrolling();
	}
}
