/*
 * Shows the exterior 360 view by inflating its data-binding layout, binding the SmartViewModel
 * given to newInstance, and feeding that model the front and rear picture-search entries from the
 * injected ManualStore. The model is kept only in a field and not in the arguments bundle, and the
 * ManualStore is injected in onCreate. Entries therefore load only when both are present by
 * onCreateView. setRetainInstance keeps the instance, and with it the model reference, across
 * configuration changes.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.Exterior360HotspotBinding;
import com.sysalio.driversguide.manual.ManualStore;

import timber.log.Timber;

public class Exterior360Fragment extends Fragment {

    /**
     * Package-private so Exterior360FragmentInjector can assign both fields directly.
     */
    AnalyticsTracker2 navigator;
    ManualStore viewModel;
    private SmartViewModel model;

    public static Exterior360Fragment newInstance(SmartViewModel viewModel) {
        Exterior360Fragment fragment = new Exterior360Fragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        fragment.setModel(viewModel);
        return fragment;
    }

    private void setModel(SmartViewModel model) {
        this.model = model;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        DriversGuideApplication.appComponentOf(requireContext()).injectSmartViewAdapter(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        Exterior360HotspotBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_exterior_360_view, container, false);
        binding.setViewModel(model);
        if (viewModel != null && model != null) {
            // Front entries become the model's exterior entry, which also loads its illustration,
            // and rear entries become its alternate entry. Errors are only logged, and the
            // returned subscriptions are not kept.
            viewModel.frontViewEntries().subscribe(model::setExteriorEntry, e -> Timber.e(e, "Failed to find picture search entry"));
            viewModel.rearViewEntries().subscribe(model::setAlternateEntry, e -> Timber.e(e, "Failed to find picture search entry"));
        }
        return binding.getRoot();
    }
}
