/*
 * Supplies the imprint RecyclerView's adapter and layout manager to data binding, passing on the
 * preferences and analytics the rows need.
 */
package com.sysalio.driversguide.ui.home.imprint;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;

public class ImprintViewModel extends BaseObservable {

    private final Context context;
    private final AppPreferences settings;
    private final AnalyticsTracker2 analyticsManager;

    ImprintViewModel(Context context, AppPreferences settings, AnalyticsTracker2 analyticsManager) {
        this.context = context;
        this.settings = settings;
        this.analyticsManager = analyticsManager;
    }

    @Bindable
    public ImprintAdapter getAdapter() {
        // Builds a new adapter on every call, so each read reloads the entries for the current
        // locale.
        return new ImprintAdapter(settings, analyticsManager);

    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        // Returns a fresh manager on each call, tied to the stored context.
        return new LinearLayoutManager(context);
    }
}
