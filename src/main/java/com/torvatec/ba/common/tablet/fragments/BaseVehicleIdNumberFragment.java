/*
 * Lets the user enter a vehicle identification number, or pick a demo number through a link, and
 * fetches the matching manual through BAManualWebServiceTask before handing it to a settings
 * activity. onCreateView binds the widgets through ids that subclasses supply. It wires the
 * field's Enter key, the send button and the demo link to the same lookup flow. The task callbacks
 * store an error text or a proposed manual in fields and post to a Handler that shows the error
 * panel. The started flag blocks a second lookup while one is running.
 */
package com.torvatec.ba.common.tablet.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.components.ActionButtons;
import com.torvatec.ba.common.components.Link;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.tablet.activities.BaseSettingsActivity;
import com.torvatec.ba.common.tasks.BAManualWebServiceTask;

/**
 * Subclasses must return ids whose views have the exact types cast to in onCreateView, or binding
 * fails with a ClassCastException.
 */
public abstract class BaseVehicleIdNumberFragment extends Fragment {

    private TextView errorText;
    /**
     * Read from the "add" argument; when false, onResume hides the host's back button.
     */
    private boolean fromSettings;
    private ImageButton enter, validate, cancel;
    private ProgressBar progress;
    private LinearLayout llError;
    private RelativeLayout rlButtons;
    private EditText edit;
    /**
     * True from the moment a lookup task is started until onError or onPopup clears it; while
     * true, further lookup requests are ignored.
     */
    private boolean started = false;
    private Handler handler;
    private BADataHelper helper;
    /**
     * Text the handler copies into errorText; the task callbacks set it before posting to the
     * handler.
     */
    private String error;
    /**
     * Manual proposed by onPopup, sent to settings only when the user taps validate.
     */
    private BAManual defManual;
    /**
     * Most recently started lookup task, kept so onDestroy can cancel it.
     */
    private BAManualWebServiceTask taskManual;

    /**
     * The helper is fetched once here and shared by every method for the duplicate check, the
     * manual list and UI updates.
     */
    public BaseVehicleIdNumberFragment() {
        helper = BADataHelper.getInstance();
    }

    /**
     * Lint would flag the anonymous Handler subclass below, which keeps a reference to the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayout(inflater, container);

        // Arguments are optional; without them fromSettings stays false.
        Bundle b = getArguments();
        if (b != null) {
            fromSettings = b.getBoolean("add", false);
        }

        //complete layout:
        errorText = (TextView) view.findViewById(getErrorId());
        progress = (ProgressBar) view.findViewById(getProgressId());
        rlButtons = (RelativeLayout) view.findViewById(getButtonsLayoutId());
        llError = (LinearLayout) view.findViewById(getErrorLayoutId());
        validate = (ImageButton) view.findViewById(getValidateId());
        cancel = (ImageButton) view.findViewById(getCancelId());
        // If no popup has supplied defManual yet, it is null and sendManualToSettings only logs.
        validate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //send the manual from the popup to the settings:
                sendManualToSettings(defManual);
            }
        });
        // Cancel only hides and clears the popup; defManual keeps its value.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlButtons.setVisibility(View.GONE);
                llError.setVisibility(View.GONE);
                errorText.setText("");
            }
        });
        // Created here, so it runs on the thread that calls onCreateView, which lets the
        // background callbacks touch views through it. Both branches show the error panel, hide
        // the progress bar, re-enable enter and clear started. Only case 1 also reveals rlButtons,
        // so the user can validate or cancel the manual proposed by onPopup. onPopup posts with 1
        // and onError with 0.
        handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                switch (m.what) {
                    case 1:
                        //display error popup:
                        llError.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.INVISIBLE);
                        if (error != null) {
                            errorText.setText(error);
                        }
                        enter.setEnabled(true);
                        started = false;
                        rlButtons.setVisibility(View.VISIBLE);
                        break;
                    default:
                        //display error popup:
                        llError.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.INVISIBLE);
                        if (error != null) {
                            errorText.setText(error);
                        }
                        enter.setEnabled(true);
                        started = false;
                        break;
                }
                super.handleMessage(m);
            }
        };
        edit = (EditText) view.findViewById(getFieldId());
        // Returning false leaves the key to the EditText's own handling as well.
        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        launchVinSearchViaEditText();
                        break;
                }

                return false;
            }
        });
        // enter is assigned after the handler is built but before any task can start, since
        // lookups only begin from clicks.
        enter = (ImageButton) view.findViewById(getSendId());
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchVinSearchViaEditText();
            }
        });

        // The demo path uses the demo VIN resource as is: it skips the 7/17 length check and
        // clears the text field before starting the request.
        Link novin = (Link) view.findViewById(getLinkId());
        novin.linkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!started) {
                    String demo = getString(R.string.demo_vin);
                    Log.d("Sending Demo Vin", demo);

                    // True when a manual for this VIN is already in helper.manuals, in which case
                    // no request is made.
                    boolean go = helper.hasVin(demo, helper.manuals);

                    //ui reset:
                    enter.setEnabled(false);
                    if (!go) {
                        errorText.setText("");
                        llError.setVisibility(View.GONE);
                        edit.setText("");
                        started = true;

                        //init manual webservice:
                        taskManual = new BAManualWebServiceTask(getActivity());
                        taskManual.setBAWebServiceListener(new BAManualWebServiceTask.BAWebServiceListener() {

                            @Override
                            public void onFinished(BAManual result) {
                                sendManualToSettings(result);
                            }

                            @Override
                            public void onError(int error, int errorCode, String errorMessage) {

                                started = false;
                                BaseVehicleIdNumberFragment.this.error = errorMessage;
                                helper.updateUI(handler, 0, 0);
                            }

                            @Override
                            public void onPopup(String text, BAManual m) {
                                started = false;
                                error = text;
                                defManual = m;
                                helper.updateUI(handler, 1, 0);
                            }
                        });

                        // The request URL is BAMobile.BA_URL with the VIN appended.
                        taskManual.execute(new String[]{BAMobile.BA_URL + demo});
                        progress.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setText(getResources().getString(R.string.popup_VIN_already_existing));
                        llError.setVisibility(View.VISIBLE);
                        enter.setEnabled(true);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Accepts only inputs of exactly 7 or 17 characters. For example, "ABC1234" (7) goes on to the
     * duplicate check, while a 10-character or empty input shows the popup_vinformat message and
     * re-enables enter. A valid, new VIN starts the same task and callbacks as the demo link.
     */
    private void launchVinSearchViaEditText() {

        //hide keyboard:
        edit.clearFocus();
        // Hides the soft keyboard first, so the error panel or progress bar is not covered by it.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        //check if the input field is empty:
        if (edit.getText().toString().length() > 0) {
            //check length (7 or 17):
            if (edit.getText().toString().length() == 7 || edit.getText().toString().length() == 17) {
                // While a lookup is running, the request is dropped without any message.
                if (!started) {
                    enter.setEnabled(false);

                    //check if its not already added to the list:
                    boolean go = helper.hasVin(edit.getText().toString(), helper.manuals);

                    //ui reset:
                    if (!go) {
                        errorText.setText("");
                        llError.setVisibility(View.GONE);
                        started = true;

                        //init manual webservice:
                        taskManual = new BAManualWebServiceTask(getActivity());
                        taskManual.setBAWebServiceListener(new BAManualWebServiceTask.BAWebServiceListener() {

                            @Override
                            public void onFinished(BAManual result) {
                                sendManualToSettings(result);
                            }

                            @Override
                            public void onError(int error, int errorCode, String errorMessage) {

                                started = false;
                                BaseVehicleIdNumberFragment.this.error = errorMessage;
                                helper.updateUI(handler, 0, 0);
                            }

                            @Override
                            public void onPopup(String text, BAManual m) {
                                started = false;
                                error = text;
                                defManual = m;
                                helper.updateUI(handler, 1, 0);
                            }
                        });
                        // The URL is BAMobile.BA_URL followed by the VIN as typed.
                        taskManual.execute(new String[]{BAMobile.BA_URL + edit.getText().toString()});
                        progress.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setText(getResources().getString(R.string.popup_VIN_already_existing));
                        llError.setVisibility(View.VISIBLE);
                        enter.setEnabled(true);
                    }
                }
            } else {
                //otherwise display popup:
                errorText.setText(getResources().getString(R.string.popup_vinformat));
                llError.setVisibility(View.VISIBLE);
                enter.setEnabled(true);
            }
        } else {
            errorText.setText(getResources().getString(R.string.popup_vinformat));
            llError.setVisibility(View.VISIBLE);
            enter.setEnabled(true);
        }
    }

