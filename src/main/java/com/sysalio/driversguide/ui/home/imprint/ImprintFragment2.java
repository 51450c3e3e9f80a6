/*
 * Shows the imprint list under a toolbar titled with the legal notice headline. onCreate injects
 * the preferences and analytics fields through the application component. createContent then
 * inflates the layout and binds an ImprintViewModel built from those fields, which supplies the
 * list's adapter and layout manager.
 */
package com.sysalio.driversguide.ui.home.imprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.databinding.ImprintBaseBinding;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public class ImprintFragment2 extends BaseToolbarFragment {

    /**
     * Package-private, so ImprintFragmentSetters in the same package can assign it; it is null
     * until injection in onCreate.
     */
    AppPreferences settings;
    AnalyticsTracker2 analyticsManager;

    public static ImprintFragment2 newInstance() {
        return new ImprintFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriversGuideApplication.appComponentOf(requireContext()).injectImprintFragment(this);

    }

    @Override
    protected ToolbarViewModel createViewModel() {
        return new ToolbarViewModel(requireContext(), getString(R.string.legal_notice_headline));
    }

    @Override
    protected View createContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ImprintBaseBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_imprint, viewGroup, false);
        // Reads the injected fields, so this must run after onCreate.
        binding.setImprintViewModel(new ImprintViewModel(requireContext(), settings, analyticsManager));

        return binding.getRoot();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }
}
