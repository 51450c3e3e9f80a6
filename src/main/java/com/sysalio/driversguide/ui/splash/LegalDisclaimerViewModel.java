/*
 * Backs the legal disclaimer screen. The checkbox callback only records the checked state. A
 * continue click writes that state to preferences while the disclaimer is enabled, then emits on a
 * subject that SplashFragment subscribes to. Because the subject is a BehaviorSubject, a
 * subscriber that attaches after a click still receives the latest emission.
 */
package com.sysalio.driversguide.ui.splash;

import android.widget.CompoundButton;

import androidx.databinding.BaseObservable;

import com.sysalio.driversguide.database.batch.AppPreferences;

import io.reactivex.subjects.BehaviorSubject;

public class LegalDisclaimerViewModel extends BaseObservable {

    private BehaviorSubject<Object> acceptedSubject;
    private boolean accepted;
    private AppPreferences preferences;
    private boolean legalDisclaimerEnabled = true;

    LegalDisclaimerViewModel(AppPreferences preferences) {
        this.preferences = preferences;
        acceptedSubject = BehaviorSubject.create();
    }

    /**
     * Handle tap on checkbox
     * 
     * @param buttonView
     *               The button view whose state has changed.
     * @param isChecked
     *               The new checked state of buttonView.
     */
    public void onAcceptCheckedChange(CompoundButton buttonView, boolean isChecked) {
        accepted = isChecked;
    }

    public void onContinueClick() {
        if (legalDisclaimerEnabled) {
            // Passes the negation of the checkbox state, so an unchecked box gives true.
            preferences.setLastShownDate(!accepted);
        }
        acceptedSubject.onNext(new Object());
    }

    public BehaviorSubject<Object> getAcceptedSubject() {
        return acceptedSubject;
    }
}
