/*
 * Shows one of four grids, table of contents, guide items, animations or quicklinks, chosen by a
 * string marker from the fragment arguments, and opens a tapped entry in the article activity or,
 * for animations, in the full-screen video activity. The marker is saved in instance state and
 * preferred over the arguments on re-creation, while the title is always read from the arguments.
 * The shared header gets the title and the model name on creation and on every resume. onRefresh
 * rebinds the grid by the same marker, so it needs onCreateView to have set the marker first.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.activities.FullScreenVideoActivity;
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.fragments.BaseFragment;
import com.torvatec.ba.common.models.BAEntry;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectAnimation;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.tablet.adapters.BAGridTocAdapter;
import com.torvatec.ba.common.tablet.adapters.BAOAOGAdapter;
import com.torvatec.ba.common.tablet.adapters.BAObjectGridAdapter;

import java.util.Locale;

public abstract class BaseDetailedFragment extends BaseFragment{

    //--------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------
    private static final String MARKER = "marker";
    private static final String TITLE = "title";

    private GridView gridView;

    /**
     * The marker is one of "tocmain", "aog", "anim" or "ql"; any other value leaves the grid
     * without an adapter.
     */
    private String marker, title;

    private BADataHelper helper;


    //--------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------
    public BaseDetailedFragment(){
	// The data helper is a shared singleton holding the lists each grid binds to.
	this.helper = BADataHelper.getInstance();
    }

    //--------------------------------------------------------------------
    // Life Cycle
    //--------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

	// Inflate the product specific layout
	View view = getLayout(inflator, container);

	// Find the objects & data which change, after layout is updated
	this.gridView = (GridView) view.findViewById(this.getGridViewId());

	// Check for screen changes
	final Bundle args = this.getArguments();
	// A restored fragment keeps the marker it saved; the arguments must still be non-null because
	// the title is always read from them.
	if(savedInstanceState != null) 
	    this.marker = savedInstanceState.getString(MARKER);	
	else this.marker = args.getString(MARKER);

	this.title = args.getString(TITLE);
	// The title must be set before this call; it runs again in onResume so the header is restored
	// when returning to the screen.
	this.refreshTitle();

	// Update component
	if("tocmain".equals(marker)) this.initTOC();
	else if("aog".equals(marker)) this.initAOG();
	else if("anim".equals(marker)) this.initAnim();
	else if("ql".equals(marker)) this.initQl();

	return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Only the marker is saved; the title is read from the arguments again on re-creation.
	outState.putString(MARKER, marker);
    }

    @Override
    public void onResume() {
	super.onResume();

	// Show Action Buttons
	final FragmentActivity parent = this.getActivity();
	// The action buttons are shown, but the settings and info buttons are hidden on this screen.
	final ActionButtons banner = (ActionButtons) parent.findViewById(this.getContentActionButtonsId());
	banner.showButtons();
	banner.settingsButton.setVisibility(View.GONE);
	banner.infoButton.setVisibility(View.GONE);

	// Update title
	this.refreshTitle();
    }

    //--------------------------------------------------------------------
    // Abstract Methods
    //--------------------------------------------------------------------
    protected abstract View getLayout(LayoutInflater inflator, ViewGroup container);

    protected abstract int getContentTitleId();

    protected abstract int getContentVehicleTextId();

    protected abstract int getGridViewId();

    protected abstract int getContentActionButtonsId();

    protected abstract Activity createArticleActivity();

    //--------------------------------------------------------------------
    // Private Methods
    //--------------------------------------------------------------------

    private void refreshTitle(){
	// Set title and model name
	if(helper.homeItems!=null && !helper.homeItems.isEmpty())
	{
	    // The header is updated only when home items exist; the model name is the first paragraph
	    // of the first section of the first home item, and an empty sections or paragraphs list
	    // throws.
	    final FragmentActivity parent = getActivity();
	    BAObject main = helper.homeItems.get(0);
	    BAObject section = main.sections.get(0);
	    TextView tv = (TextView)parent.findViewById(this.getContentTitleId());
	    // The title is trimmed then upper-cased with the default locale, so it must be non-null
	    // here.
	    tv.setText(title.trim().toUpperCase(Locale.getDefault()));

	    // Update the model name every time
	    BAObjectParagraph par = section.paragraphs.get(0);
	    String name = par.text.trim();
	    TextView vid = (TextView)parent.findViewById(this.getContentVehicleTextId());
	    vid.setText(name);
	}
    }

    // Init table of contents grid
    private void initTOC(){
	// Update Data if TOC exists
	if(helper.baContentToc!=null && !helper.baContentToc.isEmpty()) {
	    // Create adapter and bind to grid
	    BAGridTocAdapter adapter = new BAGridTocAdapter(getActivity(), helper.baContentToc);
	    // A new adapter is created on each call, so onRefresh rebinds the grid with fresh data.
	    this.gridView.setAdapter(adapter);
	    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
		{
		    // A TOC entry opens through its first child and that child's first child: the child
		    // gives the article title, the grandchild the target file name; an empty entries list
		    // at either level throws.
		    BAEntry entry = helper.baContentToc.get(position);

		    final Activity articleActivity = createArticleActivity();
		    Intent i = new Intent(getActivity(), articleActivity.getClass());
		    BAEntry ent = entry.entries.get(0);
		    BAEntry target = ent.entries.get(0);

		    i.putExtra("title", ent.title);
		    i.putExtra("target", target.getTargetFileName());
		    startActivity(i);
		}
	    });
	}

	// Collect page views
	AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_MANUAL);
	BAMobile.setTrackingHistory("owners_manual");

    }


    private void initAOG(){	
	// Update Data if AOG items exist
	if(helper.aogItems!=null && !helper.aogItems.isEmpty()) {
	    // Create adapter and bind to grid
	    BAOAOGAdapter adapter = new BAOAOGAdapter(getActivity(), helper.aogItems);
	    this.gridView.setAdapter(adapter);
	    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
		{
		    BAObject item = helper.aogItems.get(position);
		    // The link is read from the second paragraph, so an item with fewer than two
		    // paragraphs throws.
		    BAObjectParagraph par = item.paragraphs.get(1); // always second
		    String file = par.getLinkFileName();

		    final Activity articleActivity = createArticleActivity();
		    Intent i = new Intent(getActivity(), articleActivity.getClass());
		    i.putExtra("title", item.title);
		    // The link file name gets ".html" appended, so "seats" becomes "seats.html".
		    i.putExtra("target", file + ".html");
		    // The whole item is passed as an extra, which requires BAObject to be Serializable or
		    // Parcelable.
		    i.putExtra("object", item);
		    startActivity(i);
		}
	    });
	}

	// Collect page views
	AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_GUIDE);
	BAMobile.setTrackingHistory("reference_guide");
    }
    
    // Init animations grid
    private void	 initAnim(){
	Log.d("initAnim", "ccccccc");
	// Update Data if animations exist
	if(helper.animations!=null && !helper.animations.isEmpty()) {
	    Log.d("initAnim  2222", "ccccccc");
	    // Create adapter and bind to grid
	    BAObjectGridAdapter adapter = new BAObjectGridAdapter(getActivity(), helper.animations, false);
	    this.gridView.setAdapter(adapter);
	    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
		{
		    BAObject obj = helper.animations.get(position);
		    // The animation's id and spaceID are all the video activity receives.
		    BAObjectAnimation anim = obj.animation;

		    Intent i = new Intent(getActivity(), FullScreenVideoActivity.class);
		    i.putExtra("id", anim.id);
		    i.putExtra("spaceID", anim.spaceID);
		    startActivity(i);
		}
	    });
	}

	// Collect page views
	AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_ANIMATIONS);
	BAMobile.setTrackingHistory("animation");
    }

    private void initQl() {

	// Update Data if Quicklinks exist
	if(!helper.quicklinks.isEmpty())
	{
	    // Create adapter and bind to grid
	    BAObjectGridAdapter adapter = new BAObjectGridAdapter(getActivity(), helper.quicklinks, true);
	    this.gridView.setAdapter(adapter);
	    this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
		{
		    BAObject item = helper.quicklinks.get(position);
		    // As with guide items, the second paragraph holds the link, which becomes the ".html"
		    // target.
		    BAObjectParagraph par = item.paragraphs.get(1); // always second
		    String file = par.getLinkFileName();

		    final Activity articleActivity = createArticleActivity();
		    Intent i = new Intent(getActivity(), articleActivity.getClass());
		    i.putExtra("title", item.title);
		    i.putExtra("target", file + ".html");
		    i.putExtra("object", item);
		    startActivity(i);
		}
	    });
	}

	// Collect page views
	AnalyticsHelper.collectOnPageView(AnalyticsHelper.PATH_QUICKLINKS);
	// Page-view tracking and tracking history run even when there are no quicklinks.
	BAMobile.setTrackingHistory("quicklinks");
    }

    //--------------------------------------------------------------------
    // BaseFragment Methods 
    //--------------------------------------------------------------------

    @Override
    public void onRefresh() {
	// Dispatches on the same marker as onCreateView, so a refresh also repeats the tracking calls
	// of the chosen init method.
	if("tocmain".equals(marker)) this.initTOC();
	else if("aog".equals(marker)) this.initAOG();
	else if("anim".equals(marker)) this.initAnim();
	else if("ql".equals(marker)) this.initQl();
    }

}
