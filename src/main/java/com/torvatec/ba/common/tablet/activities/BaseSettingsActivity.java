/*
 * Lists the stored vehicle manuals, plus a demo sample, as expandable rows, and runs their
 * download, update, animation download, deletion and selection. A row tap reaches the adapter
 * listeners, which set the shared index field to that row. They then start a chain of web service
 * task, file download, unzip and parser loader. Each stage reports back by posting codes to the
 * handler, which disables or re-enables the add and back controls and updates the row. The global
 * current VIN is switched while work runs for another manual and set back on completion or
 * failure.
 */
package com.torvatec.ba.common.tablet.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.activities.BaseFragmentActivity;
import com.torvatec.ba.common.loaders.BAParserLoader;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectAnimation;
import com.torvatec.ba.common.models.BAPackage;
import com.torvatec.ba.common.parsers.BABmwTvHandler;
import com.torvatec.ba.common.parsers.BAConfigHandler;
import com.torvatec.ba.common.parsers.BAOAnimationHandler;
import com.torvatec.ba.common.parsers.BAOHandler;
import com.torvatec.ba.common.tablet.adapters.BASingleManualExpandableAdapter;
import com.torvatec.ba.common.tasks.BABmwTvWebServiceTask;
import com.torvatec.ba.common.tasks.BAManualWebServiceTask;
import com.torvatec.ba.common.tasks.DownloadFileTask;
import com.torvatec.ba.common.tasks.UnzipManagerTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Settings Activity for the Manuals to display information and functionality for the manuals from
 * the Library.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseSettingsActivity extends BaseFragmentActivity {

    private static final String TAG = "BaseSettingsActivity";
    /**
     * Reference to the current activity
     */
    public static BaseSettingsActivity bsa;
    /**
     * Manual passed in the "BAManual" extra or later returned by the web service. downloadPackage,
     * validate actions 4 and 9, onPopup and onLoadFinished all read or replace it, so it always
     * holds the most recent fetch.
     */
    private BAManual manual;
    /**
     * Rows shown on screen, in the same order as the children of llManuals. The Integer tag on
     * each child and on its adapter equals its position here, so packages.get(tag) and
     * findViewWithTag(index) name the same manual.
     */
    private List<BAManual> packages;
    /**
     * VIN that was current before a row action switched the global VIN. Several completion and
     * cancel paths set BAMobile's current VIN back to it.
     */
    private String currentVin;
    /**
     * Position in packages of the manual now being processed. Row taps set it, and the handler and
     * task listeners read it, so progress and results are tracked for one row at a time.
     */
    private int index;
    // view components
    private LinearLayout llManuals;
    private Button back, add;
    private TextView backText, addText;
    /**
     * Suffix shown after the percentage in progress texts, for example "42% " followed by this
     * string.
     */
    private String stringDl;

    // loader ids
    private static final int PARSE_ONLY = 0;
    /**
     * These ids also choose the BAParserLoader constructor in onCreateLoader. The _U id marks an
     * update, for which onLoadFinished moves the temporary folder over the VIN folder.
     */
    private static final int PARSE_GENERATE_HTML = 1;
    private static final int PARSE_GENERATE_HTML_U = 2;
    // handler message codes
    private static final int DOWNLOAD_VIN = 0, FAILED_DOWNLOAD_VIN = 1, DOWNLOAD_DEMO_VIN = 3, UPDATE_VIN = 4;
    /**
     * Message codes for the handler. 0 is also the code DownloadFileTask's onStart posts in
     * downloadPackage. NO_NETWORK shares its value 9 with the row action that onValidateClick
     * answers by downloading the field manual.
     */
    private static final int DOWNLOAD_ANIMATIONS = 5;
    private static final int NO_MANUAL = 7;
    private static final int FAILED_ANIM = 8;
    private static final int NO_NETWORK = 9;
    /**
     * Helper to parse and populate data for list adapter view
     */
    private BADataHelper helper = BADataHelper.getInstance();
    /**
     * Running tasks are kept in fields so that cancelTasksIfOccupied and the cancel actions can
     * stop them later.
     */
    private DownloadFileTask taskDownload;
    private BAManualWebServiceTask taskWebService;
    private DownloadFileTask taskAnimationDownload;
    private BABmwTvWebServiceTask taskAnimationWebService;
    /**
     * Loader manager handed to helper.initLoader for the package parser loaders.
     */
    private LoaderManager lm;

    /**
     * Method that sets the button image state for selected state
     *
     * @param button The button to be set as selected
     * @param text The text to be set as selected
     * @param selected If selected state is on or off
     */
    private void setSelectedState(View button, View text, boolean selected) {
        Log.d("setSelectedState", "" + selected);
        // Pressing both the icon button and its label draws the pair as one control.
        button.setPressed(selected);
        text.setPressed(selected);
    }

    /**
     * {@inheritDoc}
     *
     * Generates the Settings page Activity
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set first so that other classes can reach the live settings
        // instance.
        bsa = this;
        // The subclass view must be set before the findViewById calls below, which look up the
        // subclass's ids in it.
        setContentView(contentView());
        Resources res = getResources();
        stringDl = res.getString(R.string.settings_car_specific_download_progress);
        Intent intent = getIntent();
        lm = getSupportLoaderManager();
        // Remembered so that row actions can restore the global VIN after working on another
        // manual.
        currentVin = BAMobile.getCurrentVin();
        Log.d(TAG, "Current VIN: " + currentVin);
        this.back = (Button) findViewById(getBackButtonId());
        this.backText = (TextView) findViewById(getBackTextId());
        // if the back button is pressed the activity terminates
        View.OnClickListener backTap = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        // For the brand tested here, the controls use a touch listener that draws the pressed
        // state itself and acts on finger up. Other brands get a plain click listener on both
        // button and label.
        if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
            View.OnTouchListener backTouch = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every event. ACTION_DOWN and ACTION_MOVE show the
                    // pressed state, and MOVE falls through to default, which only breaks.
                    // ACTION_UP clears the pressed state and then goes back.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            setSelectedState(back, backText, true);
                            break;
                        case MotionEvent.ACTION_UP:
                            setSelectedState(back, backText, false);
                            onBackPressed();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            setSelectedState(back, backText, true);
                        default:
                            break;
                    }

                    return true;
                }
            };
            back.setOnTouchListener(backTouch);
            backText.setOnTouchListener(backTouch);
        } else {
            back.setOnClickListener(backTap);
            backText.setOnClickListener(backTap);
        }

        this.add = (Button) findViewById(getAddButtonId());
        this.addText = (TextView) findViewById(getAddTextId());
        // the add button opens the content activity for adding a manual
        View.OnClickListener addTap = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the class of the returned instance is used, to build an explicit Intent.
                // The extras "key" 9 and "add" true are read by the started activity.
                Activity activity = createContentActivity();
                Intent i = new Intent(BaseSettingsActivity.this, activity.getClass());
                i.putExtra("key", 9);
                i.putExtra("add", true);
                startActivity(i);
            }
        };
        if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
            View.OnTouchListener addTouch = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();

                    // Same pressed-state handling as the back control. Finger up clears the state
                    // and starts the content activity with the same extras as the click listener.
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            setSelectedState(add, addText, true);
                            break;
                        case MotionEvent.ACTION_UP:
                            setSelectedState(add, addText, false);
                            Activity activity = createContentActivity();
                            Intent i = new Intent(BaseSettingsActivity.this, activity.getClass());
                            i.putExtra("key", 9);
                            i.putExtra("add", true);
                            startActivity(i);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            setSelectedState(add, addText, true);
                        default:
                            break;
                    }

                    return true;
                }
            };
            add.setOnTouchListener(addTouch);
            addText.setOnTouchListener(addTouch);
        } else {
            add.setOnClickListener(addTap);
            addText.setOnClickListener(addTap);
        }

        // Requested banner size. On a 1280 by 800 screen this is 10240 by 640 pixels. The image
        // view is only updated when decodeSampledBitmapFromResource returns a bitmap.
        int width = BAMobile.screenWidthPx * 8;
        int height = (int) (BAMobile.screenHeightPx * 0.8);
        Bitmap banner = ImageResize.decodeSampledBitmapFromResource(res, R.drawable.load_banner,
                width, height);
        if (banner != null) {
            ImageView bg = (ImageView) findViewById(getImageViewId());
            bg.setImageBitmap(banner);
        }

        // get the intent extras
        manual = (BAManual) intent.getSerializableExtra("BAManual");
        // The stored manual list is read from vins.xml only once: when the file exists and the
        // helper holds no list yet. A parse exception is logged and leaves the helper list unset.
        if (new File(BAMobile.getAppFolder(this) + "vins.xml").exists()
                && helper.manuals == null) {
            try {
                helper.manuals = helper.getManualsObject(this);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
        // Without an incoming manual, the names and images missing on stored manuals are filled in
        // from their own config files.
        if (manual == null) {
            populateManualData();
        }
        // The displayed list is a separate list from the helper list. Removals from one are
        // mirrored in the other, as the delete actions do.
        packages = new ArrayList<BAManual>();
        if (helper.manuals != null) {
            for (BAManual man : helper.manuals) {
                packages.add(man);
            }
        }

        if (manual != null) {
            // The incoming manual gets its own row unless it is the demo, whose row comes from
            // populateSample.
            if (!helper.isDemoVin(manual.vin)) {
                packages.add(manual);
            }
        }

        populateSample();

        // Sorts by newest download first: arg0 after arg1 gives -1. The sample date is built with
        // the deprecated Date(year, month, day), which adds 1900 to the year. It therefore falls
        // in year 3816 and sorts ahead of real download dates.
        Collections.sort(packages, new Comparator<BAManual>() {

            @Override
            public int compare(BAManual arg0, BAManual arg1) {
                if (arg0.dateOfDownload.after(arg1.dateOfDownload)) {
                    return -1;
                }
                return 1;
            }
        });

        if (manual != null) {
            // Finds the incoming manual in the sorted list, so handler updates during its download
            // target its row.
            index = helper.getIndexForManual(manual, packages);
        }
        // Rows are inflated only after sorting, so each child's tag matches its sorted position in
        // packages.
        llManuals = (LinearLayout) findViewById(getManualLayoutId());
        if (!packages.isEmpty()) {
            insertManuals(packages);
        }

        Log.d(TAG, "Index :" + String.valueOf(index) + " vs Packages number:"
                + String.valueOf(packages.size()));
        if (manual != null) {
            // An incoming manual goes straight to downloadPackage, which takes its URLs and paths
            // from the manual's packages list without a web service call.
            downloadPackage(manual, false);
        }
    }

    /**
     * Each row walker here finds child i of llManuals by its Integer tag. It takes that child's
     * first child as the ExpandableListView and calls its adapter. This depends on the tags being
     * 0 to n-1, as insertManuals and resetTags keep them.
     */
    private void downloadInProgress(BAManual pack) {
        for (int i = 0; i < llManuals.getChildCount(); i++) {
            ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(i);
            ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                    .getExpandableListAdapter();
            adapter.downloadInProgress(pack);
        }
    }

    /**
     * Puts every row's adapter into the update-in-progress display for the given manual.
     */
    private void updateInProgress(BAManual pack) {
        for (int i = 0; i < llManuals.getChildCount(); i++) {
            ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(i);
            ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                    .getExpandableListAdapter();
            adapter.updateInProgress(pack);
        }
    }

    /**
     * Puts every row's adapter into the animation-download display for the given manual.
     */
    private void animationsInProgress(BAManual pack) {
        for (int i = 0; i < llManuals.getChildCount(); i++) {
            ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(i);
            ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                    .getExpandableListAdapter();
            adapter.animationsInProgress(pack);
        }
    }

    /**
     * Called after any task ends, fails or is cancelled, so that no row keeps a progress display.
     */
    private void resetManualStates() {
        for (int i = 0; i < llManuals.getChildCount(); i++) {
            ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(i);
            ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                    .getExpandableListAdapter();
            adapter.resetManualStates();
        }
    }

    /**
     * Only the row at position failed gets the failure state with the update flag, and every other
     * row is reset. For example, failed 2 of four rows marks row 2 and resets rows 0, 1 and 3.
     */
    private void failedToProcess(int failed, boolean isUpdate) {
        for (int i = 0; i < llManuals.getChildCount(); i++) {
            ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(i);
            ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                    .getExpandableListAdapter();
            if (i == failed) {
                adapter.failedToProcess(isUpdate);
            } else {
                adapter.resetManualStates();
            }
        }
    }

    /**
     * Renumbers after a row removal, walking as many children as packages has entries. With rows 0
     * to 3 and row 1 removed, the three remaining children get tags 0, 1 and 2 on both view and
     * adapter, matching their new positions.
     */
    private void resetTags(List<BAManual> packages, ViewGroup currentPackage) {
        for (int i = 0; i < packages.size(); i++) {
            ViewGroup vg = (ViewGroup) llManuals.getChildAt(i);
            vg.setTag(i);
            ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                    .getExpandableListAdapter();
            adapter.setTag(i);
        }
    }

    /**
     * tag starts at -1, so the first manual gets 0. Each row's view tag and adapter tag equal its
     * position in manuals, and all rows share the same two listeners.
     */
    private void insertManuals(List<BAManual> manuals) {
        LayoutInflater inflater = LayoutInflater.from(this);
        int tag = -1;
        for (BAManual m : manuals) {
            tag++;
            // Inflated without a parent. addView attaches it at the end, so children keep the
            // order of manuals.
            View mView = inflater.inflate(R.layout.bmw_manual_item, null);
            ExpandableListView elv = (ExpandableListView) mView.findViewById(R.id.elvManual);
            mView.setTag(tag);
            BASingleManualExpandableAdapter adapter = new BASingleManualExpandableAdapter(this, m,
                    tag);
            adapter.setOnExpandableItemsClickListener(elst);
            adapter.setOnCollapseItemsClickListener(clst);
            elv.setAdapter(adapter);
            llManuals.addView(mView);
        }
    }

    /**
     * Each task that exists and has not finished is cancelled with interruption, and the rows are
     * reset. Only the file download also resets the current VIN through the helper.
     */
    private void cancelTasksIfOccupied() {
        if (taskDownload != null) {
            if (taskDownload.getStatus() != AsyncTask.Status.FINISHED) {
                taskDownload.cancel(true);
                helper.resetCurrentVin(this);
                resetManualStates();
            }
        }
        if (taskWebService != null) {
            if (taskWebService.getStatus() != AsyncTask.Status.FINISHED) {
                taskWebService.cancel(true);
                resetManualStates();
            }
        }
        if (taskAnimationDownload != null) {
            if (taskAnimationDownload.getStatus() != AsyncTask.Status.FINISHED) {
                taskAnimationDownload.cancel(true);
                resetManualStates();
            }
        }

        if (taskAnimationWebService != null) {
            if (taskAnimationWebService.getStatus() != AsyncTask.Status.FINISHED) {
                taskAnimationWebService.cancel(true);
                resetManualStates();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Running tasks are cancelled before the activity goes back.
        cancelTasksIfOccupied();
        super.onBackPressed();
    }

    /**
     * Keeps one row open. The counter walks the positions of packages, and every row whose
     * position differs from the tapped tag is collapsed.
     */
    private BASingleManualExpandableAdapter.OnCollapseItemsClickListener clst = new BASingleManualExpandableAdapter.OnCollapseItemsClickListener() {

        @Override
        public void collapseAll(ViewGroup view, int groupPosition, int tag) {
            // collapse every manual except the tapped one
            int index = -1;
            for (BAManual man : packages) {
                index++;
                if (tag != index) {
                    ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(index);
                    ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
                    BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                            .getExpandableListAdapter();
                    adapter.collapseAll(llVin);
                }
            }
        }
    };

    /**
     * Works in two stages. A web service call per animation returns detail XML, and the parsed URL
     * list then feeds a DownloadFileTask. The global VIN is set to pack.vin for this work, and
     * each completion or failure path sets it back to old.
     */
    private void downloadAnimations(BAManual pack) {
        final String old = BAMobile.getCurrentVin();
        BAMobile.setCurrentVin(pack.vin);
        final BAOAnimationHandler ah = new BAOAnimationHandler();
        // Reads the animation list from the ANIMATIONS config path while pack's VIN is current.
        // The same handler ah later gives the download task its animation objects, so urls, the
        // parsed download URLs and those objects line up by position.
        helper.parseXmlFromFileName(this, ah, BAConfigHandler.ANIMATIONS.path);
        int count = ah.getAnimations().size();
        String[] urls = new String[count];
        for (int i = 0; i < count; i++) {
            BAObject tmp = ah.getAnimations().get(i);
            BAObjectAnimation anim = tmp.animation;
            // Detail request for one video. For example, spaceID 12 and id 345 give VIDEO_HOST
            // followed by /services/xml/videodetail.do?spaceId=12&videoId=345.
            urls[i] = BAMobile.VIDEO_HOST + "/services/xml/videodetail.do?spaceId=" + anim.spaceID
                    + "&videoId=" + anim.id;
        }

        taskAnimationWebService = new BABmwTvWebServiceTask(this);
        taskAnimationWebService.setBAWebServiceListener(new BABmwTvWebServiceTask.BABmwTvWebServiceListener() {

            @Override
            public void progressUpdate(int progress) {
                // Progress is written to the animation text of the group row of the row at index.
                // getChildAt(0) is null when that list has no laid-out child, so it is checked
                // first.
                ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(index);
                ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
                // group row of the manual
                ViewGroup tmp = (ViewGroup) llVin.getChildAt(0);
                if (tmp != null) {
                    TextView txtTest = (TextView) tmp.findViewById(R.id.bmwVinGroupTextAnim);
                    if (txtTest != null) {
                        txtTest.setText(progress + "% " + stringDl);
                    }
                }

            }

            @Override
            public void onFinished(String[] result) {
                // Each detail XML is parsed into its download URL at the same position. The first
                // null or empty XML stops the loop, restores the VIN and takes the failure branch,
                // so no download starts with a partial URL list.
                int size = result.length;
                String[] xmls = new String[size];
                boolean failure = false;
                for (int i = 0; i < size; i++) {
                    String xml = result[i];
                    if (xml == null || xml.isEmpty()) {
                        failure = true;
                        BAMobile.setCurrentVin(old);
                        Log.d(TAG, "Animation XML from the webservice is null at index: " + i);
                        break;
                    }
                    BABmwTvHandler bth = new BABmwTvHandler(BaseSettingsActivity.this,
                            BAMobile.screenWidthPx, BAMobile.screenHeightPx);
                    helper.parseXmlFromString(bth, xml);
                    xmls[i] = bth.url;
                }
                if (!failure) {
                    taskAnimationDownload = new DownloadFileTask(BaseSettingsActivity.this, ah.getAnimations());
                    taskAnimationDownload
                            .setOnDownloadFileTaskListener(new DownloadFileTask.OnDownloadFileTaskListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // A progress value of 1000 is not written as text. Other
                                    // values update the row's animation text with a percentage.
                                    if (progress != 1000) {
                                        ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(index);
                                        ExpandableListView llVin = (ExpandableListView) vg
                                                .getChildAt(0);
                                        // group row of the manual
                                        ViewGroup tmp = (ViewGroup) llVin.getChildAt(0);
                                        if (tmp != null) {
                                            TextView txtTest = (TextView) tmp
                                                    .findViewById(R.id.bmwVinGroupTextAnim);
                                            if (txtTest != null) {
                                                txtTest.setText(progress + "% " + stringDl);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFinish(String[] result) {
                                    // Marks animations as stored and sets the state: 15 for the
                                    // demo, 11 otherwise. The manual is then removed from the
                                    // helper list and appended, so it moves to the end before the
                                    // list is saved.
                                    resetManualStates();
                                    BAMobile.setCurrentVin(old);
                                    pack.animationsStored = true;
                                    boolean isDemo = helper.isDemoVin(pack.vin);
                                    if (isDemo) {
                                        pack.state = 15;
                                    } else {
                                        pack.state = 11;
                                    }

                                    // This local index shadows the field, which is why the row
                                    // lookups below use BaseSettingsActivity.this.index.
                                    int index = helper.getIndexForManual(pack, helper.manuals);
                                    helper.manuals.remove(index);
                                    helper.manuals.add(pack);
                                    helper.saveManualObject(BaseSettingsActivity.this,
                                            helper.manuals);

                                    ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(BaseSettingsActivity.this.index);
                                    ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
                                    BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                                            .getExpandableListAdapter();
                                    adapter.notifyDataSetChanged();

                                    // Collapses the row and re-enables both controls and labels,
                                    // which the DOWNLOAD_ANIMATIONS message had disabled.
                                    llVin.collapseGroup(0);
                                    add.setEnabled(true);
                                    back.setEnabled(true);
                                    addText.setEnabled(true);
                                    backText.setEnabled(true);
                                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                                    backText.setTextColor(getResources()
                                            .getColor(R.color.mini_text));
                                }

                                @Override
                                public void onFailure() {
                                    // Removes the partly downloaded animation files and restores
                                    // the VIN. It then sets action 6 on the row so the adapter
                                    // redraws it, and expands the group.
                                    helper.deleteRecursive(new File(BAMobile
                                            .getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));
                                    BAMobile.setCurrentVin(old);
                                    resetManualStates();

                                    packages.get(BaseSettingsActivity.this.index).action = 6;
                                    ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(BaseSettingsActivity.this.index);
                                    ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
                                    BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                                            .getExpandableListAdapter();
                                    adapter.notifyDataSetChanged();

                                    // Back is re-enabled only when at least one manual is stored.
                                    // Add is always re-enabled.
                                    if (helper.manuals.size() >= 1) {
                                        back.setEnabled(true);
                                        backText.setEnabled(true);
                                        backText.setTextColor(getResources().getColor(
                                                R.color.mini_text));
                                    }
                                    add.setEnabled(true);
                                    addText.setEnabled(true);
                                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                                    llVin.expandGroup(0);
                                }
                            });
                    taskAnimationDownload.execute(xmls);
                } else {
                    // Same result as a failed animation download, reached when a detail XML was
                    // missing: action 6, controls re-enabled and the row expanded.
                    resetManualStates();

                    packages.get(BaseSettingsActivity.this.index).action = 6;
                    ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(BaseSettingsActivity.this.index);
                    ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
                    BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                            .getExpandableListAdapter();
                    adapter.notifyDataSetChanged();

                    if (helper.manuals.size() >= 1) {
                        back.setEnabled(true);
                        backText.setEnabled(true);
                        backText.setTextColor(getResources().getColor(R.color.mini_text));
                    }
                    add.setEnabled(true);
                    addText.setEnabled(true);
                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                    llVin.expandGroup(0);
                }
            }

            @Override
            public void onError(String error, int action) {
                // A web service error also clears the animation folder and restores the VIN. It
                // then hands its action code to FAILED_ANIM, which stores it as the row's action.
                helper.deleteRecursive(new File(BAMobile
                        .getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));
                BAMobile.setCurrentVin(old);
                helper.updateUI(handler, FAILED_ANIM, action);
            }
        });
        taskAnimationWebService.execute(urls);

    }

    /**
     * Routes the row buttons. Every callback gets the row's tag, which is its position in
     * packages.
     */
    private BASingleManualExpandableAdapter.OnExpandableItemsClickListener elst = new BASingleManualExpandableAdapter.OnExpandableItemsClickListener() {

        @Override
        public void onValidateClick(ViewGroup view, int groupPosition, int tag) {
            BAManual tmp = packages.get(tag);
            String vin = tmp.vin;
            // index is set before any branch so that handler messages and task listeners started
            // here act on this row.
            index = tag;
            boolean isDemo = helper.isDemoVin(vin);
            // The row's action field, set by earlier results, decides what the validate button
            // does.
            switch (tmp.action) {
                case DOWNLOAD_VIN:
                    // start downloading the animations of the manual
                    tmp.state = 13;
                    ExpandableListView llVin = (ExpandableListView) ((ViewGroup) llManuals
                            .findViewWithTag(index)).getChildAt(0);
                    llVin.collapseGroup(0);

                    helper.updateUI(handler, DOWNLOAD_ANIMATIONS, 0);
                    downloadAnimations(tmp);
                    break;
                case 1:
                    // Action 1 deletes a stored manual. It is removed from both lists and the
                    // helper list is saved. Its folder under the app folder is then deleted on a
                    // separate thread, so the file walk does not run on the UI thread.
                    packages.remove(index);
                    helper.manuals.remove(helper.getIndexForManual(tmp, helper.manuals));
                    helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);
                    Thread deletion = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // removes the Directory
                            helper.deleteRecursive(new File(BAMobile.getAppFolder(BaseSettingsActivity.this)
                                    + tmp.vin));
                        }
                    });
                    deletion.start();

                    // if the removed manual is the current selected
                    if (vin.equalsIgnoreCase(BAMobile.getCurrentVin())) {
                        back.setEnabled(false);
                        backText.setEnabled(false);
                        backText.setTextColor(getResources().getColor(R.color.mini_text));
                        if (BaseMainActivity.bma != null) {
                            BaseMainActivity.bma.finish();
                        }
                        helper.resetCurrentVin(BaseSettingsActivity.this);

                    }
                    // Non-demo rows lose their view. The demo row keeps its view, and after
                    // populateSample appends a new sample to packages, its adapter is given a new
                    // undownloaded sample with state 0.
                    if (!isDemo) {
                        llManuals.removeViewAt(index);
                    }
                    populateSample();
                    if (isDemo) {
                        BAManual sample = new BAManual();
                        sample.vin = getString(R.string.demo_vin);
                        sample.stored = false;
                        sample.dateOfDownload = new Date(1916, 3, 7);
                        sample.state = 0;
                        ExpandableListView llView = (ExpandableListView) ((ViewGroup) llManuals
                                .findViewWithTag(BaseSettingsActivity.this.index)).getChildAt(0);
                        BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llView
                                .getExpandableListAdapter();
                        adapter.setManual(sample);
                    }
                    // Tags are renumbered to the new positions before all rows are reset.
                    resetTags(packages, view);
                    resetManualStates();

                    break;
                case 2:
                    // Action 2 cancels a download: both tasks are cancelled and the current VIN
                    // folder is deleted. The manual is dropped from the stored list when present,
                    // where -1 means it was never stored. The VIN is then set back to the saved
                    // selection.
                    if (taskDownload != null) {
                        taskDownload.cancel(true);
                    }
                    if (taskWebService != null) {
                        taskWebService.cancel(true);
                    }
                    helper.deleteRecursive(new File(BAMobile
                            .getApplicationVinFolder(BaseSettingsActivity.this)));
                    int del = helper.getIndexForManual(tmp, helper.manuals);
                    if (del != -1) {
                        helper.manuals.remove(del);
                        helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);
                    }
                    helper.resetCurrentVin(BaseSettingsActivity.this);
                    BAMobile.setCurrentVin(SharedPreferencesHelper.getSelectedVin(BaseSettingsActivity.this));
                    Log.d(TAG, "VIN after cancel: " + BAMobile.getCurrentVin());
                    packages.remove(index);
                    if (!isDemo) {
                        llManuals.removeViewAt(index);
                    }
                    populateSample();
                    resetTags(packages, view);
                    resetManualStates();
                    if (helper.manuals.size() >= 1) {
                        back.setEnabled(true);
                        backText.setEnabled(true);
                        backText.setTextColor(getResources().getColor(R.color.mini_text));
                    }
                    add.setEnabled(true);
                    addText.setEnabled(true);
                    // The add label color depends on the brand check.
                    if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
                        addText.setTextColor(getResources().getColor(R.color.mini_text));
                    } else {
                        addText.setTextColor(getResources().getColor(R.color.default_bmw));
                    }
                    Log.d(TAG, "Cancel");
                    break;
                case 4:
                    // Action 4 is set by downloadFromWebService when a newer manual exists. manual
                    // then holds the web service copy, which is downloaded as an update into the
                    // temporary folder.
                    Log.d(TAG, "Accepted to download update.");
                    // update
                    downloadPackage(manual, true);
                    break;
                case 7:
                    // Action 7 deletes the current VIN's animation folder, cancels either
                    // animation task still running and re-enables the controls.
                    helper.deleteRecursive(new File(BAMobile
                            .getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));
                    Log.d(TAG, "Animations deleted.");

                    if (taskAnimationDownload != null
                            && taskAnimationDownload.getStatus() != AsyncTask.Status.FINISHED) {
                        taskAnimationDownload.cancel(true);
                        resetManualStates();
                        Log.d(TAG, "Canceled Animation download.");
                    }

                    if (taskAnimationWebService != null
                            && taskAnimationWebService.getStatus() != AsyncTask.Status.FINISHED) {
                        taskAnimationWebService.cancel(true);
                        resetManualStates();
                        Log.d(TAG, "Canceled Animation web service task.");
                    }
                    add.setEnabled(true);
                    back.setEnabled(true);
                    addText.setEnabled(true);
                    backText.setEnabled(true);
                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                    backText.setTextColor(getResources().getColor(R.color.mini_text));
                    break;
                case 5:
                    // Action 5 removes one manual's animations. The VIN is switched so the
                    // animation folder is that manual's. The manual gets animationsStored false
                    // and state 1, is moved to the end of the helper list and saved, and the VIN
                    // is set back to currentVin.
                    BAMobile.setCurrentVin(vin);
                    helper.deleteRecursive(new File(BAMobile.getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));
                    Log.d(TAG, "Animations deleted.");
                    tmp.animationsStored = false;
                    tmp.state = 1;
                    int manualIndex = helper.getIndexForManual(tmp, helper.manuals);
                    helper.manuals.remove(manualIndex);
                    helper.manuals.add(tmp);
                    helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);
                    BAMobile.setCurrentVin(currentVin);
                    ExpandableListView llView = (ExpandableListView) ((ViewGroup) llManuals
                            .findViewWithTag(manualIndex)).getChildAt(0);
                    BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llView
                            .getExpandableListAdapter();
                    // The adapter is notified so the row redraws with the new state.
                    adapter.notifyDataSetChanged();
                    break;
                case 9:
                    // Action 9 is set by onPopup together with manual, so confirming downloads
                    // that manual's packages.
                    downloadPackage(manual, false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancelClick(ViewGroup view, int groupPosition, int tag) {
            BAManual tmp = packages.get(tag);
            // Action 4 declines an update and re-enables the controls. NO_NETWORK turns the row's
            // action into 2, re-enables the controls and restores the VIN saved before the
            // attempt.
            switch (tmp.action) {
                case 4:
                    // update
                    resetManualStates();
                    if (helper.manuals.size() >= 1) {
                        back.setEnabled(true);
                        backText.setEnabled(true);
                        backText.setTextColor(getResources().getColor(R.color.mini_text));
                    }
                    add.setEnabled(true);
                    addText.setEnabled(true);
                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                    break;
                case NO_NETWORK:
                    tmp.action = 2;
                    resetManualStates();
                    add.setEnabled(true);
                    back.setEnabled(true);
                    addText.setEnabled(true);
                    backText.setEnabled(true);
                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                    backText.setTextColor(getResources().getColor(R.color.mini_text));
                    Log.d(TAG, "Cancel default download package.");
                    BAMobile.setCurrentVin(currentVin);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDownloadClick(ViewGroup view, int groupPosition, int tag) {
            // Only the demo is fetched here. The VIN before the tap is saved, the global VIN
            // becomes the demo VIN, and the web service fetch starts.
            currentVin = BAMobile.getCurrentVin();
            String demo = getString(R.string.demo_vin);
            BAMobile.setCurrentVin(demo);
            index = tag;
            downloadFromWebService(demo, false);
        }

        @Override
        public void onUpdateClick(ViewGroup view, int groupPosition, int tag) {
            // The VIN is captured and set back right after the fetch starts. The task runs
            // asynchronously, and its result arrives later through the listener.
            String curr = BAMobile.getCurrentVin();
            currentVin = curr;
            index = tag;
            BAManual tmp = packages.get(index);
            Log.d(TAG, "VIN to update: " + tmp.vin + "\nCurrent VIN: " + currentVin);
            downloadFromWebService(tmp.vin, true);
            BAMobile.setCurrentVin(curr);

        }

        @Override
        public void onRetryClick(ViewGroup view, int groupPosition, int tag) {
            BAManual tmp = packages.get(tag);
            index = tag;
            BAMobile.setCurrentVin(tmp.vin);
            // A manual with no package list is fetched from the web service again. One with
            // packages skips straight to the file download.
            if (tmp.packages.isEmpty()) {
                downloadFromWebService(tmp.vin, false);
            } else {
                downloadPackage(tmp, false);
            }
        }

        @Override
        public void onGoToMenuClick(ViewGroup view, int groupPosition, int tag) {
            BAManual tmp = packages.get(tag);
            // Opening the current manual restarts the main activity on top of a cleared stack.
            // Another manual is first made the selection: its VIN and model code are set and
            // saved, and the helper data reset. Then loader id 0, PARSE_ONLY, runs, and its
            // onLoadFinished opens the main activity.
            if (tmp.vin.equalsIgnoreCase(BAMobile.getCurrentVin())) {
                if (BaseMainActivity.bma != null) {

                    BaseMainActivity.bma.finish();
                }
                Activity activity = createMainActivity();
                Intent intent = new Intent(BaseSettingsActivity.this, activity.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                startActivity(intent);
                finish();
            } else {
                BAMobile.setCurrentVin(tmp.vin);
                BAMobile.MODEL_CODE = tmp.derivative;
                SharedPreferencesHelper.saveSelectedVin(BaseSettingsActivity.this,
                        BAMobile.getCurrentVin());
                SharedPreferencesHelper.saveSelectedModelCode(BaseSettingsActivity.this,
                        BAMobile.MODEL_CODE);
                helper.resetData();
                if (BaseMainActivity.bma != null) {
                    BaseMainActivity.bma.finish();
                }
                helper.initLoader(0, null, packageParserCallbacks, lm);
            }
        }

        @Override
        public void onDeleteClick(ViewGroup view, int groupPosition, int tag) {
        }

    };
    /**
     * Created with the activity on the main thread, so its messages update views there. msg.what
     * is one of the message codes, and msg.arg1 carries an update flag or an action code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean update = false;
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_VIN:
                    // arg1 == 0: the manual being added, otherwise the listed manual at index
                    BAManual current = null;
                    // arg1 of 0 selects the field manual, and any other value the listed row at
                    // index. The row text starts at 0%, and add and back stay disabled until a
                    // later message re-enables them.
                    if (msg.arg1 == 0) {
                        current = manual;
                    } else {
                        current = packages.get(index);
                    }
                    BAManual tmp = current;
                    downloadInProgress(tmp);
                    add.setEnabled(false);
                    back.setEnabled(false);
                    addText.setEnabled(false);
                    backText.setEnabled(false);
                    addText.setTextColor(getResources().getColor(R.color.mini_gray));
                    backText.setTextColor(getResources().getColor(R.color.mini_gray));
                    ViewGroup vgld = (ViewGroup) llManuals.findViewWithTag(index);
                    ExpandableListView llVin = (ExpandableListView) vgld.getChildAt(0);
                    // group row of the manual
                    ViewGroup tmp2 = (ViewGroup) llVin.getChildAt(0);
                    if (tmp2 != null) {
                        TextView vinDesc = (TextView) tmp2.findViewById(R.id.bmwVinGroupDesc);
                        if (vinDesc != null) {
                            vinDesc.setText("0% " + stringDl);
                        }
                    }

                    Log.d(TAG, "Download VIN in progress.");
                    break;
                case FAILED_DOWNLOAD_VIN:
                    // arg1 of 1 marks the failure as an update. failedToProcess passes this flag
                    // to the row at index and resets the other rows.
                    if (msg.arg1 == 1) {
                        update = true;
                    }
                    failedToProcess(index, update);

                    if (helper.manuals.size() >= 1) {
                        back.setEnabled(true);
                        backText.setEnabled(true);
                        backText.setTextColor(getResources().getColor(R.color.mini_text));
                    }
                    add.setEnabled(true);
                    addText.setEnabled(true);
                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                    Log.d(TAG, "Failed Sample download.");
                    break;
                case DOWNLOAD_DEMO_VIN:
                    // The demo download disables the controls like a normal download but writes no
                    // 0% text.
                    downloadInProgress(packages.get(index));
                    add.setEnabled(false);
                    back.setEnabled(false);
                    addText.setEnabled(false);
                    backText.setEnabled(false);
                    addText.setTextColor(getResources().getColor(R.color.mini_gray));
                    backText.setTextColor(getResources().getColor(R.color.mini_gray));
                    Log.d(TAG, "Download Demo VIN in progress.");
                    break;
                case UPDATE_VIN:
                    // An update check disables the controls while the row shows its
                    // update-in-progress display.
                    updateInProgress(packages.get(index));
                    add.setEnabled(false);
                    back.setEnabled(false);
                    addText.setEnabled(false);
                    backText.setEnabled(false);
                    addText.setTextColor(getResources().getColor(R.color.mini_gray));
                    backText.setTextColor(getResources().getColor(R.color.mini_gray));
                    Log.d(TAG, "Update VIN in progress.");
                    break;
                case DOWNLOAD_ANIMATIONS:
                    Log.d("hahaha", "ccccc");
                    // Shows the animation display on the row, disables the controls and starts the
                    // row's animation text at 0%.
                    animationsInProgress(packages.get(index));
                    add.setEnabled(false);
                    back.setEnabled(false);
                    addText.setEnabled(false);
                    backText.setEnabled(false);
                    addText.setTextColor(getResources().getColor(R.color.mini_gray));
                    backText.setTextColor(getResources().getColor(R.color.mini_gray));
                    ViewGroup vgAnim = (ViewGroup) llManuals.findViewWithTag(index);
                    ExpandableListView llVinAnim = (ExpandableListView) vgAnim.getChildAt(0);
                    // group row of the manual
                    ViewGroup tmpAnim = (ViewGroup) llVinAnim.getChildAt(0);
                    if (tmpAnim != null) {
                        TextView txtTest = (TextView) tmpAnim.findViewById(R.id.bmwVinGroupTextAnim);
                        if (txtTest != null) {
                            txtTest.setText("0% " + stringDl);
                        }
                    }
                    Log.d(TAG, "Download animations in progress.");
                    break;
                case FAILED_ANIM:
                    resetManualStates();

                    // arg1 is the action reported by the animation web service error. It becomes
                    // the row's action, and the row redraws and expands.
                    packages.get(index).action = msg.arg1;
                    ViewGroup vganim = (ViewGroup) llManuals.findViewWithTag(index);
                    llVinAnim = (ExpandableListView) vganim.getChildAt(0);
                    BASingleManualExpandableAdapter adap = (BASingleManualExpandableAdapter) llVinAnim
                            .getExpandableListAdapter();
                    adap.notifyDataSetChanged();
                    llVinAnim.expandGroup(0);

                    if (helper.manuals.size() >= 1) {
                        back.setEnabled(true);
                        backText.setEnabled(true);
                        backText.setTextColor(getResources().getColor(R.color.mini_text));
                    }
                    add.setEnabled(true);
                    addText.setEnabled(true);
                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                    break;
                case NO_NETWORK:
                    resetManualStates();
                    if (helper.manuals.size() >= 1) {
                        back.setEnabled(true);
                        backText.setEnabled(true);
                        backText.setTextColor(getResources().getColor(R.color.mini_text));
                    }
                    add.setEnabled(true);
                    addText.setEnabled(true);
                    addText.setTextColor(getResources().getColor(R.color.mini_text));
                    // arg1 is the action from the web service error. It is stored on the row and
                    // its adapter, then the row expands.
                    int action = msg.arg1;

                    packages.get(index).action = action;
                    ViewGroup vglist = (ViewGroup) llManuals.findViewWithTag(index);
                    llVinAnim = (ExpandableListView) vglist.getChildAt(0);
                    BASingleManualExpandableAdapter adap2 = (BASingleManualExpandableAdapter) llVinAnim
                            .getExpandableListAdapter();
                    adap2.setAction(action);
                    llVinAnim.expandGroup(0);
                    break;
                case NO_MANUAL:
                    // Posted by onPopup after it set the row's state and action. This branch only
                    // redraws and expands the row.
                    ViewGroup vgNo = (ViewGroup) llManuals.findViewWithTag(index);
                    llVinAnim = (ExpandableListView) vgNo.getChildAt(0);
                    BASingleManualExpandableAdapter adapNO = (BASingleManualExpandableAdapter) llVinAnim
                            .getExpandableListAdapter();
                    adapNO.notifyDataSetChanged();
                    llVinAnim.expandGroup(0);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Callbacks for handling when a Parser finishes
     */
    private LoaderManager.LoaderCallbacks<String[]> packageParserCallbacks = new LoaderManager.LoaderCallbacks<String[]>() {

        @Override
        public Loader<String[]> onCreateLoader(int id, Bundle bundle) {
            BAParserLoader loader = null;
            // The id chooses the loader flags. PARSE_GENERATE_HTML passes true and false,
            // PARSE_GENERATE_HTML_U passes true and true, and any other id uses the one-argument
            // constructor.
            switch (id) {
                case PARSE_GENERATE_HTML:
                    loader = new BAParserLoader(BaseSettingsActivity.this, true, false);
                    break;
                case PARSE_GENERATE_HTML_U:
                    loader = new BAParserLoader(BaseSettingsActivity.this, true, true);
                    break;
                case PARSE_ONLY:
                default:
                    loader = new BAParserLoader(BaseSettingsActivity.this);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<String[]> loader, String[] data) {
            // A null result counts as a failed download, with update flag 0.
            if (data == null) {
                helper.updateUI(handler, FAILED_DOWNLOAD_VIN, 0);
                return;
            }
            // Whenever manual is set, data[0] and data[1] become its name and image, for every
            // loader id.
            if (manual != null) {
                manual.name = data[0];
                manual.image = data[1];
            }
            int id = loader.getId();
            switch (id) {
                case PARSE_GENERATE_HTML:
                case PARSE_GENERATE_HTML_U:
                    try {
                        // The demo gets state 8, the sentinel date and model code demo_model.
                        // Other manuals get state 1 and their derivative as model code. Any older
                        // entry for the VIN is removed, an update's temporary folder replaces the
                        // VIN folder, and the manual is appended and saved.
                        boolean isDemo = helper.isDemoVin(manual.vin);
                        if (isDemo) {
                            manual.state = 8;
                            manual.dateOfDownload = new Date(1916, 3, 7);
                            BAMobile.MODEL_CODE = "demo_model";
                        } else {
                            manual.state = 1;
                            BAMobile.MODEL_CODE = manual.derivative;
                        }
                        manual.stored = true;
                        boolean has = helper.hasVin(manual.vin, helper.manuals);
                        if (has) {
                            int idx = helper.getIndexForManual(manual, helper.manuals);
                            helper.manuals.remove(idx);
                        }
                        checkIfUpdate(id);
                        resetManualStates();
                        helper.manuals.add(manual);
                        helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage(), e);
                        helper.updateUI(handler, FAILED_DOWNLOAD_VIN, 0);
                    } finally {
                        SharedPreferencesHelper.saveSelectedVin(BaseSettingsActivity.this,
                                BAMobile.getCurrentVin());
                        SharedPreferencesHelper.saveSelectedModelCode(BaseSettingsActivity.this,
                                BAMobile.MODEL_CODE);
                        if (BaseMainActivity.bma != null) {
                            BaseMainActivity.bma.finish();

                        }
                        Activity activity = createMainActivity();
                        Intent intent = new Intent(BaseSettingsActivity.this, activity.getClass());

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case PARSE_ONLY:
                // PARSE_ONLY, started from onGoToMenuClick, only opens the main activity.
                default:
                    Activity activity = createMainActivity();
                    Intent intent = new Intent(BaseSettingsActivity.this, activity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    startActivity(intent);
                    finish();
                    break;
            }

        }

        @Override
        public void onLoaderReset(Loader<String[]> loader) {
            Log.d(TAG, "Loader Reset");
        }
    };

    private void downloadPackage(BAManual pack, final boolean isUpdate) {
        // updateCode travels with every message as 1 for an update and 0 otherwise. old is the VIN
        // to restore on failure. It is the saved selection when currentVin still equals the global
        // VIN, and otherwise currentVin, which may be null.
        final int updateCode = isUpdate ? 1 : 0;
        final String old;
        if (currentVin != null) {
            if (currentVin.equals(BAMobile.getCurrentVin())) {
                old = SharedPreferencesHelper.getSelectedVin(this);
            } else {
                old = currentVin;
            }
        } else {
            old = currentVin;
        }
        Log.d(TAG, "Package to download: " + pack.vin + "\nCurrent VIN: " + BAMobile.getCurrentVin());
        Log.d(TAG, "VIN to set back: " + old);

        // urls and paths are parallel. Entry i of pack.packages supplies both its download URL and
        // the path handed to the unzip task.
        int count = pack.packages.size();
        String[] urls = new String[count];
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            BAPackage tmp = pack.packages.get(i);
            urls[i] = tmp.url;
            paths[i] = tmp.path;
        }

        taskDownload = new DownloadFileTask(this, null, isUpdate);
        taskDownload.setOnDownloadFileTaskListener(new DownloadFileTask.OnDownloadFileTaskListener() {
            @Override
            public void onStart() {
                // Posts code 0, DOWNLOAD_VIN, with updateCode, so the handler uses the field
                // manual when this is not an update.
                helper.updateUI(handler, 0, updateCode);
            }

            @Override
            public void onProgress(int progress) {
                // 1000 reports a failed download. Any other value is a percentage shown in the
                // row's description text.
                if (progress == 1000) {
                    helper.updateUI(handler, FAILED_DOWNLOAD_VIN, updateCode);

                } else {
                    ViewGroup vg = (ViewGroup) llManuals.findViewWithTag(index);
                    ExpandableListView llVin = (ExpandableListView) vg.getChildAt(0);
                    // group row of the manual
                    ViewGroup tmp = (ViewGroup) llVin.getChildAt(0);
                    if (tmp != null) {
                        TextView txtSize = (TextView) tmp.findViewById(R.id.bmwVinGroupDesc);
                        if (txtSize != null) {
                            txtSize.setText(progress + "% " + stringDl);
                        }
                    }
                }
            }

            @Override
            public void onFinish(final String[] result) {
                Log.d(TAG, "Finished : " + result);
                if (isUpdate) {
                    // An update clears the row's bookmarks before the new files are unpacked.
                    packages.get(index).bookmarks.clear();
                }
                ExpandableListView elv = (ExpandableListView) ((ViewGroup) llManuals
                        .findViewWithTag(index)).getChildAt(0);
                BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) elv
                        .getExpandableListAdapter();
                adapter.manualProcessing();
                // Unzip
                try {
                    // An update unpacks into the temporary folder, so the current files stay until
                    // checkIfUpdate swaps the folders. A new download unpacks straight into the
                    // VIN folder.
                    String folder = isUpdate ? BAMobile.getAppTempFolder(BaseSettingsActivity.this) : BAMobile
                            .getApplicationVinFolder(BaseSettingsActivity.this);
                    UnzipManagerTask zipTask = new UnzipManagerTask(BaseSettingsActivity.this, folder, paths);
                    zipTask.setOnUnzipListener(new UnzipManagerTask.OnUnzipListener() {
                        @Override
                        public void onFinished(boolean success) {
                            if (success) {
                                // On success the downloaded files at the paths in result are
                                // deleted, and the loader with the matching id parses the unpacked
                                // content.
                                for (int i = 0; i < result.length; i++) {
                                    String path = result[i];
                                    File file = new File(path);
                                    file.delete();
                                }
                                int loaderId = isUpdate ? PARSE_GENERATE_HTML_U : PARSE_GENERATE_HTML;
                                helper.initLoader(loaderId, null, packageParserCallbacks, lm);
                            } else {
                                Log.d(TAG, "success is false");
                                // Each failure path here deletes the target folder, sets the VIN
                                // back to old and posts FAILED_DOWNLOAD_VIN with the update flag.
                                if (isUpdate) {
                                    helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
                                } else {
                                    helper.deleteRecursive(new File(BAMobile
                                            .getApplicationVinFolder(BaseSettingsActivity.this)));
                                }
                                BAMobile.setCurrentVin(old);
                                helper.updateUI(handler, FAILED_DOWNLOAD_VIN, updateCode);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            Log.d(TAG, "on error.");
                            if (isUpdate) {
                                helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
                            } else {
                                helper.deleteRecursive(new File(BAMobile
                                        .getApplicationVinFolder(BaseSettingsActivity.this)));
                            }
                            BAMobile.setCurrentVin(old);
                            helper.updateUI(handler, FAILED_DOWNLOAD_VIN, updateCode);
                        }
                    });
                    zipTask.execute(result);
                } catch (Exception e) {
                    // Covers an exception thrown while creating or starting the unzip task; it
                    // gets the same cleanup as an unzip failure.
                    Log.d(TAG, e.getMessage());
                    if (isUpdate) {
                        helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
                    } else {
                        helper.deleteRecursive(new File(BAMobile
                                .getApplicationVinFolder(BaseSettingsActivity.this)));
                    }
                    BAMobile.setCurrentVin(old);
                    helper.updateUI(handler, FAILED_DOWNLOAD_VIN, updateCode);
                }
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "on failure");
                if (isUpdate) {
                    helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
                } else {
                    helper.deleteRecursive(new File(BAMobile
                            .getApplicationVinFolder(BaseSettingsActivity.this)));
                }
                // A download failure also resets the current VIN through the helper before setting
                // it back to old.
                helper.resetCurrentVin(BaseSettingsActivity.this);
                BAMobile.setCurrentVin(old);
                helper.updateUI(handler, FAILED_DOWNLOAD_VIN, updateCode);
            }
        });
        taskDownload.execute(urls);

    }

    private void downloadFromWebService(String vin, final boolean isUpdate) {
        final int updateCode = isUpdate ? 1 : 0;

        // The matching progress message is posted first: UPDATE_VIN for an update,
        // DOWNLOAD_DEMO_VIN for the demo, DOWNLOAD_VIN otherwise. The request then goes to BA_URL
        // followed by the VIN.
        if (isUpdate) {
            helper.updateUI(handler, UPDATE_VIN, updateCode);
        } else {
            // check if demo if yes start demo download else start normal
            if (helper.isDemoVin(vin)) {
                helper.updateUI(handler, DOWNLOAD_DEMO_VIN, updateCode);
            } else {
                helper.updateUI(handler, DOWNLOAD_VIN, updateCode);
            }
        }
        taskWebService = new BAManualWebServiceTask(this, isUpdate);
        taskWebService.setBAWebServiceListener(new BAManualWebServiceTask.BAWebServiceListener() {
            @Override
            public void onFinished(BAManual man) {
                if (man != null) {
                    if (isUpdate) {
                        BAManual wsm = man;
                        man = packages.get(index);
                        Log.d("Update", "Package to update: " + man.vin + "\nWeb service package: "
                                + wsm.vin);
                        Log.d("Update", "Package to update Last Change: "
                                + man.getLastUpdate().toLocaleString()
                                + "\nWeb service package Last Change: "
                                + wsm.getLastUpdate().toLocaleString());
                        // Compares last-change times in milliseconds. Stored 1000 and web 2000
                        // give action 4 and keep the web copy in manual for the update. Equal or
                        // later stored times give action 3, restore the VIN and re-enable the
                        // controls.
                        Date current = man.getLastUpdate();
                        long cur = current.getTime();
                        Date available = wsm.getLastUpdate();
                        long ava = available.getTime();
                        if (cur < ava) {
                            // update BAManual
                            manual = wsm;
                            // update action
                            man.action = 4;
                            ExpandableListView llVin = (ExpandableListView) ((ViewGroup) llManuals
                                    .findViewWithTag(index)).getChildAt(0);
                            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                                    .getExpandableListAdapter();
                            adapter.notifyDataSetChanged();
                            Log.d(TAG, "Update available.");
                            llVin.expandGroup(0);
                        } else {
                            Log.d(TAG, "No update available.");
                            BAMobile.setCurrentVin(currentVin);
                            resetManualStates();
                            man.action = 3;
                            ExpandableListView llVin = (ExpandableListView) ((ViewGroup) llManuals
                                    .findViewWithTag(index)).getChildAt(0);
                            BASingleManualExpandableAdapter adapter = (BASingleManualExpandableAdapter) llVin
                                    .getExpandableListAdapter();
                            adapter.notifyDataSetChanged();
                            add.setEnabled(true);
                            back.setEnabled(true);
                            addText.setEnabled(true);
                            backText.setEnabled(true);
                            addText.setTextColor(getResources().getColor(R.color.mini_text));
                            backText.setTextColor(getResources().getColor(R.color.mini_text));
                            llVin.expandGroup(0);
                        }
                    } else {
                        // A first download keeps the web service manual and goes on to download
                        // its packages.
                        manual = man;
                        downloadPackage(manual, isUpdate);
                    }
                }
            }

            @Override
            public void onError(int errorCode, int action, String error) {
                Log.d("downloadFromWebService", error);
                // Action 8 from the task becomes a NO_NETWORK message carrying 8. Other errors
                // post FAILED_DOWNLOAD_VIN with errorCode as argument, where a code of 1 is read
                // as an update failure.
                if (action == 8) {
                    helper.updateUI(handler, NO_NETWORK, action);
                } else {
                    helper.updateUI(handler, FAILED_DOWNLOAD_VIN, errorCode);
                }
            }

            @Override
            public void onPopup(String message, BAManual man) {
                // The popup keeps the returned manual and copies its state onto the row. Both get
                // action NO_NETWORK, so validate later downloads it and cancel turns the action
                // into 2.
                manual = man;
                BAManual tmp = packages.get(index);
                tmp.state = manual.state;
                manual.action = NO_NETWORK;
                tmp.action = NO_NETWORK;
                helper.updateUI(handler, NO_MANUAL, updateCode);
            }
        });
        taskWebService.execute(BAMobile.BA_URL + vin);
    }

    private void populateSample() {
        // Appends the demo sample only when no entry has the demo VIN, so it is listed once. Its
        // state is 0 when the incoming manual is not the demo. When the incoming manual is the
        // demo, it gets state 9 and action 2. Without an incoming manual, BAManual's defaults
        // stay.
        String demo = getString(R.string.demo_vin);
        boolean hasSample = helper.hasVin(demo, packages);
        if (!hasSample) {
            BAManual sample = new BAManual();
            sample.vin = demo;
            sample.stored = false;
            sample.dateOfDownload = new Date(1916, 3, 7);
            if (manual != null) {
                boolean isDemo = helper.isDemoVin(manual.vin);
                if (!isDemo) {
                    sample.state = 0;
                } else {
                    sample.state = 9;
                    sample.action = 2;
                }
            }
            packages.add(sample);
        }

    }

    private void populateManualData() {
        // For each stored manual without a name, the global VIN is switched so that wwwconfig.xml
        // and the marked file are read for that manual. Only the first marker with id tpo is used.
        // The VIN is restored after the loop.
        String oldVin = BAMobile.getCurrentVin();
        for (BAManual man : helper.manuals) {
            if (man.name == null) {
                BAMobile.setCurrentVin(man.vin);
                BAConfigHandler configHandler = new BAConfigHandler();
                helper.parseXmlFromFileName(this, configHandler, "wwwconfig.xml");

                for (BAConfigHandler.BAPath marker : configHandler.markers) {
                    if (marker.id.equals("tpo")) {
                        BAOHandler tpo = new BAOHandler();
                        helper.parseXmlFromFileName(this, tpo, marker.path);
                        // The first section's first subsection supplies the name from its first
                        // paragraph and the image from its graphic. The image is taken even when
                        // there are no paragraphs.
                        if (!tpo.sections.isEmpty()) {
                            BAObject obj = tpo.sections.get(0);
                            if (!obj.sections.isEmpty()) {
                                if (!obj.sections.get(0).paragraphs.isEmpty()) {
                                    man.name = obj.sections.get(0).paragraphs.get(0).text;
                                }
                                man.image = obj.sections.get(0).graphic.src;
                            }
                        }
                        break;
                    }
                }
            }
        }
        BAMobile.setCurrentVin(oldVin);
    }

    @Override
    protected String getScreenName() {
        // Uses the runtime subclass's simple name.
        return getClass().getSimpleName();
    }

    private void checkIfUpdate(int id) {
        // Only the update loader id swaps folders: the VIN folder is deleted and the temporary
        // folder renamed onto it. Without a temporary folder nothing changes.
        if (id == PARSE_GENERATE_HTML_U) {
            Log.d(TAG, "Loader was called for update.");
            File tempFolder = new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this));
            if (tempFolder.exists()) {
                Log.d(TAG, "Temporary folder from update exists.");
                File vinFolder = new File(BAMobile.getApplicationVinFolder(BaseSettingsActivity.this));
                helper.deleteRecursive(vinFolder);
                tempFolder.renameTo(vinFolder);
                // The two log lines record whether each folder exists after the rename.
                Log.d(TAG, "Does tmp exist? " + tempFolder.exists());
                Log.d(TAG, "Does vin exist? " + vinFolder.exists());
            } else {
                Log.d(TAG, "No temporary folder from update");
            }
        }
    }

    /**
     * Only the returned instance's class is used, as the target of the add Intent.
     */
    protected abstract Activity createContentActivity();

    /**
     * Used the same way, for the main screen opened after a manual is stored or selected.
     */
    protected abstract Activity createMainActivity();

    /**
     * Passed to setContentView in onCreate, and the id getters below are looked up in it.
     */
    protected abstract View contentView();

    protected abstract int getImageViewId();

    protected abstract int getBackButtonId();

    protected abstract int getBackTextId();

    protected abstract int getAddButtonId();

    protected abstract int getAddTextId();

    /**
     * Container that receives one inflated row per manual, in packages order.
     */
    protected abstract int getManualLayoutId();
}
