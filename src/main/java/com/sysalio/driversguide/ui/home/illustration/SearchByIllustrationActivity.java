/*
 * Hosts the illustration search fragment. newIntentWithExtras packs the parent target, picture
 * search target, parent activity name and title into string extras, and createFragment reads them
 * back to build the fragment.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;

/**
 * Search by illustration screen on home page.
 */
public class SearchByIllustrationActivity extends SingleFragmentActivity2 {
    
    public static Intent newIntent(Context context) {
        // This intent carries no extras, so createFragment passes null for all four values.
        return new Intent(context, SearchByIllustrationActivity.class);
    }
    
    /**
     * The extra keys written here must match the keys read back in createFragment.
     */
    public static Intent newIntentWithExtras(Context context, String parentTarget, String pictureSearchTarget, String parentActivityName, String title) {
        Intent searchIntent = new Intent(context, SearchByIllustrationActivity.class);
        searchIntent.putExtra("parent_target", parentTarget);
        searchIntent.putExtra("picture_search_entry_target", pictureSearchTarget);
        searchIntent.putExtra("parent_activity_name", parentActivityName);
        searchIntent.putExtra("title", title);
        return searchIntent;
    }

    @Override
    protected Fragment createFragment() {
        // The argument order must match IllustrationSearchFragment.newInstance, and each missing
        // extra arrives as null.
        return IllustrationSearchFragment.newInstance(getIntent().getStringExtra("parent_target"), 
                getIntent().getStringExtra("picture_search_entry_target"), getIntent().getStringExtra("parent_activity_name"), getIntent().getStringExtra("title"));
    }
}
