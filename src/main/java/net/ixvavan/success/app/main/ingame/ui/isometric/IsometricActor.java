/*
 * Gives scene2d actors a depth order for isometric drawing: an actor whose y plus its foot offset
 * baseY is smaller counts as in front, and compareTo sorts it after the others. Each position
 * setter first records the step taken into dx and dy.
 */
package net.ixvavan.success.app.main.ingame.ui.isometric;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class IsometricActor extends Actor implements Comparable<IsometricActor> {
    private float dx;
    private float dy;
    private int baseY;


    public IsometricActor(int baseY) {
        this.baseY = baseY;
    }

    public boolean isInfrontOf(IsometricActor anotherActor) {
        return getY() + baseY < anotherActor.getY() + anotherActor.baseY;
    }

    public int compareTo(IsometricActor actor) {
        // Example: y 10 and baseY 5 give 15 against another's 20, so this returns 1 and an
        // ascending sort places this actor later.
        return isInfrontOf(actor) ? 1 : (actor.isInfrontOf(this) ? -1 : 0);
    }

    public void setPosition(float x, float y) {
        setDx(x - getX());
        setDy(y - getY());
        super.setPosition(x, y);
    }


    public void setX(float x) {
        setDx(x - getX());
        super.setX(x);
    }

    public void setY(float y) {
        setDy(y - getY());
        super.setY(y);
    }


    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }
}
