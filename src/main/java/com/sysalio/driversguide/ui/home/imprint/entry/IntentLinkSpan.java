/*
 * Clickable text span that starts one fixed intent from the tapped view's context.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.style.ClickableSpan;
import android.view.View;

import timber.log.Timber;

class IntentLinkSpan extends ClickableSpan {

    private Intent intent;

    IntentLinkSpan(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        PackageManager packageManager = view.getContext().getPackageManager();
        // Resolving first avoids ActivityNotFoundException when no installed app handles the
        // intent; in that case the click only logs a warning.
        if (intent.resolveActivity(packageManager) == null) {
            Timber.w("Failed to start activity for intent %s", intent);
        } else {
            view.getContext().startActivity(intent);
        }
    }
}
