/*
 * Launches the new-owners-manual screen as a single-fragment activity with feedback turned off.
 * The up-button choice passed to createIntent travels in the intent extra, is read in onCreate,
 * and is then handed to the hosted fragment.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity;

/**
 * Hosts a NewOwnersManualFragment; the "show_up_button" extra decides both the fragment argument
 * and the value returned by showUpButton.
 */
public class NewOwnersManualActivity extends SingleFragmentActivity {

    private boolean showUpButton;

    @Override
    protected boolean isFeedbackEnabled() {
        return false;
    }

    @Override
    protected Fragment createFragment() {
        return NewOwnersManualFragment.newInstance(showUpButton);
    }

    @Override
    public boolean showUpButton() {
        return showUpButton;
    }

    /**
     * The extra key must match the one read in onCreate; an intent built without the extra shows
     * the up button, because the read defaults to true.
     */
    public static Intent createIntent(Context context, boolean showUpButton) {

        Intent intent = new Intent((context), NewOwnersManualActivity.class);
        intent.putExtra("show_up_button", showUpButton);
        return intent;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The field is set before super.onCreate, so it already holds the intent's value if
        // createFragment is called from the base onCreate.
        this.showUpButton = getIntent().getBooleanExtra("show_up_button", true);

        super.onCreate(savedInstanceState);

    }

}
