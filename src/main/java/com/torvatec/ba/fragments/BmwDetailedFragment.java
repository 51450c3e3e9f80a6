/*
 * Fills BaseDetailedFragment's hooks with new instances of the items, article, picture search,
 * smart scan and help activities. It also returns the layout, the cell layout and the banner id.
 */
package com.torvatec.ba.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.activities.BmwArticleActivity;
import com.torvatec.ba.activities.BmwDetailedItemsActivity;
import com.torvatec.ba.activities.BmwPictureSearchActivity;
import com.torvatec.ba.activities.BmwSmartScanActivity;
import com.torvatec.ba.activities.BmwSmartScanArticleActivity;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.fragments.BaseDetailedFragment;

public class BmwDetailedFragment extends BaseDetailedFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        // R here is com.torvatec.ba.common.R, so detail_fragment and bmw_menu_item resolve there,
        // while the banner id is taken from the other R class.
        return inflater.inflate(R.layout.detail_fragment, container, false);
    }
    
    @Override
    protected Activity createItemsActivity() {
        return new BmwDetailedItemsActivity();
    }
    
    @Override
    protected Activity createArticleActivity() {
        return new BmwArticleActivity();
    }

    @Override
    protected Activity createPictureActivity() {
        return new BmwPictureSearchActivity();
    }

    @Override
    protected Activity createSMSActivity() {
        return new BmwSmartScanActivity();
    }

    @Override
    protected int getCellId() {
        return R.layout.bmw_menu_item;
    }
    
    @Override
    protected int getBannerId() {
        return com.sysalio.driversguide.china.R.id.banner;
    }

    @Override
    protected Activity createHelpActivity() {
        // The help hook returns the smart scan article activity rather than the plain article
        // activity.
        return new BmwSmartScanArticleActivity();
    }
}
