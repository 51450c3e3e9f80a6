/*
 * A camera overlay view that dims everything outside a rectangular "hole" and draws white corner
 * brackets around a small square centred in that hole. The hole and square are recomputed from the
 * current view size on every draw. When the portrait/landscape ratio changes, the hole moves from
 * the top half to the left half. findSymbol switches the brackets to blue and redraws only the
 * square. getCenter, getLength and getRightEdge expose the geometry computed during the last
 * onDraw.
 */
package com.torvatec.ba.common.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class CameraSubView extends View {

	private static final int blueColor = Color.rgb(35, 108, 209);
	private static final int whitColor = Color.rgb(255, 255, 255);

	/**
	 * Side length of the centred bracket square, converted once at construction.
	 */
	private final int INNER_OFFSET_H = dpToPx(80);
	private final int INNER_OFFSET_W = dpToPx(80);
	/**
	 * Length of each bracket arm drawn from a corner of the square.
	 */
	private final int INNER_W = dpToPx(20);
	private int bottomHole, topHole, leftHole, rightHole;

	private int left_INNER, right_INNER, top_INNER, bottom_INNER;
	Paint paint = new Paint();

	private Point center = new Point();

	private int scale = 3;
	private int lineColor = whitColor;

	public CameraSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Geometry must be refreshed before drawing, since the view size can change between draws.
		calculZoneVisible();
		calculZoneScan();

		paint.setColor(Color.argb(160, 0, 0, 0));
		paint.setStrokeWidth(3);
		// Four rectangles of translucent black (alpha 160) cover the whole view except the hole:
		// left strip, right strip, then the parts above and below the hole.
		canvas.drawRect(0, 0, leftHole, getHeight(), paint);
		canvas.drawRect(rightHole, 0, getWidth(), getHeight(), paint);
		canvas.drawRect(leftHole, 0, rightHole, topHole, paint);
		canvas.drawRect(leftHole, bottomHole, rightHole, getHeight(), paint);

		paint.setColor(lineColor);
		paint.setStrokeWidth(7);
		// Two lines per corner form an L-shaped bracket; the arms point inward, toward the
		// square's other corners.
		canvas.drawLine(left_INNER, top_INNER, left_INNER, top_INNER + INNER_W, paint);
		canvas.drawLine(left_INNER, top_INNER, left_INNER + INNER_W, top_INNER, paint);
		canvas.drawLine(right_INNER, top_INNER, right_INNER, top_INNER + INNER_W, paint);
		canvas.drawLine(right_INNER, top_INNER, right_INNER - INNER_W, top_INNER, paint);
		canvas.drawLine(left_INNER, bottom_INNER, left_INNER, bottom_INNER - INNER_W, paint);
		canvas.drawLine(left_INNER, bottom_INNER, left_INNER + INNER_W, bottom_INNER, paint);
		canvas.drawLine(right_INNER, bottom_INNER, right_INNER, bottom_INNER - INNER_W, paint);
		canvas.drawLine(right_INNER, bottom_INNER, right_INNER - INNER_W, bottom_INNER, paint);

	}

	public void findSymbol(boolean b) {
		if (b)
			lineColor = blueColor;
		else
			lineColor = whitColor;

		// Invalidates only the square plus a 5 px margin, so the 7 px stroke at its edges is
		// repainted.
		invalidate(left_INNER - 5, top_INNER - 5, right_INNER + 5, bottom_INNER + 5);
	}

	private void calculZoneVisible() {
		// check if the Orientation is portrait or Landscape
		if (getWidth() > getHeight()) {
			leftHole = dpToPx(43);
			rightHole = getWidth() / 2 + dpToPx(43);
			topHole = dpToPx(43);
			bottomHole = getHeight() - dpToPx(43);
		} else {
			leftHole = dpToPx(43);
			rightHole = getWidth() - dpToPx(43);
			topHole = dpToPx(86);
			bottomHole = getHeight() / 2 + dpToPx(43);
		}
	}

	private void calculZoneScan() {
		center.x = (leftHole + rightHole) / 2;
		center.y = (topHole + bottomHole) / 2;

		// For example, a hole from x=100 to x=900 gives center.x=500, and with an 80dp side of 240
		// px the square spans x=380 to x=620.
		left_INNER = center.x - INNER_OFFSET_W / 2;
		right_INNER = center.x + INNER_OFFSET_W / 2;
		top_INNER = center.y - INNER_OFFSET_H / 2;
		bottom_INNER = center.y + INNER_OFFSET_H / 2;
	}

	/**
	 * Returns the live Point that calculZoneScan overwrites on each draw.
	 */
	public Point getCenter() {
		return center;
	}

	public int getLength() {
		return INNER_OFFSET_H;
	}

	public int getRightEdge() {

		// Distance from the hole's bottom edge to the bottom of the view, less 10dp.
		return getHeight() - bottomHole - dpToPx(10);

	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// Scales by the screen's horizontal physical dpi over the 160 dpi baseline, not by the
		// logical density, and rounds to the nearest pixel.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

}
