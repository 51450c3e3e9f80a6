/*
 * Mutable float point with chaining setters, a zero factory, copy helpers and value equality on x
 * and y.
 */
package app.timer.geometry;

/**
 * holding a point
 */
public class PointF2 {
	public float x;
	public float y;
	
	public PointF2() {
		this(0,0);
	}
	
	public PointF2(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Copies the fields, so later changes to the source leave the new point unchanged.
	 */
	public PointF2(PointF2 point) {
		this(point.x, point.y);
	}
	
	public static PointF2 zero() {
		return new PointF2();
	}
	
	public static PointF2 of(float x, float y) {
		return new PointF2(x, y);
	}
	
	public PointF2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	public PointF2 set(PointF2 point) {
		this.x = point.x;
		this.y = point.y;
		return this;
	}
	
	@Override
	public PointF2 clone() {
		return new PointF2(x, y);
	}
	
	public static PointF2 copy(PointF2 point) {
		return new PointF2(point);
	}
	
	/**
	 * Compares with ==, so a point holding NaN never equals another, while 0.0f and -0.0f match.
	 */
	@Override
	public boolean equals(Object object) {
		if (null != object && object instanceof PointF2) {
			if (this == object) return true;
			PointF2 point = (PointF2) object;
			return this.x == point.x && this.y == point.y;
		}
		return false;
	}
}
