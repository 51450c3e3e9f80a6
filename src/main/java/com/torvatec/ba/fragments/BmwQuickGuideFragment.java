/*
 * Supplies BaseQuickGuideFragment with its layout, a new article activity per call, the grid view
 * id and the grid cell layout.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.common.fragments.BaseQuickGuideFragment;
import com.sysalio.driversguide.china.R;

public class BmwQuickGuideFragment extends BaseQuickGuideFragment{

    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.quick_guide_fragment, container, false);
    }
    
    
    @Override
    protected Activity createArticleActivity() {
        return new BmwArticleActivity();
    }
    
    @Override
    protected int getGridId() {
        return R.id.fragQGridView;
    }
    
    @Override
    protected int getCellId() {
        // Unlike the other ids here, the cell layout is taken from com.torvatec.ba.common.R, not
        // from the R imported at the top.
        return com.torvatec.ba.common.R.layout.grid_item;
    }
}
