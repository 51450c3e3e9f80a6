/*
 * Shows a header bar and one fragment chosen by the Intent's "marker" extra: quick guide, search,
 * bookmarks, smart scan info or, for any other value, a detailed items list. The "title" extra
 * fills the header and a static field that getDetailedTitle exposes to other classes. When the
 * inherited loader delivers results, the fragment in the container is refreshed.
 */
package com.torvatec.ba.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.view.View;

import com.torvatec.ba.common.R;
import com.torvatec.ba.common.components.HeaderBar;
import com.torvatec.ba.common.fragments.BaseFragment;

public abstract class BaseDetailedItemsActivity extends BaseFragmentActivity {
    /**
     * Static, so every instance shares it and it holds the title of the most recently created one.
     */
    private static String titleDetailed;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        titleDetailed = extras.getString("title");
        final String marker = extras.getString("marker");

        // get the header bar
        final HeaderBar bar = (HeaderBar) findViewById(R.id.detailedLinear);
        bar.setHeaderTitle(titleDetailed);

        // set up the behavior of the back button on the header bar
        bar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        // set up the behavior of the home button on the header bar
        bar.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The factory's activity must be a BaseMainActivity for this cast; it only
                // supplies the class for the Intent.
                final BaseMainActivity mainActivity = (BaseMainActivity) createMainActivity();
                final Intent startIntent = new Intent(BaseDetailedItemsActivity.this, mainActivity.getClass());
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Adding flags to clear the activity
                startActivity(startIntent);
            }
        });

        // On recreation the fragment manager restores the existing fragment, so adding only on
        // first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();

            // "aog" selects the quick guide, "search" the search, "bmk" the bookmarks and "ar"
            // (sent by BaseArticleActivity) the smart scan info; any other marker gets the
            // detailed items fragment.
            if (marker.equals("aog")) {
                final Fragment frag = createQuickGuideFragment();
                ft.add(R.id.fragmentItemContainer, frag);
                ft.commit();
            } else if ("search".equals(marker)) {
                final Fragment frag = createSearchFragment();
                ft.add(R.id.fragmentItemContainer, frag);
                ft.commit();
            } else if (marker.equals("bmk")) {
                final Fragment frag = createBookmarksFragment();
                ft.add(R.id.fragmentItemContainer, frag);
                ft.commit();
            }else if(marker.equals("ar")){
                final Fragment frag = createSMSInfoFragment();
                ft.add(R.id.fragmentItemContainer, frag);
                ft.commit();
            } else {
                final Fragment frag = createDetailedItemsFragment();
                ft.add(R.id.fragmentItemContainer, frag);
                ft.commit();
            }
        }
    }

    protected abstract Activity createMainActivity();

    protected abstract Fragment createDetailedItemsFragment();
    protected abstract Fragment createQuickGuideFragment();
    protected abstract Fragment createBookmarksFragment();
    protected abstract Fragment createSearchFragment();
    protected abstract Fragment createSMSInfoFragment();


    @Override
    protected String getScreenName() {
        return getClass().getSimpleName();
    }


    protected abstract int  getLayoutId();

    @Override
    public void onLoadFinished(final Loader<String[]> loader, final String[] results) {
        super.onLoadFinished(loader, results);
        final FragmentManager fm = getSupportFragmentManager();
        // Every fragment factory must return a BaseFragment, or this cast fails once loader
        // results arrive.
        final BaseFragment frag = (BaseFragment) fm.findFragmentById(R.id.fragmentItemContainer);
        frag.onRefresh(); // refresh the fragment
    }

    public static String getDetailedTitle() {
        return titleDetailed;
    }
}
