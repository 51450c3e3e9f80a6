/*
 * Builds the launch Intent for an article screen and turns it back into the article fragment.
 * Callers use one of the two static factories to pack source, title and target into extras.
 * createFragment then reads the same extras and passes them to ArticleViewerFragment.newInstance.
 * A back press always finishes the activity.
 */
package com.sysalio.driversguide.ui.home.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;

/**
 * Activity for viewing WebView-rendered documents
 */
public class ArticleViewerActivity extends SingleFragmentActivity2 {

    /**
     * These extra keys are read back by name in createFragment, and the fragment's bundle
     * repeats the same strings, so renaming one here breaks both paths.
     */
    private static final String SOURCE = "source";
    private static final String TITLE = "title";
    private static final String TARGET = "target";
    private static final String SEARCH_RESULT = "search_result";

    public static Intent createIntent(@NonNull Context context, String source, String title, String target) {
        Intent intent = new Intent(context, ArticleViewerActivity.class);
        intent.putExtra(SOURCE, source);
        intent.putExtra(TITLE, title);
        intent.putExtra(TARGET, target);
        return intent;
    }

    /**
     * Reuses createIntent so the three shared extras are written identically, then adds only the
     * search-result flag.
     */
    public static Intent createSearchResultIntent(@NonNull Context context, String source, String title, String target) {
        Intent intent = createIntent(context, source, title, target);
        intent.putExtra(SEARCH_RESULT, true);
        return intent;
    }

    @Override
    public boolean finishOnBack() {
        // Finishes and reports the event as handled, whatever state the screen is in.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        String source = getIntent().getStringExtra(SOURCE);
        String title = getIntent().getStringExtra(TITLE);
        String target = getIntent().getStringExtra(TARGET);
        // Intents built by createIntent carry no flag, so they default to false and open as a
        // normal article.
        boolean isSearchResult = getIntent().getBooleanExtra(SEARCH_RESULT, false);
        return ArticleViewerFragment.newInstance(source, title, target, isSearchResult);
    }
}
