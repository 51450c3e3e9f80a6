/*
 * Posts a delayed runnable on a Handler that sets BAMobile.showDialog and then notifies each
 * registered listener, newest first. onDestroy removes a runnable still pending.
 */
package com.torvatec.ba.common;

import android.os.Handler;

import java.util.ArrayList;

public class LaunchDialogService {
    private final ArrayList<LaunchDialogListener> mListeners = new ArrayList<LaunchDialogListener>();
    private final Handler mHandler = new Handler();
    private final Runnable mPopUpRunnable = new Runnable() {
        public void run() {
            popupDialog();
        }
    };

    public void registerListener(LaunchDialogListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(LaunchDialogListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    private void popupDialog() {
        BAMobile.showDialog = true;

        if (mListeners.size() != 0) {
            // Walking backwards lets a listener unregister itself during its callback without the
            // loop skipping the others.
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                mListeners.get(i).onLaunchDialogue();
            }
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mPopUpRunnable);
    }

    /**
     * delayTime is in seconds, so 3 becomes a 3000 ms delay; each call posts the same runnable
     * again.
     */
    public void bindServiceWithDelay(int delayTime) {
        mHandler.postDelayed(mPopUpRunnable, delayTime * 1000);
    }
}
