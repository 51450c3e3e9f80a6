/*
 * Supplies BaseBookmarkFragment with its bookmark layout, a new article activity on each request,
 * and the ids of the list and text views inside that layout.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.common.fragments.BaseBookmarkFragment;
import com.sysalio.driversguide.china.R;

public class BmwBookmarkFragment extends BaseBookmarkFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Passing false keeps the view unattached, with the container only supplying layout
        // parameters.
        return inflater.inflate(R.layout.bookmark_fragment, container, false);
    }
    
    @Override
    protected Activity createArticleActivity() {
        return new BmwArticleActivity();
    }
    
    @Override
    protected int getListId() {
        return R.id.bmwBookmarkList;
    }
    
    @Override
    protected int getTextId() {
        return R.id.bmwNoBookmarkText;
    }
}
