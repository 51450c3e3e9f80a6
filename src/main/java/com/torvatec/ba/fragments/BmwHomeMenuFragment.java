/*
 * Sets up the home menu for BaseHomeMenuFragment. It inflates the layout and upper-cases the title
 * through StringHelper, then supplies a BmwDetailedFragment to create, the cell layout, and the
 * fragment container and banner ids.
 */
package com.torvatec.ba.fragments;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.common.R;
import com.torvatec.ba.common.StringHelper;
import com.torvatec.ba.common.components.BMWTextView;
import com.torvatec.ba.common.fragments.BaseHomeMenuFragment;

public class BmwHomeMenuFragment extends BaseHomeMenuFragment {
    @Override
    protected View getViewLayout(LayoutInflater inflater, ViewGroup container) {
        // The layout comes from com.torvatec.ba.common.R, while the title view id and its string
        // come from the other R class.
        View view = inflater.inflate(R.layout.home_menu_fragment, container, false);
        // The cast needs txtHomeMenuTitle to be a BMWTextView in this layout, or a
        // ClassCastException is thrown.
        BMWTextView title = (BMWTextView) view.findViewById(com.sysalio.driversguide.china.R.id.txtHomeMenuTitle);
        StringHelper.upperCaseTextView(getActivity(), title, com.sysalio.driversguide.china.R.string.start_brand_title);
        return view;
    }
    
    @Override
    protected Fragment createFragment() {
        return new BmwDetailedFragment();
    }
    
    @Override
    protected int getCellId() {
        return com.sysalio.driversguide.china.R.layout.bmw_home_menu_item;
    }
    
    @Override
    protected int getFragmentContainer() {
        return com.sysalio.driversguide.china.R.id.fragmentContainer;
    }
    
    @Override
    protected int getBannerId() {
        return com.sysalio.driversguide.china.R.id.banner;
    }

}
