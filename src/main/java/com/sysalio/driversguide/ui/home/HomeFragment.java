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

import h.b.p.h_2;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import n.a.a;

/**
 * Dependencies are injected in c() before any view exists. The navigator is passed in by the
 * factory methods or set again after restore.
 */
public class HomeFragment extends BaseFragment {
    static final String VIDEO_MIGRATION_VINS_TO_UPDATE_KEY = "video_migration_vins_to_update";
    ManualStore manualRepository;
    AccountManager trackingHelper;
    PrivacyConsentManager policyRepository;
    private AbstractHomeBinding binding;
    private HomeViewModel viewModel;
    private SearchViewModel manualBannerPresenter;
    private TocListViewModel teaserPresenter;
    protected FragmentNavigator navigator;
    private h.b.o.b policySubscription;

    public static HomeFragment newInstanceWithVins(ArrayList<String> vinsToUpdate, FragmentNavigator navigator) {
        Bundle args = new Bundle();
        args.putStringArrayList(VIDEO_MIGRATION_VINS_TO_UPDATE_KEY, vinsToUpdate);
        HomeFragment fragment = new HomeFragment();
        fragment.m(args);
        // The navigator is a plain field, not an argument, so it is lost when the fragment is
        // recreated; HomeActivity.onRestoreInstanceState sets it again.
        fragment.navigator = navigator;
        return fragment;
    }

    public static HomeFragment newInstance(FragmentNavigator navigator) {
        HomeFragment fragment = new HomeFragment();
        fragment.navigator = navigator;
        return fragment;
    }

    private void observePrivacyPolicy() {
        // The stored consents are read once, before subscribing. Each fetched policy is compared
        // against this snapshot.
        final List<PrivacyPolicy> policies = policyRepository.getStoredConsents();
        // Dispose any earlier subscription so that repeated calls never leave two listeners that
        // would each open the acceptance screen.
        if (policySubscription != null) {
            policySubscription.b();
        }
        policySubscription = policyRepository.getPolicySubject().a(event -> {
            if (event.isSuccess()) {
                PrivacyPolicy policy = event.getData();
                if (PrivacyConsentManager.Companion.requiresAcceptance(policies, policy)) {
                    viewModel.openPolicyAcceptance();
                }
            }
        }, (h.b.p.f_2<Throwable>) a::a);

        // Fetch only after subscribing, so the result from this fetch reaches the listener above.
        policyRepository.fetchPolicy();
    }

    private void loadHomeData() {
        manualRepository.currentManual()
                .b(h.b.u.a.b())
                .a(h.b.n.b.a.a())
                .a(viewModel::setManual, error -> a.b(error, "Error fetching active manual"));

        manualRepository.hasStartGfxEntries()
                .b(h.b.u.a.b())
                .a(h.b.n.b.a.a())
                .a(manualBannerPresenter::setSmartviewAvailable, error -> a.b(error, "Error checking picture search availability"));

        manualRepository.manualLinks()
                .b(h.b.u.a.b())
                .a(h.b.n.b.a.a())
                .a(teaserPresenter::setItems, error -> a.b(error, "Error loading manual links"));
    }

    private void updateStatusBar() {
        // The status bar is left unchanged on simulators.
        if (DeviceUtils.isSimulator()) {
            return;
        }
        boolean enable = Brands.defaultBrand == Brand.BMW || Brands.defaultBrand == Brand.BMWi;
        FragmentActivity activity = l0();
        if (enable && DeviceUtils.isTablet((Context) activity)) {
            DeviceUtils.setStatusBarColor(activity, e.h.d.a.a(m0(), R.color.home_status_bar_color));
        }
    }

    private void initManualBanner() {
        manualBannerPresenter = new SearchViewModel(m0(), manualRepository);
        binding.setItemViewModel(manualBannerPresenter);
    }

    private void initViewModel() {
        viewModel = new HomeViewModel(m0(), Brands.defaultBrand, navigator);
        binding.setHomeState(viewModel);
    }

    private void initTeaser() {
        teaserPresenter = new TocListViewModel(m0());
        binding.setTocViewModel(teaserPresenter);
    }

    @Override
    public void X() {
        super.X();
        // The policy subscription is disposed here, in X().
        if (policySubscription != null) {
            policySubscription.b();
        }
    }

