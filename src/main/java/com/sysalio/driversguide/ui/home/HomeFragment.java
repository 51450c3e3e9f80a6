/*
 * Builds the home screen from three view models bound to one layout: HomeViewModel for the vehicle
 * card and navigation, SearchViewModel for the search banner and TocListViewModel for the manual
 * links. Dependencies arrive in onCreate, the view models are built in onCreateView, and later
 * RxJava chains do their work on the io scheduler and deliver on the main thread into those view
 * models. When Country.isChina(), it also watches the policy subject and opens the acceptance
 * screen if the stored consents do not cover the fetched policy. Once the view exists, migration
 * VINs in the arguments push a migration garage; otherwise a held VIN pushes the new owner's
 * manual screen.
 */
package com.sysalio.driversguide.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.sysalio.driversguide.BaseFragment;
import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.FragmentNavigator;
import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.databinding.AbstractHomeBinding;
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.service.CosyImageMigrator;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.home.toc.TocListViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualFragment;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinHolder;
import com.sysalio.driversguide.util.Country;
import com.sysalio.driversguide.util.DeviceUtils;

import io.reactivex.functions.Predicate;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * Dependencies are injected in onCreate() before any view exists. The navigator is passed in by the
 * factory methods or set again after restore.
 */
public class HomeFragment extends BaseFragment {
    /**
     * One key serves both the HomeActivity intent extra and this fragment's argument bundle.
     */
    static final String VIDEO_MIGRATION_VINS_TO_UPDATE_KEY = "video_migration_vins_to_update";
    /**
     * Filled, like the next two fields, through HomeFragmentInjector during onCreate.
     */
    ManualStore manualRepository;
    AccountManager trackingHelper;
    PrivacyConsentManager policyRepository;
    private AbstractHomeBinding binding;
    private HomeViewModel viewModel;
    private SearchViewModel manualBannerPresenter;
    private TocListViewModel teaserPresenter;
    /**
     * Comes from the factory methods, from setNavigator, or from onAttach on a simulator.
     */
    protected FragmentNavigator navigator;
    /**
     * Kept so a later call to observePrivacyPolicy, or onPause, can dispose the current
     * subscription.
     */
    private io.reactivex.disposables.Disposable policySubscription;

    /**
     * The VINs go into the arguments, which survive recreation; the navigator is only a field and
     * does not.
     */
    public static HomeFragment newInstanceWithVins(ArrayList<String> vinsToUpdate, FragmentNavigator navigator) {
        Bundle args = new Bundle();
        args.putStringArrayList(VIDEO_MIGRATION_VINS_TO_UPDATE_KEY, vinsToUpdate);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        fragment.navigator = navigator;
        return fragment;
    }

    public static HomeFragment newInstance(FragmentNavigator navigator) {
        HomeFragment fragment = new HomeFragment();
        fragment.navigator = navigator;
        return fragment;
    }

