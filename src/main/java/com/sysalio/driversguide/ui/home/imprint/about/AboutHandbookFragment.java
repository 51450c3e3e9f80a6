/*
 * Shows the about-handbook screen: a toolbar without a title over a layout bound to two view
 * models. One is an AboutHandbookViewModel for the don't-show-again checkbox, whose state lives in
 * the injected preferences; the other is a DisclaimerViewModel set as the legal view model.
 * createContent must run before onViewCreated, because the checkbox listener attached there uses
 * the binding and view model that createContent creates.
 */
package com.sysalio.driversguide.ui.home.imprint.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.databinding.AboutBaseBinding;
import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public class AboutHandbookFragment extends BaseToolbarFragment {

    private AboutBaseBinding binding;
    private AboutHandbookViewModel viewModel;
    /**
     * Package-private so AboutHandbookFragmentSetters can assign it; it stays null until injection
     * in onCreate, and createContent hands it to the view model.
     */
    AppPreferences settings;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both binding and viewModel are null until createContent has run; each checkbox change
        // goes straight to the view model.
        binding.dontShowAgainCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                viewModel.setChecked(isChecked));
    }

    static AboutHandbookFragment newInstance() {
        return new AboutHandbookFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriversGuideApplication.appComponentOf(requireContext()).injectImprintAboutFragment(this);
    }

    @Override
    protected ToolbarViewModel createViewModel() {
        return new ToolbarViewModel(requireContext());
    }

    @Override
    protected View createContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_about_handbook, viewGroup, false);

        viewModel = new AboutHandbookViewModel(settings);

        binding.setAboutViewModel(viewModel);
        binding.setLegalViewModel(new DisclaimerViewModel(requireContext()));

        return binding.getRoot();
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

}
