package com.sysalio.driversguide.model.data;

import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;

import io.reactivex.Single;

import java.io.File;

/**
 * An item representing an article or animation.
 */
public abstract class ManualItem {

    /**
     * @return the title of this item to display in a list
     */
    public abstract String getTitle();

    /**
     * @return the subtitle of this item to display in a list
     */
    public abstract String getSubtitle();

    /**
     * @param context the application Context, used to access file storage
     * @return the local file, if this item has been downloaded
     */
    public abstract File getLocalFile(Context context);

    /**
     * @return true if this item has been downloaded
     */
    public abstract boolean isDownloaded();

    /**
     * @return true if this item can be streamed
     */
    public boolean isStreamable() {
        // By default nothing can be streamed. Subclasses override this.
        return false;
    }
    /**
     * Build an intent which launches this item's contents.
     *
     * @param context a Context
     * @return an intent which may be launched with {@link Context#startActivity(Intent)}
     */
    public abstract Single<Intent> buildLaunchIntent(Context context);

    /**
     * Called just before launching this item.
     *
     * @param tracker the analytics tracker
     */
    public void bindTo(AnalyticsTracker2 tracker) {
        // Default do-nothing implementation
    }

    /**
     * Handle the result from launching this item.
     *
     * @param tracker the analytics tracker
     * @param resultCode the result code, see {@link android.app.Activity#RESULT_OK} and similar
     * @param data an Intent, possibly containing additional result information
     */
    public void handleResult(AnalyticsTracker2 tracker, int resultCode, Intent data) {
        // Default do-nothing implementation
    }
}
