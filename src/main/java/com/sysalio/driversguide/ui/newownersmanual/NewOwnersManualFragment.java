/*
 * Builds the manual-download screen inside a toolbar fragment. First onCreate injects the
 * navigator, manual store, metadata loader and tracker from the application component and reads
 * the up-button flag. Then createContent inflates the data-bound layout and wires a VinViewModel
 * and a NewOwnersManualViewModel to those injected objects. The hosting activity must implement
 * FragmentNavigator, because createContent casts it to that type without a check.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.FragmentNavigator;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.OwnersManualBindingBase;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinViewModel;
import com.sysalio.driversguide.util.DeviceUtils;

public class NewOwnersManualFragment extends BaseToolbarFragment {

    /**
     * Set in createContent; holds the root view and the bound NewOwnersManualViewModel.
     */
    private OwnersManualBindingBase binding;
    private boolean showUpButton;

    /**
     * These four fields are package-visible so NewOwnersManualFragmentInjector can assign them,
     * and they stay null until the injection in onCreate.
     */
    ManualNavigator progressListener;
    ManualStore vinRepository;
    VehicleInfoLoader metadataLoader;
    AnalyticsTracker2 tracker;

    /**
     * The flag travels in the arguments bundle so it survives re-creation; onCreate() reads it back with
     * the same key and a default of true.
     */
    public static NewOwnersManualFragment newInstance(boolean showUpButton) {

        NewOwnersManualFragment fragment = new NewOwnersManualFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_up_button", showUpButton);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    protected boolean hasUpNavigation() {

        // Valid only after onCreate has read the argument; before that it is false.
        return this.showUpButton;

    }

    @Override
    protected ToolbarViewModel createViewModel() {

        return new ToolbarViewModel(requireContext(),
                getString(R.string.download_manual_title));

    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_owners_manual, container,
                false);

        Context context = requireContext();
        // Uses the injected progressListener, so injection in onCreate() must have run before the content
        // is created.
        VinViewModel manualView =
                new VinViewModel(context, progressListener, getFragmentManager());

        // The device locale tag becomes the language sent with each metadata request.
        String language = DeviceUtils.getLocaleTag();

        // Passing false for splashLayout selects the new-manual paddings and starts the view
        // model's bound visibility at GONE.
        binding.setOwnersManualItem(new NewOwnersManualViewModel(context, getFragmentManager(),
                manualView, metadataLoader, vinRepository, language, false,
                tracker, (FragmentNavigator) requireActivity()));

        return binding.getRoot();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection runs after super.onCreate and before any view creation, which needs the injected
        // fields.
        DriversGuideApplication.appComponentOf(requireContext()).injectNewOwnersManualFragment(this);
        // Relies on the arguments bundle set by newInstance; a missing key yields true.
        this.showUpButton = getArguments().getBoolean("show_up_button", true);

    }

}
