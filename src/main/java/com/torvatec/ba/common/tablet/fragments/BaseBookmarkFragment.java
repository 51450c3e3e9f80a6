/*
 * Shows the current vehicle's bookmarks in a grid and lets the user open one as an article or
 * delete it. Subclasses supply the layout, the view ids and the article activity; this class fills
 * the shared header with the bookmark headline and the model name, looks up the manual for the
 * current VIN and binds its bookmarks to an adapter. Deleting changes the manual's bookmark list
 * in place and saves all manuals through the data helper. onResume reads the manual and the
 * empty-state text view that onCreateView sets, so it depends on onCreateView having run first.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.fragments.BaseFragment;
import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.tablet.adapters.BAGridBookmarkAdapter;

import java.util.Locale;

public abstract class BaseBookmarkFragment extends BaseFragment {

    //--------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------
    private BADataHelper helper;
    private BAManual manual;
    private GridView gridView;
    private TextView textView;

    private BAGridBookmarkAdapter adapter;

    //--------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------
    public BaseBookmarkFragment()
    {
        // The data helper is a shared singleton whose lists (home items, manuals) are read and
        // saved by this fragment.
        this.helper = BADataHelper.getInstance();
    }

    //--------------------------------------------------------------------
    // Life Cycle
    //--------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {		
        final FragmentActivity parent = this.getActivity();

        // Inflate the product specific layout
        View view = getLayout(inflator, container);

        // Set the product name and vehicle name
        if(helper.homeItems!=null && !helper.homeItems.isEmpty())
        {
            // The model name comes from the first paragraph of the first section of the first home
            // item; an empty sections or paragraphs list throws here.
            BAObject main = helper.homeItems.get(0);
            BAObject section = main.sections.get(0);

            // Only 1 product name (a.k.a. Bookmarks) 
            TextView tv = (TextView)parent.findViewById(this.getContentTitleId());
            // The headline is upper-cased with the default locale before it replaces the header
            // title.
            String header = parent.getString(R.string.bookmark_headline).toUpperCase(Locale.getDefault());
            tv.setText(header);

            // Update the model name every time
            BAObjectParagraph par = section.paragraphs.get(0);
            String name = par.text.trim();
            TextView vid = (TextView)parent.findViewById(this.getContentVehicleTextId());
            vid.setText(name);
        }

        // Find the objects & data which change, after layout is updated
        this.gridView = (GridView) view.findViewById(this.getGridViewId());
        this.textView = (TextView) view.findViewById(this.getBookmarkTextId());

        // Hide buttons
        final ActionButtons bar = (ActionButtons) parent.findViewById(this.getContentActionButtonsId());
        // Action buttons are hidden on this screen; onResume hides them again in case they were
        // shown meanwhile.
        bar.hideButtons();

        // Get current bookmarks to display
        this.manual = this.helper.getManualFromVin(BAMobile.getCurrentVin(), this.helper.manuals);	
        // The adapter and click listeners are created only when bookmarks exist; otherwise the
        // grid stays unbound and the adapter field stays null, which onResume checks.
        if(manual.bookmarks!=null && !manual.bookmarks.isEmpty())
        {
            adapter = new BAGridBookmarkAdapter(parent, this.manual.bookmarks);
            adapter.setOnBookmarksClickListener(new BAGridBookmarkAdapter.OnBookmarksClickListener() {

                public void onDisplay(int position) 
                {
                    BABookmark bm = manual.bookmarks.get(position);
                    // The activity instance is used only for its class, which becomes the Intent
                    // target.
                    Activity articleActivity = createArticleActivity();
                    Intent i = new Intent(parent, articleActivity.getClass());
                    i.putExtra("title", bm.title);
                    // The target joins file and anchor, so file "light.html" with id "p12" gives
                    // "light.html#p12".
                    i.putExtra("target", bm.file+"#"+bm.id);
                    startActivity(i);
                }

                public void onDelete(int position) 
                {
                    // The bookmark is removed from the manual's own list and then every manual is
                    // saved, so the deletion persists.
                    manual.bookmarks.remove(position);
                    helper.saveManualObject(parent, helper.manuals);

                    // Check if still have items
                    if(manual.bookmarks.isEmpty()) textView.setVisibility(View.VISIBLE);
                }
            });

            // Bind grid and adapter
            this.gridView.setAdapter(adapter);

            // Grid item click event listener
            this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Same navigation as onDisplay: the bookmark at the tapped position opens in the
                // article activity with its title and file#id target.
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                {
                    BABookmark bm = manual.bookmarks.get(position);
                    Activity articleActivity = createArticleActivity();
                    Intent i = new Intent(parent, articleActivity.getClass());
                    i.putExtra("title", bm.title);
                    i.putExtra("target", bm.file+"#"+bm.id);
                    startActivity(i);
                }
            });
        }

        // Track screen view
        AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_BOOKMARKS);

        return view;
    }

    @Override
    public void onResume() 
    {
	final FragmentActivity parent = this.getActivity();

	// Hide Action Buttons
	ActionButtons bar = (ActionButtons) parent.findViewById(this.getContentActionButtonsId());
	bar.hideButtons();

	// If bookmarks exist update display
	if(this.manual.bookmarks!=null && !this.manual.bookmarks.isEmpty()) 
	    this.textView.setVisibility(View.GONE);

	// The adapter is null when there were no bookmarks at creation.
	if(adapter!=null) adapter.notifyDataSetChanged();

	super.onResume();

    }

    //--------------------------------------------------------------------
    // Abstract Methods
    //--------------------------------------------------------------------
    protected abstract View getLayout(LayoutInflater inflator, ViewGroup container);

    protected abstract int getContentTitleId();

    protected abstract int getContentVehicleTextId();

    protected abstract int getContentActionButtonsId();

    protected abstract int getGridViewId();

    protected abstract int getBookmarkTextId();

    protected abstract Activity createArticleActivity();

    //--------------------------------------------------------------------
    // BaseFragment Methods
    //--------------------------------------------------------------------

    @Override
    public void onRefresh() 
    {
    }
}
