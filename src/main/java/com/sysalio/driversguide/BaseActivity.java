/*
 * Base for the app's activities: it wraps the context for ViewPump view inflation, locks
 * orientation by device type, and gets its tracker, feedback settings and session timer from the
 * app component during onCreate. Back presses are not handled by the framework; they are published
 * on a subject that fragments read through getDataStream(). While the activity is resumed and
 * feedback is enabled, each event from the session timer shows a rating dialog, and onPause drops
 * that subscription and pauses the timer.
 */
package com.sysalio.driversguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.adobe.mobile.Config;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.manual.DelayTimer;
import com.sysalio.driversguide.ui.feedback.RatingDialogFragment;
import com.sysalio.driversguide.util.DeviceUtils;

import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity implements DataStreamProvider {

    /**
     * Subscription to session timer events, live only between onResume and onPause and null
     * otherwise.
     */
    private Disposable feedbackTimer;

    AnalyticsTracker2 analyticsTracker;

    AppPreferences feedbackConfig;

    DelayTimer sessionTracker;

    private boolean hasFeedbackFragment() {
        // showFeedbackDialog() uses the same "feedback" tag, so a dialog that is already showing
        // is detected here.
        return getSupportFragmentManager().findFragmentByTag("feedback") != null;
    }

    private void showFeedbackDialog() {
        RatingDialogFragment.newInstance().show(getSupportFragmentManager(), "feedback");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public io.reactivex.subjects.Subject<Object> getDataStream() {
        return backPressSubject;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press only has an effect if a subscriber such as a
        // BaseFragment acts on the event; with no subscriber, the PublishSubject drops it.
        backPressSubject.onNext(new Object());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientation();
        // Injection runs in onCreate, so analyticsTracker, feedbackConfig and sessionTracker are null
        // before it.
        DriversGuideApplication.appComponentOf(this).injectMainActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
        sessionTracker.pause();

        // Disposing stops any dialog from being shown while paused, and nulling lets the next
        // onResume start a fresh subscription.
        if(feedbackTimer!=null) {
            feedbackTimer.dispose();
            feedbackTimer=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData(this);
        // The fragment check happens once here; events that arrive later call showFeedbackDialog()
        // directly.
        if(isFeedbackEnabled() && !hasFeedbackFragment()) {
            feedbackTimer = sessionTracker.getEvents().subscribe(
                    (a) -> {
                        showFeedbackDialog();
                    }, (e) -> {
                        timber.log.Timber.e(e, "Failed to start feedback timer");
                    });
            sessionTracker.resume();
        }
    }

    /**
     * Locks the orientation to landscape on tablets and to portrait otherwise.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    protected void applyOrientation() {
        if(DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private io.reactivex.subjects.Subject<Object> backPressSubject = io.reactivex.subjects.PublishSubject.create();

    protected boolean isFeedbackEnabled() {
        return feedbackConfig.shouldShowFeedback();
    }

}
