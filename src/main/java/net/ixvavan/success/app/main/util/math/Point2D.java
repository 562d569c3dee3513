package net.ixvavan.success.app.main.util.math;

/**
 * Immutable int point, used for map grid cells and screen coordinates. Map keys, so it has
 * equals and hashCode.
 */
public class Point2D {
    private final int x;
    private final int y;

    public Point2D(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Block (Manhattan) distance, |dx| + |dy|.
     */
    public int distanceToBlock(Point2D other) {
        return Math.abs(x - other.x) + Math.abs(y - other.y);
    }

    /**
     * Straight-line distance.
     */
    public float distanceTo(Point2D other) {
        int dx = x - other.x;
        int dy = y - other.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point2D that = (Point2D) o;
        return x == that.x && y == that.y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
