/*
 * Mutable integer rectangle stored as four edge values, with copy helpers, reset to all zeros and
 * value equality.
 */
package app.timer.geometry;

/**
 * holding a rectangle
 */
public class Rect2 {
	public int left;
	public int top;
	public int right;
	public int bottom;
	
	public Rect2() {
		this(0,0,0,0);
	}
	
	/**
	 * Stores edges as given; nothing checks that left is at most right or top at most bottom.
	 */
	public Rect2(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public Rect2(Rect2 rect) {
		this(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	public static Rect2 of(int left, int top, int right, int bottom) {
		return new Rect2(left, top, right, bottom);
	}
	
	public static Rect2 copy(Rect2 rect) {
		return new Rect2(rect);
	}
	
	public Rect2 set(Rect2 rect) {
		this.left = rect.left;
		this.top = rect.top;
		this.right = rect.right;
		this.bottom = rect.bottom;
		return this;
	}
	
	@Override
	public Rect2 clone() {
		return new Rect2(left, top, right, bottom);
	}
	
	/**
	 * Sets all four edges to zero in place and returns this for chaining.
	 */
	public Rect2 reset() {
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
		return this;
	}
	
	/**
	 * Equal only to another Rect2 whose four edges all match.
	 */
	@Override
	public boolean equals(Object object) {
		if (null != object && object instanceof Rect2) {
			if (this == object) return true;
			Rect2 rect = (Rect2) object;
			return left == rect.left && top == rect.top && right == rect.right && bottom == rect.bottom;
		}
		return false;
	}
}
