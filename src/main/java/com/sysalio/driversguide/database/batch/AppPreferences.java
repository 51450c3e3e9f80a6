package com.sysalio.driversguide.database.batch;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.LocalDate;

/**
 * The app's own settings: the analytics prompt, the shown date of the legal disclaimer and of
 * the handbook notice, the feedback prompt and its reminder, and the 360 view's gyroscope and
 * intro animation.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "APP_PREFS";
    private static final String KEY_ANALYTICS_PROMPT = "KEY_ANALYTICS_PROMPT";
    private static final String KEY_LAST_SHOWN_DATE = "KEY_LAST_SHOWN_DATE";
    private static final String KEY_SHOW_FEEDBACK = "KEY_SHOW_FEEDBACK";
    private static final String KEY_REMINDER_ENABLED = "KEY_REMINDER_ENABLED";
    private static final String KEY_REMINDER_COUNT = "KEY_REMINDER_COUNT";
    private static final String KEY_GYROSCOPE_ENABLED = "KEY_GYROSCOPE_ENABLED";
    private static final String KEY_INTRO_ANIMATION_SHOWN = "KEY_INTRO_ANIMATION_SHOWN";

    /**
     * App starts after "remind me later" before the feedback prompt may show again.
     */
    private static final int REMINDER_APP_STARTS = 3;

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAnalyticsEnabled() {
        return preferences.getBoolean(KEY_ANALYTICS_PROMPT, true);
    }

    public void disableAnalyticsPrompt() {
        preferences.edit().putBoolean(KEY_ANALYTICS_PROMPT, false).apply();
    }

    /**
     * @param showAgain true forgets the date, so the notice shows again; false records today,
     *                  so it shows again on a later day.
     */
    public void setLastShownDate(boolean showAgain) {
        if (showAgain) {
            preferences.edit().remove(KEY_LAST_SHOWN_DATE).apply();
        } else {
            preferences.edit().putString(KEY_LAST_SHOWN_DATE, LocalDate.now().toString()).apply();
        }
    }

    public boolean isNewDaySinceLastShown() {
        // Stored in ISO form, for example "2024-03-05", which LocalDate.parse reads back.
        String lastShown = preferences.getString(KEY_LAST_SHOWN_DATE, null);
        // An absent date counts as a new day. A stored date later than today (a clock set back)
        // gives false until that day has passed.
        return lastShown == null || LocalDate.parse(lastShown).isBefore(LocalDate.now());
    }

    public boolean shouldShowFeedback() {
        // Shows only while the flag is true and either no reminder is pending or enough app starts
        // have passed. After resetReminder the count is 0, so the prompt returns on the third
        // incrementFeedbackReminderCount.
        return preferences.getBoolean(KEY_SHOW_FEEDBACK, true)
                && (!isReminderEnabled() || preferences.getInt(KEY_REMINDER_COUNT, 0) >= REMINDER_APP_STARTS);
    }

    public void setShowFeedback(boolean showFeedback) {
        preferences.edit().putBoolean(KEY_SHOW_FEEDBACK, showFeedback).apply();
    }

    public boolean isReminderEnabled() {
        return preferences.getBoolean(KEY_REMINDER_ENABLED, false);
    }

    public void incrementFeedbackReminderCount() {
        // Read and write are separate steps, so two threads calling at once can lose an increment.
        preferences.edit().putInt(KEY_REMINDER_COUNT, preferences.getInt(KEY_REMINDER_COUNT, 0) + 1).apply();
    }

    public void resetReminder() {
        // Turning the reminder on and zeroing the count in one edit keeps shouldShowFeedback from
        // seeing one change without the other.
        preferences.edit().putBoolean(KEY_REMINDER_ENABLED, true).putInt(KEY_REMINDER_COUNT, 0).apply();
    }

    public boolean isGyroscopeEnabled() {
        return preferences.getBoolean(KEY_GYROSCOPE_ENABLED, false);
    }

    public void setGyroscopeEnabled(boolean gyroscopeEnabled) {
        preferences.edit().putBoolean(KEY_GYROSCOPE_ENABLED, gyroscopeEnabled).apply();
    }

    public boolean hasShownIntroAnimation() {
        return preferences.getBoolean(KEY_INTRO_ANIMATION_SHOWN, false);
    }

    public void setIntroAnimationShown(boolean shown) {
        preferences.edit().putBoolean(KEY_INTRO_ANIMATION_SHOWN, shown).apply();
    }
}
