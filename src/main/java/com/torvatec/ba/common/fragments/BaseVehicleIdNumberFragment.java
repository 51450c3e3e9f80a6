package com.torvatec.ba.common.fragments;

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
import com.torvatec.ba.common.activities.BaseSettingsActivity;
import com.torvatec.ba.common.components.Banner;
import com.torvatec.ba.common.components.Link;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.tasks.BAManualWebServiceTask;

/**
 * VIN entry of the phone: a 7- or 17-character VIN typed in the field, or the demo VIN from the
 * "no VIN" link, is looked up with the manual web service; errors show inline, and a manual found
 * only in English is offered with validate/cancel buttons. The manual found is handed to the
 * settings screen, which downloads it. Subclasses supply the layout and every view id (the same
 * logic as the tablet version, whose error layout is the phone's separator).
 */
public abstract class BaseVehicleIdNumberFragment extends Fragment {

    private TextView errorText;
    private boolean fromSettings;
    private ImageButton enter, validate, cancel;
    private ProgressBar progress;
    private LinearLayout llError;
    private RelativeLayout rlButtons;
    private EditText edit;
    /** True while a manual request is in flight. */
    private boolean started = false;
    private Handler handler;
    private BADataHelper helper;
    private String error;
    private BAManual defManual;
    private BAManualWebServiceTask taskManual;

    public BaseVehicleIdNumberFragment() {
        helper = BADataHelper.getInstance();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViewLayout(inflater, container);

        Bundle b = getArguments();
        if (b != null) {
            // "add": opened from the settings, so the back button stays visible
            fromSettings = b.getBoolean("add", false);
        }

        errorText = (TextView) view.findViewById(getErrorId());
        progress = (ProgressBar) view.findViewById(getProgressId());
        rlButtons = (RelativeLayout) view.findViewById(getButtonsLayoutId());
        llError = (LinearLayout) view.findViewById(getSeparatorId());
        validate = (ImageButton) view.findViewById(getValidateId());
        cancel = (ImageButton) view.findViewById(getCancelId());
        validate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // send the manual offered by the popup to the settings
                sendManualToSettings(defManual);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlButtons.setVisibility(View.GONE);
                llError.setVisibility(View.GONE);
                errorText.setText("");
            }
        });
        // what 1 (popup) also shows the validate/cancel buttons; any other value only the error
        handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                llError.setVisibility(View.VISIBLE);
                progress.setVisibility(View.INVISIBLE);
                if (error != null) {
                    errorText.setText(error);
                }
                enter.setEnabled(true);
                started = false;
                if (m.what == 1) {
                    rlButtons.setVisibility(View.VISIBLE);
                }
                super.handleMessage(m);
            }
        };
        edit = (EditText) view.findViewById(getFieldId());
        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    launchVinSearch();
                }
                return false;
            }
        });
        enter = (ImageButton) view.findViewById(getSendId());
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchVinSearch();
            }
        });

        Link novin = (Link) view.findViewById(getLinkId());
        // the demo link asks for the demo VIN from the resources, without the length check
        novin.linkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!started) {
                    String demo = getString(R.string.demo_vin);
                    Log.d("Sending Demo Vin", demo);
                    edit.setText("");
                    requestManual(demo);
                }
            }
        });

        return view;
    }

    private void launchVinSearch() {
        // hide the keyboard
        edit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        String vin = edit.getText().toString();
        // a VIN has 7 or 17 characters
        if (vin.length() == 7 || vin.length() == 17) {
            if (!started) {
                requestManual(vin);
            }
        } else {
            errorText.setText(getResources().getString(R.string.popup_vinformat));
            llError.setVisibility(View.VISIBLE);
            enter.setEnabled(true);
        }
    }

    /**
     * Asks the web service for the manual of the VIN, unless that VIN is in the list already.
     */
    private void requestManual(String vin) {
        enter.setEnabled(false);

        if (!helper.hasVin(vin, helper.manuals)) {
            errorText.setText("");
            llError.setVisibility(View.GONE);
            rlButtons.setVisibility(View.GONE);
            started = true;

            taskManual = new BAManualWebServiceTask(getActivity());
            taskManual.setBAWebServiceListener(new BAManualWebServiceTask.BAWebServiceListener() {

                @Override
                public void onFinished(BAManual result) {
                    sendManualToSettings(result);
                }

                @Override
                public void onError(int localId, int errorCode, String errorMessage) {
                    started = false;
                    error = errorMessage;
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

            taskManual.execute(new String[]{BAMobile.BA_URL + vin});
            progress.setVisibility(View.VISIBLE);
        } else {
            errorText.setText(getResources().getString(R.string.popup_VIN_already_existing));
            llError.setVisibility(View.VISIBLE);
            enter.setEnabled(true);
        }
    }

    /**
     * Closes an open settings screen and starts a new one with the manual and the next free list
     * index; the hosting activity finishes. A null manual is ignored.
     */
    private void sendManualToSettings(BAManual m) {
        if (m != null) {
            if (BaseSettingsActivity.bsa != null)
                BaseSettingsActivity.bsa.finish();

            FragmentActivity parent = getActivity();
            int index = helper.manuals != null ? helper.manuals.size() : 0;

            Log.d("VinFragment", "Index: " + String.valueOf(index));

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
        super.onResume();

        // the loader screen hides the banner's back button; it shows when opened from the settings
        Banner banner = (Banner) getActivity().findViewById(R.id.loaderBanner);
        if (fromSettings) {
            banner.backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskManual != null) taskManual.cancel(true);
    }

    protected abstract View getViewLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract Activity createSettingsActivity();

    protected abstract int getErrorId();

    protected abstract int getProgressId();

    protected abstract int getButtonsLayoutId();

    protected abstract int getSeparatorId();

    protected abstract int getValidateId();

    protected abstract int getCancelId();

    protected abstract int getFieldId();

    protected abstract int getSendId();

    protected abstract int getLinkId();
}
