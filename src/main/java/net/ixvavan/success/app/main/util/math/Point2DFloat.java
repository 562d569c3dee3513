/*
 * Immutable float point with one computation, the straight-line distance to a given x and y.
 */
package net.ixvavan.success.app.main.util.math;

/**
 * Immutable float point.
 */
public class Point2DFloat {
    private final float x;
    private final float y;

    public Point2DFloat(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Straight-line distance to (x, y).
     */
    public float distanceTo(float x, float y) {
        float dx = this.x - x;
        float dy = this.y - y;
        // From (3, 4) to (0, 0): dx is 3, dy is 4, and sqrt(9 + 16) gives 5.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
