/*
 * Callback contract for receiving sensor vectors and touch events that carry a sensor-derived
 * position.
 */
package app.sensor;

import app.core.TouchTarget;
import app.core.input.InputEvent;
import app.timer.geometry.Vector3;

public interface SensorListener {
	void onVector(Vector3 vector);
	
	/**
	 * touch with sensored position
	 */
	void onTouch(TouchTarget view, InputEvent event, float x, float y);
}
