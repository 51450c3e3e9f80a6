/*
 * Mutable integer point with chaining setters, copy helpers and value equality on x and y.
 */
package app.timer.geometry;

/**
 * holding a point2
 */
public class Point2 {
	public int x;
	public int y;
	
	public Point2() {
		this(0,0);
	}
	
	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public Point2(Point2 point) {
		this(point.x, point.y);
	}
	
	/**
	 * Casts each coordinate, truncating toward zero: of(2.7f, -2.7f) gives (2, -2).
	 */
	public static Point2 of(float x, float y) {
		return new Point2((int) x, (int) y);
	}
	
	/**
	 * Returns this so calls chain, as in p.set(1, 2).set(q).
	 */
	public Point2 set(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	public Point2 set(Point2 point) {
		this.x = point.x;
		this.y = point.y;
		return this;
	}
	
	@Override
	public Point2 clone() {
		return new Point2(x, y);
	}
	
	public static Point2 copy(Point2 point) {
		return new Point2(point);
	}
	
	/**
	 * Equal only to another Point2 with the same x and y.
	 */
	@Override
	public boolean equals(Object object) {
		if (null != object && object instanceof Point2) {
			if (this == object) return true;
			Point2 point = (Point2) object;
			return this.x == point.x && this.y == point.y;
		}
		return false;
	}
}
