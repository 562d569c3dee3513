/*
 * Lets the tween engine read and set an actor's x and y as one two-value tween, and remembers the
 * last movement it applied.
 */
package net.ixvavan.success.app.main.ui;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTweenAccessor implements TweenAccessor<Actor> {
	
    public static final int POSITION_XY = 3;
    
    private float dx;
    private float dy;
    
    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                // Returns how many values were written, two for x and y.
                return 2;
            default:
            	assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
    	// Computed before the switch from the actor's old position, e.g. x going from 10 to 14
    	// gives dx 4; one accessor keeps these for whichever actor it moved last.
    	dx = newValues[0] - target.getX();
    	dy = newValues[1] - target.getY();

        switch (tweenType) {
            case POSITION_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            default:
            	assert false;
        }
    }

	public float getDx() {
		return dx;
	}

	public float getDy() {
		return dy;
	}
}
