/*
 * Provides BaseLoaderFragment with its loader layout, whose title StringHelper sets in upper case,
 * plus a main activity and a disclaimer fragment to create.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwMainActivity;
import com.torvatec.ba.common.StringHelper;
import com.torvatec.ba.common.components.BMWTextView;
import com.torvatec.ba.common.fragments.BaseLoaderFragment;
import com.sysalio.driversguide.china.R;

public class BmwLoaderFragment extends BaseLoaderFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.loader_fragment, container, false);
        // The cast needs loaderTitle to be a BMWTextView, and the home menu title uses the same
        // start_brand_title string.
        BMWTextView title = (BMWTextView) view.findViewById(R.id.loaderTitle);
        StringHelper.upperCaseTextView(getActivity(), title, R.string.start_brand_title);
        return view;
    }
    
    @Override
    protected Activity createMainActivity() {
        return new BmwMainActivity();
    }

    @Override
    protected Fragment createDisclaimerFragment() {
        return new BmwDisclaimerFragment();
    }
}
