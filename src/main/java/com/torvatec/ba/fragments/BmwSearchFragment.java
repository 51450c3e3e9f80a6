/*
 * Gives BaseSearchFragment its layout, a new article activity per call, and the row layout
 * bmw_sub_menu_item, which BmwDetailedSubItemsFragment also uses.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.fragments.BaseSearchFragment;

public class BmwSearchFragment extends BaseSearchFragment {
	@Override
	protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
		// Passing false leaves attaching to the caller, with the container only supplying layout
		// parameters.
		return inflater.inflate(R.layout.search_fragment, container, false);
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
