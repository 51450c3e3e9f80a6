package com.sysalio.driversguide;

import android.app.Application;
import android.content.Context;

import com.adobe.mobile.Config;
import com.adobe.mobile.MobilePrivacyStatus;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.analytics.CrashReportingVendor;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.di.AppComponentFactory;
import com.sysalio.driversguide.di.InjectionTargets;

import h.b.v.a;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class DriversGuideApplication extends Application {

    AppPreferences feedbackConfig;

    AnalyticsTracker2 navigator;

    InjectionTargets appComponent;

    public DriversGuideApplication() {
        // Passes 0 to a.f before onCreate runs, so anything it sets up is already in place when
        // the components start.
        a.f(Integer.valueOf(0));
    }

    public static InjectionTargets appComponentOf(Context context) {
        return ((DriversGuideApplication) context.getApplicationContext()).getAppComponent();
    }

    private InjectionTargets getAppComponent() {
        return appComponent;
    }

    private void initErrorHandler() {
        AnalyticsTracker.INSTANCE.addVendor(new CrashReportingVendor(this));
    }

    private void initCalligraphy() {
        String defaultFontPath = "fonts/" + getString(R.string.font_regular);
        CalligraphyConfig defaultConfig = new CalligraphyConfig.Builder()
                .setDefaultFontPath(defaultFontPath)
                .setFontAttrId(R.attr.fontPath)
                .build();
        CalligraphyInterceptor calligraphyInterceptor = new CalligraphyInterceptor(defaultConfig);
        h.a.a.a.f_2.a builder = h.a.a.a.f_2.e();
        builder.a(calligraphyInterceptor);
        h.a.a.a.f_2.b(builder.a());
    }

    /**
     * Creates the app component and injects this application.
     */
    private void initComponents() {
        createAppComponent();
        appComponent.injectApplication(this);
    }

    private void initLogging() {
        n.a.a.a(new n.a.a.b());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Font setup runs before components are built so that views inflated later pick up the
        // default font.
        initCalligraphy();
        j.a.a.a.a.a(this);

        // Components must exist before navigator and feedbackConfig are used below, since
        // injection fills both fields.
        initComponents();
        initLogging();
        initErrorHandler();
        // Analytics collection starts as opted out on every launch.
        Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT);

        navigator.trackAppStart();
        // Counts an app start towards the feedback reminder only while the reminder is on.
        if(feedbackConfig.isReminderEnabled()) {
            feedbackConfig.incrementFeedbackReminderCount();
        }
    }

    void createAppComponent() {
        appComponent = AppComponentFactory.createComponent(this);
    }

}
