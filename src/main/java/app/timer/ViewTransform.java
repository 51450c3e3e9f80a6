package app.timer;

import android.view.View;

import app.core.Releasable;
import app.timer.geometry.PointF2;

/**
 * track a view transform.
 * 
 * auto remove by finalize.
 */
public class ViewTransform implements Releasable {

	private View view;
	private PointF2 transform;
	private int depth;
	
	
	/**
	 * create with depth to 1
	 */
	public ViewTransform(View view, PointF2 transform) {
		this(view, transform, 1);
	}
	
	/**
	 * create with a depth number. The transform is copied.
	 */
	public ViewTransform(View view, PointF2 transform, int depth) {
		this.view = view;
		// Holds its own copy, so later changes to the caller's point do not show here.
		this.transform = PointF2.copy(transform);
		this.depth = depth;
	}
	
	
	/**
	 * get view.
	 */
	public View getView() {
		return view;
	}
	
	/**
	 * Returns the held point itself, so a caller's edits change this transform.
	 */
	public PointF2 getTransform() {
		return transform;
	}
	
	public void setPosition(float x, float y) {
		transform.x = x;
		transform.y = y;
	}
	
	/**
	 * The view argument is not used; this always returns the same held point.
	 */
	public PointF2 getTransformOf(View view) {
		
		return transform;
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		view = null;
		transform = null;
		super.finalize();
	}

	@Override
	public void release() {
		// Only the view is dropped; the transform and depth stay readable.
		view = null;
	}

	/** get depth */
	public int getDepth() {
		return depth;
	}

	/**
	 * set depth, ignored unless positive
	 */
	public void setDepth(int depth) {
		// Zero and negative values leave the current depth unchanged.
		if (depth > 0) {
			this.depth = depth;
		}
	}
}
