/*
 * Application entry point whose onCreate sets up font injection for inflated views, time zone
 * data, video settings, the dependency component, logging, crash reporting and analytics privacy.
 * It then records an app start and bumps the feedback reminder count when reminders are on.
 * appComponentOf() hands the component built here to activities, and injection into this object
 * fills its tracker and feedback fields.
 */
package com.sysalio.driversguide;

import android.app.Application;
import android.content.Context;

import com.adobe.mobile.Config;
import com.adobe.mobile.MobilePrivacyStatus;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.analytics.CrashReportingVendor;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.di.AppComponentFactory;
import com.sysalio.driversguide.di.InjectionTargets;
import com.sysalio.driversguide.util.BuildTypeKt;
import com.sysalio.driversguide.xml.animation.VideoUrlsKt;

import io.reactivex.subjects.BehaviorSubject;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class DriversGuideApplication extends Application {

    AppPreferences feedbackConfig;

    AnalyticsTracker2 analyticsTracker;

    /**
     * Set by createAppComponent() in onCreate and null before that, so appComponentOf() returns
     * null if called earlier.
     */
    InjectionTargets appComponent;

    public DriversGuideApplication() {
        // Passes 0 to BehaviorSubject.createDefault before onCreate runs, so anything it sets up is already in place when
        // the components start.
        BehaviorSubject.createDefault(Integer.valueOf(0));
    }

    public static InjectionTargets appComponentOf(Context context) {
        // The cast throws ClassCastException if the application class is not this one.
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
        // ViewPump.init installs the interceptor globally. BaseActivity wraps each context with
        // ViewPumpContextWrapper, so inflated views get the default font or the one named by the
        // fontPath attribute.
        io.github.inflationx.viewpump.ViewPump.Builder builder = io.github.inflationx.viewpump.ViewPump.builder();
        builder.addInterceptor(calligraphyInterceptor);
        io.github.inflationx.viewpump.ViewPump.init(builder.build());
    }

    /**
     * Creates the app component and injects this application.
     */
    private void initComponents() {
        createAppComponent();
        appComponent.injectApplication(this);
    }

    private void initLogging() {
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initCalligraphy();
        net.danlew.android.joda.JodaTimeAndroid.init(this);
        // Release builds pass null; other builds pass an ApiSettings built from this context.
        VideoUrlsKt.setVideoSettings(BuildTypeKt.isReleaseBuild() ? null : new ApiSettings(this));

        // Components must exist before analyticsTracker and feedbackConfig are used below, since
        // injection fills both fields.
        initComponents();
        // Logging is planted after the components exist, so Timber calls made during component
        // creation reach no tree.
        initLogging();
        initErrorHandler();
        // Adobe collection is opted out at every start, before any activity begins lifecycle
        // collection.
        Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT);

        analyticsTracker.trackAppStart();
        if(feedbackConfig.isReminderEnabled()) {
            feedbackConfig.incrementFeedbackReminderCount();
        }
    }

    void createAppComponent() {
        appComponent = AppComponentFactory.createComponent(this);
    }

}
