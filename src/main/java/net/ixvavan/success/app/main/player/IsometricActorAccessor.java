/*
 * Lets the tween engine read and write an isometric actor's x and y as one two-value position
 * tween. Each write also records the size of that step in dx and dy.
 */
package net.ixvavan.success.app.main.player;

import aurelienribon.tweenengine.TweenAccessor;

import net.ixvavan.success.app.main.ingame.ui.isometric.IsometricActor;

public class IsometricActorAccessor implements TweenAccessor<IsometricActor> {

	public static final int POSITION_XY = 3;

	@Override
	public int getValues(IsometricActor t, int tweenType, float[] returnValues) {
		switch(tweenType) {
		case POSITION_XY:
			returnValues[0] = t.getX();
			returnValues[1] = t.getY();
			return 2;
			
		default:
			break;	
		}
		// Any tween type other than POSITION_XY reports -1 values.
		return -1;
	}

	@Override
	public void setValues(IsometricActor t, int tweenType, float[] newValues) {
		// The deltas are taken before the position changes, so dx and dy hold this step's
		// movement. They are written for every tween type, not only POSITION_XY.
		t.setDx(newValues[0] - t.getX());
		t.setDy(newValues[1] - t.getY());
		
		switch(tweenType) {
		case POSITION_XY:
			t.setX(newValues[0]);
			t.setY(newValues[1]);
			break;

		default:
			break;
		}
		
	}

}
