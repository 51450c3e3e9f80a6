/*
 * Holds the state of the rating form: a 0–10 score, whether it has been submitted, and a threshold
 * that picks the positive or the negative follow-up text. Bound views read the getters and get
 * change notices from setRating and submit. openStore and remindLater push true into a subject
 * that the hosting dialog watches in order to close itself.
 */
package com.sysalio.driversguide.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.database.batch.AppPreferences;

import io.reactivex.subjects.Subject;

import io.reactivex.subjects.BehaviorSubject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class RatingViewModel extends BaseObservable { //NOPMD

    private int rating;
    private boolean submitted;
    private int passiveThreshold;
    private Context context;
    private AppPreferences preferences;
    private AnalyticsTracker2 analyticsTracker;

    // A BehaviorSubject replays its latest value, so a subscriber that arrives after an emit gets
    // true at once.
    private Subject<Boolean> ratingSubject;

    RatingViewModel(Context context,
            AppPreferences preferences,
            AnalyticsTracker2 analyticsTracker) {
        this.context = context;
        this.preferences = preferences;
        this.analyticsTracker = analyticsTracker;

        ratingSubject = BehaviorSubject.createDefault(false);

        passiveThreshold = this.context.getResources()
                .getInteger(R.integer.promoter_passive_rating_threshold);
        // The form opens at the top of the 0–10 range. This value is not clamped, so it relies on
        // the bound control to keep it in range.
        rating = 10;
    }

    private Intent createStoreIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // from url play.google.com
        // to    market://details
        String packageName = "com.sysalio.driversguide.china".replace(".settings", "");
        intent.setData(Uri.parse("market://details?id=" + packageName));

        // Check if China package
        if (packageName.contains("china")) {
            // Because the package name contains "china", this web page is used instead of the
            // market URI. The Play web URL below is used only for other names when no app can
            // handle market links.
            intent.setData(Uri.parse("http://android.app.qq.com/myapp/detail.htm?apkName=" + packageName));
        } else if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }

        return intent;
    }

    public void setRating(int rating) {
        this.rating = rating;
        // Raw numeric ids for bindable properties. Each must match the binding's generated id
        // table, or the bound view will not refresh.
        notifyPropertyChanged(108);
        notifyPropertyChanged(109);
        notifyPropertyChanged(117);
        notifyPropertyChanged(52);
        notifyPropertyChanged(51);
    }

    void emitResult() {
        ratingSubject.onNext(true);
    }

    @Bindable
    public int getAcknowledgementTextId() {
        // For example, with a threshold of 7, a rating of 7 or more picks the store wording, and 6
        // or less picks the feedback wording.
        if (rating >= passiveThreshold) {
            return R.string.rating_acknowledgement_appstore_Android;
        } else {
            return R.string.rating_acknowledgement_give_feedback;
        }
    }

    @Bindable
    public String getAcknowledgementText() {
        if (rating >= passiveThreshold) {
            return context.getString(R.string.rating_acknowledgement_positive);
        }
        return BrandStrings.formatWithLiabilityTitle(context,
                R.string.rating_acknowledgement_negative);
    }

    @Bindable
    public int getSubmittedVisibility() {
        return submitted ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getFormVisibility() {
        return submitted ? View.GONE : View.VISIBLE;
    }

    public String getMaxRatingText() {
        return Integer.toString(getMaxRating());
    }

    public int getMaxRating() {
        return 10;
    }

    public String getMinRatingText() {
        return Integer.toString(getMinRating());
    }

    public int getMinRating() {
        return 0;
    }

    @Bindable
    public int getRating() {
        return rating;
    }

    @Bindable
    public String getRatingText() {
        return Integer.toString(getRating());
    }

    @Bindable
    public float getRatingRatio() {
        // Float division, so a rating of 7 gives 0.7, not 0.
        return (float) getRating() / getMaxRating();
    }

    io.reactivex.Observable<Boolean> getResultObservable() {
        return ratingSubject;
    }

    public void openStore() {
        Intent intent = createStoreIntent();
        context.startActivity(intent);

        // Emitted after the store activity starts, so the dialog closes behind it.
        emitResult();
    }

    public void remindLater() {
        // Unlike submit, this leaves the feedback flag unchanged and only resets the reminder.
        preferences.resetReminder();

        emitResult();
    }

    public void submit() {
        analyticsTracker.trackPageChanged(rating);
        // Prevents the prompt from being shown again once a score has been sent.
        preferences.setShowFeedback(false);
        submitted = true;
        // Refreshes the two views tied to submitted, so the form hides and the thank-you panel
        // shows.
        notifyPropertyChanged(54);
        notifyPropertyChanged(53);
    }
}
