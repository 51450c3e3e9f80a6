/*
 * Base for the app's fragment activities: it owns the loader manager and the callbacks of a
 * BAParserLoader, and reinitializes global data when a restored activity finds it inconsistent.
 * Across pause and resume it registers with the popup service and shows the Appirater rating
 * prompt. Outside the Google Play build it offers a menu that switches the backend environment and
 * stores the choice. cleanup deletes app folder entries that belong to no saved manual, plus the
 * temp folder.
 */
package com.torvatec.ba.common.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.LaunchDialogListener;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.loaders.BAParserLoader;
import com.sbstrm.appirater.Appirater;

import java.io.File;

/**
 * A fragment activity is an activity contains fragments, and it is a FragmentActivity
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<String[]>,
    LaunchDialogListener {
    private static final String TAG = "BaseFragmentActivity";
    protected LoaderManager loaderManager;
    private static final String PROD = "https://manuals-prod.example/bamobile/manual/v1.0/status?vin=";
    private static final String INT = "https://manuals-int.example/bamobile/manual/v1.0/status?vin=";

    /**
     * Static, so it holds the simple class name of the last paused activity of any subclass.
     */
    private static String lastActivityName;

    private BADataHelper helper = BADataHelper.getInstance();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loaderManager = getSupportLoaderManager();
        // Static data can only be missing after a restore from saved state; then BAMobile is
        // reinitialized and loader 0 is started with this activity as its callbacks.
        if (savedInstanceState != null) {
            Log.d(TAG, "savedInstanceState is not null in " + getScreenName());

            if (helper.inconsistentData()) {
               Log.d(TAG, "reload");

                // reload static data
                BAMobile.initialize(this, getWindowManager());
                helper.initLoader(0, null, this, loaderManager);
            }
        }else {
            Log.d(TAG, "savedInstanceState is null in " + getScreenName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics fire only when the activity paused last has the same class name as this one,
        // e.g. when the same screen returns to the foreground.
        if (lastActivityName != null && lastActivityName.equalsIgnoreCase(getClass().getSimpleName())) {
            AnalyticsHelper.collectOnApplicationStart(getClass().getSimpleName());
        }

        if (BAMobile.inValidateTime()) {
            // On the second launch the popup service is bound with a delay; on other launches a
            // pending showDialog flag shows the rating prompt once and is then cleared.
            if (SharedPreferencesHelper.getLaunchedTimes(this) == 2) {
                BAMobile.popupService.bindServiceWithDelay(3);
                BAMobile.popupService.registerListener(this);
            } else {
                BAMobile.popupService.registerListener(this);

                if (BAMobile.showDialog) {
                    Appirater.appLaunched(this);
                    BAMobile.showDialog = false;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastActivityName = getClass().getSimpleName();

        if (BAMobile.inValidateTime()) {
            // Pairs with registerListener in onResume, so a paused activity stops receiving
            // onLaunchDialogue.
            BAMobile.popupService.unregisterListener(this);
        }
    }

    @Override
    public void onLaunchDialogue() {
        Appirater.appLaunched(this);
        BAMobile.showDialog = false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        if (!BAMobile.IS_GOOGLEPLAY) {
            // Menu Hint
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.options, menu);
            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        final int itemId = item.getItemId();
        // Only switch_prod selects production; any other item selects integration, and both the
        // global settings and the preferences are updated.
        if (itemId == R.id.switch_prod) {
            // Route to PROD
            BAMobile.BA_URL = PROD;
            BAMobile.IS_PROD = true;

            // Save it
            SharedPreferencesHelper.saveEnvironmentUrl(this, PROD);
            Log.d(TAG, "Switched to production environment.");
        } else {
            // Route to INT
            BAMobile.BA_URL = INT;
            BAMobile.IS_PROD = false;
            
            SharedPreferencesHelper.saveEnvironmentUrl(this, INT);
            Log.d(TAG, "Switched to integration environment.");
        }

        return true;
    }

    protected abstract String getScreenName();

    @Override
    public Loader<String[]> onCreateLoader(final int i, final Bundle bundle) {
        // Each loader id gets a BAParserLoader whose results reach onLoadFinished, which
        // subclasses extend.
        final Loader<String[]> loader = new BAParserLoader(this);
        Log.d(TAG, "onCreateLoader");
        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<String[]> stringLoader, final String[] strings) {
    	Log.d(TAG, "onLoadFinished");
    }

    @Override
    public void onLoaderReset(final Loader<String[]> stringLoader) {
    	Log.d(TAG, "onLoaderReset");
    }

    /**
     * Deletes each app folder entry whose name neither ends in "xml" nor is a VIN in
     * helper.manuals, so the manuals must be loaded first; e.g. "manuals.xml" stays, while folder
     * "ABC123" goes unless a saved manual has that VIN. The temp folder is then removed entirely.
     */
    protected void cleanup() {
        File dir = new File(BAMobile.getAppFolder(this));
        File[] vins = dir.listFiles();
        if (vins != null) {
            for (final File vin : vins) {
                String name = vin.getName();
                Log.d(TAG, "File name in app folder: " + name);
                if (!name.endsWith("xml")) {
                    boolean result = helper.hasVin(vin.getName(), helper.manuals);
                    if (!result) {
                        Log.d(TAG, name + " is not a saved manual. It will be deleted");
                        helper.deleteRecursive(vin);
                    }
                }
            }
        }

        File tmp = new File(BAMobile.getAppTempFolder(this));
        if (tmp.exists()) {
            Log.d(TAG, "Temporary folder exists. It wil be deleted.");
            helper.deleteRecursive(tmp);
        }
    }
}
