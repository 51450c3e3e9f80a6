/*
 * Hosts the bookmark list screen: createIntent builds the intent that launches this activity, and
 * the single-fragment base activity shows the BookmarkFragment that createFragment returns.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity;

public class BookmarkActivity extends SingleFragmentActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, BookmarkActivity.class);
    }

    @Override protected Fragment createFragment() {
        return BookmarkFragment.newInstance();
    }
}
