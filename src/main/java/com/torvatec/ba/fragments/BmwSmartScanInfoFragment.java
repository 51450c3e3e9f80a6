/*
 * Supplies BaseSmartScanInfoFragment with the smart scan info layout and the id of a text view
 * inside it, both from com.torvatec.ba.common.R.
 */
package com.torvatec.ba.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.common.R;
import com.torvatec.ba.common.fragments.BaseSmartScanInfoFragment;

public class BmwSmartScanInfoFragment extends BaseSmartScanInfoFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.smartscan_info_fragment, container, false);
    }
    
    @Override
    protected int getTextId() {
        return R.id.bmwSmartScanText;
    }
}
