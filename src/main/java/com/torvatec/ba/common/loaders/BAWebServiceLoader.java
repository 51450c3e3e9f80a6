/*
 * Checks a vehicle's web service reply, passed in as a string, and picks the manual that matches
 * the device locale. The current VIN is saved first. Each failure restores it and reports a
 * localized message through OnErrorListener: a missing reply or missing status is reported as a
 * connection problem, then come an unsupported car, a wrong brand on Google Play builds, and no
 * language match. On success the current VIN becomes the one in the reply and the matching manual
 * is returned; every failure returns null.
 */
package com.torvatec.ba.common.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.parsers.BAWebServiceHandler;

import java.util.Locale;

/**
 * This class is an background AsyncLoader used to verify the Vehicle Identification Number.
 * It evaluates the Webservice response that determines which manuals are available.
 */
public class BAWebServiceLoader extends AsyncTaskLoader<BAManual> {
    private static final String TAG = "BAWebServiceLoader";
    private BADataHelper helper = BADataHelper.getInstance();
    private Context context;
    private String result;
    private boolean isUpdate;

    /**
     * Must be set before the load runs, because every error path calls it without a null check.
     */
    private OnErrorListener listener;

    public BAWebServiceLoader(Context context, String result, boolean isUpdate) {
        super(context);
        this.context = context;
        this.result = result;
        this.isUpdate = isUpdate;
    }

    /**
     * This constructor leaves result null, so a load started through it always reports a
     * connection problem.
     */
    public BAWebServiceLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Parses the Webservice response and picks the manual matching the device locale
     *
     * @return BAManual object containing the manual information
     */
    @Override
    public BAManual loadInBackground() {
        BAManual currentManual = null;
        String oldVin = BAMobile.getCurrentVin();
        // Passed to the listener: 1 when updating, 0 otherwise.
        int x = 0;
        if (isUpdate)
            x = 1;
        else
            x = 0;

        if (result == null) {
            String mainContent = context.getString(R.string.popup_connectionproblem_main_content);
            listener.onError(x, mainContent);
            BAMobile.setCurrentVin(oldVin);
            Log.d(TAG, "WebService : network error.");
            return currentManual;
        }

        BAWebServiceHandler bawsh = new BAWebServiceHandler();
        // Parse errors are only logged. The outcome is then judged from whatever status the
        // handler holds.
        try {
            helper.parseXmlFromString(bawsh, result);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        if (bawsh.manual.status != null) {
            if (!bawsh.manual.status.equalsIgnoreCase("ok")) {
                BAMobile.setCurrentVin(oldVin);
                String mainContent = context.getString(R.string.popup_unsupported_car_main_content, context.getString(R.string.app_name));
                listener.onError(x, mainContent);
                Log.d(TAG, "WebService : wrong VIN entered.");
                return currentManual;
            } else {
                // The brand check applies only when IS_GOOGLEPLAY is set.
                if (BAMobile.IS_GOOGLEPLAY && !bawsh.manual.brand.equalsIgnoreCase(BAMobile.BRAND)) {
                    BAMobile.setCurrentVin(oldVin);
                    Log.d(TAG, "WebService : Incorrect brand.");
                    String message;
                    if (bawsh.manual.brand.equalsIgnoreCase("mini")) {
                        message = context.getString(R.string.popup_wrong_brand_MINI_main_content);
                    } else if (bawsh.manual.brand.equalsIgnoreCase("bmwi")) {
                        message = context.getString(R.string.popup_wrong_brand_BMW_i_main_content);
                    } else {
                        message = context.getString(R.string.popup_unsupported_car_main_content, context.getString(R.string.app_name));
                    }
                    listener.onError(x, message);
                    return currentManual;
                }
                BAMobile.setCurrentVin(bawsh.manual.vin);
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                // languageTag turns "de_DE" into "de-DE", the form it is compared with against each
                // manual locale.
                String languageTag = locale.toString().replace("_", "-");
                BAManual[] manuals = new BAManual[1];
                // a full locale match wins, a language-only match is taken only if nothing was found yet
                for (int i = 0; i < bawsh.manual.manuals.size(); i++) {
                    String locale2 = bawsh.manual.manuals.get(i).locale;
                    // Example for the device locale "de_DE": the tag is "de-DE" and the language
                    // is "de". For the list ["de", "de-DE"], "de" is taken first and "de-DE" then
                    // replaces it. For ["de-DE", "de"], "de" is skipped. The chosen manual gets
                    // the reply's VIN and state 2.
                    if (languageTag.equalsIgnoreCase(locale2) || (language.equalsIgnoreCase(locale2) && manuals[0] == null)) {
                        manuals[0] = bawsh.manual.manuals.get(i);
                        manuals[0].vin = bawsh.manual.vin;
                        manuals[0].state = 2;
                    }
                }
                if (manuals[0] != null) {
                    currentManual = manuals[0];//getting the manual
                } else {
                    BAMobile.setCurrentVin(oldVin);
                    String errorMessage = context.getString(R.string.popup_nomanualfound_main_content);
                    listener.onError(x, errorMessage);
                    Log.d(TAG, "WebService : No language pack.");
                    return currentManual;
                }
            }
        } else {

            String mainContent = context.getString(R.string.popup_connectionproblem_main_content);
            listener.onError(x, mainContent);
            BAMobile.setCurrentVin(oldVin);
            Log.d(TAG, "WebService : unavailable.");
            return currentManual;
        }
        return currentManual;
    }

    /**
     * Loads only when a content change is pending. There is no cached result, so the caller has to
     * signal a change or force the load.
     */
    @Override
    protected void onStartLoading() {
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    /**
     * Sets listener to send error information back to the Activity
     *
     * @param listener the listener
     */
    public void setOnErrorListener(OnErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Listener to send error information back to the Activity
     */
    public interface OnErrorListener {
        /**
         * x is 1 for an update and 0 otherwise; string is the localized message to show.
         */
        public void onError(int x, String string);
    }

}
