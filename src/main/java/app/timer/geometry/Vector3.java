/*
 * Mutable three-component float vector with copying, value equality and a setter that negates a
 * row of values.
 */
package app.timer.geometry;

/**
 * holding a vector
 */
public class Vector3 {
	public float x;
	public float y;
	public float z;
	
	public Vector3() {
		this.x = 0.0f;
		this.y = 0.0f;
		this.z = 0.0f;
	}
	
	public Vector3(Vector3 vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
	}
	
	@Override
	public Vector3 clone() {
		return new Vector3(this);
	}
	
	@Override
	public boolean equals(Object object) {
		if (null != object && object instanceof Vector3) {
			if (this == object) return true;
			Vector3 vector = (Vector3) object;
			return this.x == vector.x && this.y == vector.y && this.z == vector.z;
		}
		return false;
	}
	
	/**
	 * Reads only the first three entries, so row needs at least three: {1, -2, 3} yields (-1, 2,
	 * -3).
	 */
	public Vector3 setNegated(float[] row) {
		this.x = -row[0];
		this.y = -row[1];
		this.z = -row[2];
		return this;
	}
}