    /**
     * A null manual is ignored. Otherwise any open BaseSettingsActivity.bsa is finished first, the
     * manual is sent to the subclass's settings activity, and the host activity is finished. The
     * "index" extra is the count of manuals already held, or 0 when the list is null; for example,
     * 3 stored manuals give index 3.
     */
    private void sendManualToSettings(BAManual m) {
        if (m != null) {
            if (BaseSettingsActivity.bsa != null)
                BaseSettingsActivity.bsa.finish();

            FragmentActivity parent = getActivity();
            int index = helper.manuals != null ? helper.manuals.size() : 0;

            Log.d("VinFragment", "Index: " + String.valueOf(index));

            // The returned instance is used only for its class, to build the Intent.
            Activity settingsActivity = createSettingsActivity();
            Intent intent = new Intent(parent, settingsActivity.getClass());
            intent.putExtra("BAManual", m);
            intent.putExtra("index", index);
            startActivity(intent);

            parent.finish();
        } else {
            Log.d("VinFragment", "Manual not sent");
        }
    }

    @Override
    public void onResume() {
        // Each content id must exist in the host activity's layout, or the lookups below return
        // null and the calls fail.
        FragmentActivity parent = getActivity();

        ActionButtons banner = (ActionButtons) parent.findViewById(getContentActionButtonsId());
        banner.hideButtons();
        TextView vt = (TextView) parent.findViewById(getContentVehicleTextId());
        vt.setText("");

        //hide back button unless opened from the settings:
        if (!fromSettings) {
            ImageButton clickableImage = (ImageButton) parent.findViewById(getContentBackButtonId());
            clickableImage.setVisibility(View.INVISIBLE);
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a late result from reaching onPostExecute and its callbacks after the
        // fragment is gone.
        if (taskManual != null) taskManual.cancel(true);
    }

    /**
     * The returned view must contain every id returned by the getters below.
     */
    protected abstract View getLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract int getContentActionButtonsId();

    protected abstract int getContentVehicleTextId();

    protected abstract int getContentBackButtonId();

    protected abstract Activity createSettingsActivity();

    protected abstract int getErrorId();

    protected abstract int getProgressId();

    protected abstract int getButtonsLayoutId();

    protected abstract int getErrorLayoutId();

    protected abstract int getValidateId();

    protected abstract int getCancelId();

    protected abstract int getFieldId();

    protected abstract int getSendId();

    protected abstract int getLinkId();
}
