/*
 * Completes BaseDetailedSubItemsFragment with its layout from com.torvatec.ba.common.R, a new
 * article activity per call, and a cell layout from the other R class.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.fragments.BaseDetailedSubItemsFragment;

public class BmwDetailedSubItemsFragment extends BaseDetailedSubItemsFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.detail_sub_item_fragment, container, false);
    }
    
    @Override
    protected Activity createArticleActivity() {
        return new BmwArticleActivity();
    }
    
    @Override
    protected int getCellId() {
        return com.sysalio.driversguide.china.R.layout.bmw_sub_menu_item;
    }
}
