/*
 * Fades views in and out, over 300 ms unless a duration is given.
 */
package com.sysalio.driversguide.util;

import android.view.View;

public class ViewAnimator {

	public static void fadeIn(final View view) {
		view.setAlpha(0f);
		view.setVisibility(View.VISIBLE);

		view.animate().alpha(1f).setDuration(300L);
	}

	public static void fadeOut(final View view) {
		fadeOutWithDuration(view, 300);
	}

	public static void fadeOutWithDuration(final View view, int duration) {
		// GONE is set only when the fade finishes, so the view stays visible while fading.
		view.animate()
						.alpha(0f)
						.setDuration(duration)
						.withEndAction(() -> view.setVisibility(View.GONE));
	}
}
