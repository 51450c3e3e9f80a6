/*
 * Gives BaseDetailedItemsFragment its layout and a new sub-items fragment and article activity on
 * each call. It also returns the cell layouts from getTocCellId and getSymbolCellId, which come
 * from a different R class than the layout.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.fragments.BaseDetailedItemsFragment;

public class BmwDetailedItemsFragment extends BaseDetailedItemsFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.detail_item_fragment, container, false);
    }
    
    @Override
    protected Fragment createSubItemsFragment() {
        return new BmwDetailedSubItemsFragment();
    }
    
    @Override
    protected Activity createArticleActivity() {
        return new BmwArticleActivity();
    }
    
    @Override
    protected int getTocCellId() {
        return com.sysalio.driversguide.china.R.layout.bmw_toc_item;
    }

    @Override
    protected int getSymbolCellId() {
        return com.sysalio.driversguide.china.R.layout.bmw_symbol_item;
    }
}
