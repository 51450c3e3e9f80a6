/*
 * Adds a click handler to the information screen's support button that opens the support link
 * string through an ACTION_VIEW intent. It also returns a BmwDisclaimerFragment when the base
 * class asks for one.
 */
package com.torvatec.ba.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.ba.common.R;
import com.torvatec.ba.common.fragments.BaseInformationFragment;

public class BmwInformationFragment extends BaseInformationFragment {
    @Override
    protected View getScreenLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.info_fragment, container, false);
        View supportButton = view.findViewById(R.id.bmwInfoSupportButton);
	    supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from resources on each click, and startActivity throws
                // ActivityNotFoundException if no installed app can view the parsed URI.
                String link = getActivity().getString(R.string.main_info_support_link);
                Log.d("BaseInformationFragment", link);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(i);
            }
        });
        return view;
    }
    
    @Override
    protected Fragment createDisclaimerFragment() {
        return new BmwDisclaimerFragment();
    }
}
