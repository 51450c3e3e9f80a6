/*
 * Maps each view role BaseVehicleIdNumberFragment asks for to an id in vin_fragment. These are the
 * error text, progress bar, buttons layout, separator, validate, cancel, field, send and link
 * views, plus a settings activity to create. All ids come from the single imported R class.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwSettingsActivity;
import com.torvatec.ba.common.fragments.BaseVehicleIdNumberFragment;
import com.sysalio.driversguide.china.R;

public class BmwVehicleIdNumberFragment extends BaseVehicleIdNumberFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.vin_fragment, container, false);
    }

    @Override
    protected Activity createSettingsActivity() {
        return new BmwSettingsActivity();
    }

    @Override
    protected int getErrorId() {
        return R.id.txtVinError;
    }

    @Override
    protected int getProgressId() {
        return R.id.bmwVinProgressBar;
    }

    @Override
    protected int getButtonsLayoutId() {
        return R.id.buttonsRL;
    }

    @Override
    protected int getSeparatorId() {
        return R.id.errorLLSeparator;
    }

    @Override
    protected int getValidateId() {
        return R.id.validateButton;
    }

    @Override
    protected int getCancelId() {
        // The cancel role is filled by the view whose id is denyButton.
        return R.id.denyButton;
    }

    @Override
    protected int getFieldId() {
        return R.id.vinEditText;
    }

    @Override
    protected int getSendId() {
        // getSendId and getLinkId return ids distinct from validateButton, so the layout holds
        // separate views for these actions.
        return R.id.bmwSendVinButton;
    }

    @Override
    protected int getLinkId() {
        return R.id.bmwNoVinButton;
    }

}
