/*
 * Enumerates device orientations: unknown, portrait both ways, two landscapes, and face up or face
 * down.
 */
package app.timer.orientation;

/**
 * device orientation
 */
public enum DeviceOrientation {
	UIDeviceOrientationUnknown,
		UIDeviceOrientationPortrait,
		UIDeviceOrientationPortraitUpsideDown,
		UIDeviceOrientationLandscapeLeft,
		UIDeviceOrientationLandscapeRight,
		UIDeviceOrientationFaceUp,
		UIDeviceOrientationFaceDown
}