    @Override
    public void Y() {
        super.Y();
        // Reload the home data only when the current manual differs from the one on screen. An
        // equal manual becomes true, is negated, is filtered out, and nothing reloads.
        manualRepository.currentManual()
                .c(it -> it.equals(viewModel.getManual()))
                .a((h_2<Boolean>) it -> !it)
                .b(h.b.u.a.b())
                .a(h.b.n.b.a.a())
                .a(ignored -> loadHomeData(), error -> a.b(error, "Error fetching active manual"));
        // manualBannerPresenter is created in the view callback, so this assumes the view has been
        // created before Y() runs.
        manualBannerPresenter.refresh();

        manualRepository.currentManual()
                .b(h.b.u.a.b())
                .a(h.b.n.b.a.a())
                .a(this::updateManualBanner, a::a);

    }

    @Override
    public void Z() {
        super.Z();
        updateStatusBar();
        // Only China builds refresh tracking, and only while a network connection is present.
        if (Country.isChina() && m() != null) {
            if (DeviceUtils.isNetworkConnected(m())) {
                trackingHelper.refresh();
            }
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Injection must come first; observePrivacyPolicy uses policyRepository right after it.
        DriversGuideApplication.appComponentOf(m0()).inject(this);
        if (Country.isChina()) {
            observePrivacyPolicy();
        }
    }

    @Override
    protected void handleBackPress() {
        // The banner's view model handles back first. The fragment's default back handling runs
        // only if the banner returns false.
        if (!binding.getItemViewModel().onBackPressed()) {
            super.handleBackPress();
        }
    }

    void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
        viewModel.setNavigator(navigator);
    }

    /**
     * activeManual is dereferenced without a null check, so the stream must never emit null.
     */
    private void updateManualBanner(Manual activeManual) {
        // Search is disabled if there is no content
        if (manualBannerPresenter != null) {
            boolean enable = activeManual.getContentUrl() != null;
            manualBannerPresenter.setEnabled(enable);
        }
    }

    @Override
    public View a(final LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_home,
                container,
                false);
        Context context = m0();

        // MINI swaps in its own content constraints and title styling. On tablets it also swaps in
        // its own FAB constraints.
        if (Brands.defaultBrand == Brand.MINI) {
            ConstraintSet content = new ConstraintSet();
            content.a(context, R.layout.fragment_home_mini_content_constraints);
            content.a(binding.contentLayout);
            TextView title = binding.titleText;
            if (context != null) {
                title.setTextColor(e.h.d.a.a(context, R.color.black));
                CalligraphyUtils.applyFontToTextView(context, title, a(R.string.font_bold));
            }
            if (DeviceUtils.isTablet(m0())) {
                ConstraintSet fab = new ConstraintSet();
                fab.a(context, R.layout.fragment_home_mini_fab_constraints);
                fab.a(Objects.requireNonNull(binding.fabLayout));
            }
        }

        // The view models are created only after binding is inflated, because each init step sets
        // its variable on binding.
        initViewModel();
        initManualBanner();
        initTeaser();

        CosyImageMigrator.getVinUpdates().a(this.H(), (String vinUpdated) -> {
            // Updates are ignored until a manual is loaded or when the VIN is null. Only the VIN
            // shown on screen triggers a reload of its images.
            if (vinUpdated == null || viewModel.getManual() == null) {
                return;
            }

            ImageView heroImage = binding.heroImage;
            ImageView smallImage = binding.smallImage;
            if (vinUpdated.equals(viewModel.getManual().getVin())) {
                // Posting to the views defers the work until they are attached and laid out, so
                // the reload runs after layout.
                heroImage.post(() -> {
                    viewModel.getImage().into(heroImage);
                });
                smallImage.post(() -> {
                    manualRepository.currentManual()
                            .b(h.b.u.a.b())
                            .a(h.b.n.b.a.a())
                            .a(viewModel::setManual, error -> a.b(error, "Error fetching active manual"));
                });
            }
        });

        return binding.getRoot();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {

        // Migration takes priority: with a non-empty VIN list, the garage opens and the VinHolder
        // check is skipped.
        Bundle args = k();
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
    public void a(Context context) {
        super.a(context);
        // On a simulator only, a missing navigator falls back to the host activity if it
        // implements FragmentNavigator.
        if (DeviceUtils.isSimulator() && navigator == null && context instanceof FragmentNavigator) {
            navigator = (FragmentNavigator) context;
        }
    }
}