    /**
     * The stored consents are read once, before subscribing, and every successful policy event is
     * compared with that snapshot. Failed events are ignored and stream errors are only logged.
     * Both onCreate and onResume call this, so any earlier subscription is disposed first.
     */
    private void observePrivacyPolicy() {
        final List<com.sysalio.driversguide.model.api.policies.PolicyConsent> policies = policyRepository.getStoredConsents();
        if (policySubscription != null) {
            policySubscription.dispose();
        }
        // The fetch answers on an io thread, possibly before onCreateView has made the view model;
        // the result is handled on the main thread, after the view is created.
        policySubscription = policyRepository.getPolicySubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event.isSuccess()) {
                PrivacyPolicy policy = event.getData();
                if (PrivacyConsentManager.Companion.needsConsent(policies, policy)) {
                    viewModel.openPolicyAcceptance();
                }
            }
        }, (io.reactivex.functions.Consumer<Throwable>) Timber::e);

        // The fetch starts only after the subscriber is registered, so the subscriber is in place
        // when the result is published.
        policyRepository.fetchPolicy();
    }

    /**
     * Three independent queries each fill one view model. An error is logged and leaves that view
     * model's previous state in place.
     */
    private void loadHomeData() {
        manualRepository.currentManual()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(viewModel::setManual, error -> Timber.e(error, "Error fetching active manual"));

        manualRepository.hasStartGfxEntries()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(manualBannerPresenter::setSmartviewAvailable, error -> Timber.e(error, "Error checking picture search availability"));

        manualRepository.manualLinks()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(teaserPresenter::setItems, error -> Timber.e(error, "Error loading manual links"));
    }

    /**
     * Does nothing on a simulator. Otherwise it repeats HomeActivity's BMW or BMWi tablet rule
     * each time the fragment starts.
     */
    private void updateStatusBar() {
        if (DeviceUtils.isSimulator()) {
            return;
        }
        boolean enable = Brands.defaultBrand == Brand.BMW || Brands.defaultBrand == Brand.BMWi;
        FragmentActivity activity = requireActivity();
        if (enable && DeviceUtils.isTablet((Context) activity)) {
            DeviceUtils.setStatusBarColor(activity, androidx.core.content.ContextCompat.getColor(requireContext(), R.color.home_status_bar_color));
        }
    }

    private void initManualBanner() {
        manualBannerPresenter = new SearchViewModel(requireContext(), manualRepository);
        binding.setItemViewModel(manualBannerPresenter);
    }

    private void initViewModel() {
        viewModel = new HomeViewModel(requireContext(), Brands.defaultBrand, navigator);
        binding.setHomeState(viewModel);
    }

    private void initTeaser() {
        teaserPresenter = new TocListViewModel(requireContext());
        binding.setHomeViewModel(teaserPresenter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The policy subscription is disposed here, in onPause().
        if (policySubscription != null) {
            policySubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes again, because onPause disposed the subscription.
        if (Country.isChina()) {
            observePrivacyPolicy();
        }
        // All home data is reloaded only when the stored manual differs from the displayed one. On
        // the first resume getManual() is null, so equals returns false, the filter passes and
        // loadHomeData runs.
        manualRepository.currentManual()
                .map(it -> it.equals(viewModel.getManual()))
                .filter((Predicate<Boolean>) it -> !it)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ignored -> loadHomeData(), error -> Timber.e(error, "Error fetching active manual"));
        // manualBannerPresenter is created in the view callback, so this assumes the view has been
        // created before onResume() runs.
        manualBannerPresenter.refresh();

        // Recomputes whether search is enabled on every resume, even when the manual is unchanged.
        manualRepository.currentManual()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateManualBanner, Timber::e);

    }

    @Override
    public void onStart() {
        super.onStart();
        updateStatusBar();
        // The account refresh is skipped without a context or without a network connection.
        if (Country.isChina() && getContext() != null) {
            if (DeviceUtils.isNetworkConnected(getContext())) {
                trackingHelper.refreshAccount();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before observePrivacyPolicy, which reads policyRepository.
        DriversGuideApplication.appComponentOf(requireContext()).injectHomeFragment(this);
        if (Country.isChina()) {
            observePrivacyPolicy();
        }
    }

    @Override
    protected void handleBackPress() {
        // The search banner view model gets the first chance to consume back; the default handling
        // runs only when it returns false.
        if (!binding.getItemViewModel().onBackPressed()) {
            super.handleBackPress();
        }
    }

    /**
     * Needs viewModel, so the view must already exist. HomeActivity calls this from
     * onRestoreInstanceState.
     */
    void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
        viewModel.setNavigator(navigator);
    }

    /**
     * Runs on the main thread with the stored manual fetched in onResume.
     */
    private void updateManualBanner(Manual activeManual) {
        // Search is disabled if there is no content
        if (manualBannerPresenter != null) {
            boolean enable = activeManual.getContentUrl() != null;
            manualBannerPresenter.setEnabled(enable);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_home,
                container,
                false);
        Context context = requireContext();

        // MINI swaps in its own content constraints, a black title and the bold font. On tablets
        // it also replaces the constraints of the fab layout.
        if (Brands.defaultBrand == Brand.MINI) {
            ConstraintSet content = new ConstraintSet();
            content.clone(context, R.layout.fragment_home_mini_content_constraints);
            content.applyTo(binding.contentLayout);
            TextView title = binding.titleText;
            if (context != null) {
                title.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
                CalligraphyUtils.applyFontToTextView(context, title, getString(R.string.font_bold));
            }
            if (DeviceUtils.isTablet(requireContext())) {
                ConstraintSet fab = new ConstraintSet();
                fab.clone(context, R.layout.fragment_home_mini_fab_constraints);
                fab.applyTo(Objects.requireNonNull(binding.fabLayout));
            }
        }

        // The binding must exist before these run, because each one sets a variable on it.
        initViewModel();
        initManualBanner();
        initTeaser();

        // Tied to the view lifecycle, so the observer goes away with the view. Each emitted string
        // is compared with the VIN of the displayed manual, and only on a match is the hero image
        // reloaded and the manual fetched again.
        CosyImageMigrator.INSTANCE.getErrorMessages().observe(this.getViewLifecycleOwner(), (String vinUpdated) -> {
            if (vinUpdated == null || viewModel.getManual() == null) {
                return;
            }

            ImageView heroImage = binding.heroImage;
            ImageView smallImage = binding.brandLogo;
            if (vinUpdated.equals(viewModel.getManual().getVin())) {
                // Posting defers the work to the main thread's queue, after any pending view work.
                heroImage.post(() -> {
                    viewModel.getImage().into(heroImage);
                });
                smallImage.post(() -> {
                    manualRepository.currentManual()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(viewModel::setManual, error -> Timber.e(error, "Error fetching active manual"));
                });
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Migration VINs take precedence; when present, the VinHolder check below never runs.
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> vinsToUpdate = args.getStringArrayList(VIDEO_MIGRATION_VINS_TO_UPDATE_KEY);
            if (vinsToUpdate != null && !vinsToUpdate.isEmpty()) {
                FragmentNavigator fragmentNavigator = navigator;
                fragmentNavigator.addFragment(GarageFragment.newMigrationInstance(vinsToUpdate, fragmentNavigator));
                return;
            }
        }

        if (VinHolder.getInstance().hasVin()) {
            navigator.addFragment(NewOwnersManualFragment.newInstance(true));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fallback only for simulators that attach without a navigator from a factory.
        if (DeviceUtils.isSimulator() && navigator == null && context instanceof FragmentNavigator) {
            navigator = (FragmentNavigator) context;
        }
    }
}
