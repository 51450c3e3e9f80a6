package com.sysalio.driversguide.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.BaseFragment;
import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.FragmentNavigator;
import com.sysalio.driversguide.SingleFragmentActivity;
import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.account.TokenStore;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.core.ManualNamesKt;
import com.sysalio.driversguide.core.SessionTag;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.databinding.LoginBindingBase;
import com.sysalio.driversguide.databinding.NewOwnersManualBinding;
import com.sysalio.driversguide.databinding.SplashBinding;
import com.sysalio.driversguide.databinding.SplashOverlayBinding;
import com.sysalio.driversguide.databinding.ViewDataBindingBase;
import com.sysalio.driversguide.databinding.ViewLoadingProgressBarBinding;
import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.model.api.account.Vehicle;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.service.CosyImageMigrator;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionFragment;
import com.sysalio.driversguide.ui.bindings.LoginViewModel;
import com.sysalio.driversguide.ui.garage.GarageActivity;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.home.imprint.ImprintFragment;
import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupActivity;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualViewModel;
import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinViewModel;
import com.sysalio.driversguide.util.BitmapCache;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.Country;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.FileUtils;
import com.sysalio.driversguide.util.ManualFilters;
import com.sysalio.driversguide.util.StringFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Hosts every splash screen (overlay, login, loading, disclaimer, new owners manual) in one
 * container and decides which to show next.
 */
public class SplashFragment extends BaseFragment {
    static final int REQUEST_CODE_ANALYTICS = 1;
    /**
     * Every automatic step waits this long; the post-login timer uses 200 ms less, so 800 ms.
     */
    private static final long AUTOMATIC_NAVIGATION_DELAY_MS = 1000;
    AnalyticsTracker2 binding;
    AppPreferences legalDisclaimerPresenter;
    VehicleInfoLoader garageRepository;
    ManualStore manualRepository;
    SessionTag appTracker;
    ManualNavigator manualNavigator;
    TokenStore loginManager;
    AccountManager vehicleManager;
    CustomerStore customerRepository;
    PrivacyConsentManager policyManager;
    String deepLinkUrl;
    String imprintUrl;
    private final List<ViewDataBinding> bindings = new ArrayList<>();
    private FragmentNavigator host;
    private ViewDataBindingBase fragmentBinding;
    private SplashBinding legalDisclaimerBinding;
    private NewOwnersManualBinding newOwnersManualBinding;
    private ViewLoadingProgressBarBinding loadingBinding;
    private SplashOverlayBinding overlayBinding;
    private LoginBindingBase loginBinding;
    /**
     * Static, so these flags outlive the fragment instance and are shared across recreations
     * within the process. They are also saved to the instance state.
     */
    private static boolean legalDisclaimerAccepted;
    private static boolean legalDisclaimerAnimated;
    private static boolean newOwnersManualAnimated;
    private LegalDisclaimerViewModel legalDisclaimerViewModel;
    private LoginViewModel viewModelBinder;
    private final h.b.o.a disposables = new h.b.o.a();
    private h.b.o.b privacyPolicySubscription;
    private h.b.o.b legalDisclaimerSubscription;
    private h.b.o.b loginSubscription;
    /**
     * Set in c() from the demo-VIN directory check and read in navigateNext() to choose the
     * manual-setup branch.
     */
    private boolean navigatedOnce;

    /**
     * Navigate to analytics screen.
     */
    private void navigateToAnalytics() {
        showScreen(Screen.ANALYTICS_PROMPT);
        Intent intent = UsageAnalyticsActivity.Companion.newIntent(m0());
        // The result is delivered to the activity, which forwards it to onLegalDisclaimerDone.
        l0().startActivityForResult(intent, REQUEST_CODE_ANALYTICS);
        l0().overridePendingTransition(R.anim.slide_up_enter, R.anim.slide_up_exit);
    }

    /**
     * Move to legal disclaimer screen
     */
    private void showLegalDisclaimer() {
        showScreen(Screen.LEGAL_DISCLAIMER);
    }

    /**
     * Show the loading view.
     */
    private void showLoading() {
        showScreen(Screen.LOADING);
    }

    /**
     * Show the custom login view.
     */
    private void showLogin() {
        showScreen(Screen.LOGIN);
    }

    /**
     * Move to the policy acceptance screen.
     */
    private void showPolicyAcceptance() {
        Intent intent = PolicyAcceptanceActivity.Companion.newIntent(m0());
        a(intent);
    }

    /**
     * Figure out the current locale, then show the New Owners Manual view.
     */
    private void showNewOwnersManual() {
        Context context = m0();
        // l() supplies the fragment manager used by the VIN dialog and by the new owners manual
        // model.
        VinViewModel vinViewModel = new VinViewModel(context, manualNavigator, l());
        String locale = DeviceUtils.getLocaleTag();
        newOwnersManualBinding.setViewModel(
                new NewOwnersManualViewModel(
                        context,
                        l(),
                        vinViewModel,
                        garageRepository,
                        manualRepository,
                        locale,
                        true,
                        binding,
                        (FragmentNavigator) l0()
                )
        );
        newOwnersManualBinding.getViewModel().setListener(appTracker);
        // Recorded so the flag survives the saved instance state.
        newOwnersManualAnimated = true;

        showScreen(Screen.NEW_OWNERS_MANUAL);
    }

    private enum Screen {OVERLAY, LOGIN, LOADING, LEGAL_DISCLAIMER, NEW_OWNERS_MANUAL, ANALYTICS_PROMPT}

    /**
     * Utility method to show a different screen in place of the current one.
     *
     * @param screen The screen to show.
     */
    private void showScreen(Screen screen) {
        FrameLayout container = fragmentBinding.container;
        // Clears the container first, so each screen replaces the previous one instead of
        // stacking.
        container.removeAllViews();
        if (screen == Screen.OVERLAY) {
            container.addView(overlayBinding.getRoot());
        } else if (screen == Screen.LOADING) {
            container.addView(loadingBinding.getRoot());
        } else if (screen == Screen.LOGIN) {
            // The login screen reuses the overlay view underneath it, hiding the title. On MINI
            // phones the message and icon are hidden as well.
            overlayBinding.titleText.setVisibility(View.INVISIBLE);
            if (Brands.defaultBrand == Brand.MINI && !DeviceUtils.isTablet(m0())) {
                // Don't show the logo and text on the MINI login screen when not on a tablet.
                overlayBinding.messageText.setVisibility(View.INVISIBLE);
                overlayBinding.iconView.setVisibility(View.INVISIBLE);
            }
            container.addView(overlayBinding.getRoot());
            container.addView(loginBinding.getRoot());
        } else if (screen == Screen.LEGAL_DISCLAIMER) {
            container.addView(legalDisclaimerBinding.getRoot());
        } else if (screen == Screen.NEW_OWNERS_MANUAL) {
            container.addView(newOwnersManualBinding.getRoot());
        }
    }

    public static SplashFragment newInstance(FragmentNavigator host) {
        SplashFragment fragment = new SplashFragment();
        // The host is held in a field, so it is lost on recreation; Z() restores it from the
        // activity.
        fragment.host = host;
        return fragment;
    }

    private void showHome() {
        ArrayList<String> vins = ManualNamesKt.getManualNames(manualRepository.manualList().b());
        a(HomeActivity.createIntentWithVins(m0(), vins));
        l0().finish();
    }

    private void showGarage() {
        a(GarageActivity.newIntent(m0(), false));
        l0().finish();
    }

    private void showManualSetup() {
        Intent intent = ManualSetupActivity.newMigrationIntent(m0());
        a(intent);
    }

    /**
     * Decide if the login view or Home screen should be shown, based on the country and login state.
     */
    private void showLoginOrHome() {
        // In China, the login view is shown only when the user is neither logged in nor has an
        // expired session; every other case goes home.
        if (Country.isChina() && !loginManager.isLoggedIn() && !loginManager.isSessionExpired()) {
            showLogin();
        } else {
            showHome();
        }
    }

    private void navigateNext() {
        // The loading state can hold null, which counts as not loading.
        boolean vehicleLoading = vehicleManager.getLoadingState().a() != null && vehicleManager.getLoadingState().a();
        if (vehicleLoading) {
            showLoading();
        }

        // The steps run in a fixed order: disclaimer, then analytics, then manual setup, then
        // account-based routing. Each step calls navigateNext again once it is done.
        if (legalDisclaimerPresenter.isNewDaySinceLastShown() && !legalDisclaimerAccepted) {
            showLegalDisclaimer();
        } else if (legalDisclaimerPresenter.isAnalyticsEnabled()) {
            navigateToAnalytics();
        } else if (navigatedOnce) {
            // Runs the delay off the main thread and delivers on the UI thread. On error it logs
            // and retries navigateNext.
            disposables.c(h.b.g_2.b(AUTOMATIC_NAVIGATION_DELAY_MS, TimeUnit.MILLISECONDS).b(h.b.u.a.d()).a(h.b.n.b.a.a()).a(tick -> {
                showManualSetup();
            }, throwable -> {
                n.a.a.a(throwable);
                navigateNext();
            }));
        } else {
            Customer customer = customerRepository.getCustomer();
            // An expired session counts as logged in here, as long as the stored account response
            // is valid.
            if ((loginManager.isLoggedIn() || loginManager.isSessionExpired()) && customer != null && customer.getAccountResponse() != null && customer.getAccountResponse().isValid()) {
                List<Manual> manualList = manualRepository.manualList().b();
                List<Vehicle> vehicles = vehicleManager.getVehicles();
                if (!manualList.isEmpty()) {
                    List<Integer> ids = BrandStrings.demoVinIds();
                    List<String> demoVins = new ArrayList<>();
                    for (int id : ids) {
                        String vin = m0().getString(id);
                        demoVins.add(vin);
                    }

                    // Demo manuals are removed from the unowned list, so a user who has only demo
                    // manuals skips vehicle selection.
                    List<Manual> ownerManuals = ManualFilters.Companion.selectUnownedManuals(manualList, vehicles);

                    for (String vin : demoVins) {
                        ownerManuals = ManualFilters.Companion.excludeManualsForVin(ownerManuals, vin);
                    }

                    if (!ownerManuals.isEmpty()) {
                        host.addFragment(VehicleSelectionFragment.Companion.newInstance(ownerManuals, host));
                    } else {
                        showLoginOrHome();
                    }
                } else {
                    // With no local manuals, the user either enters a VIN, when the account has no
                    // vehicles of this brand, or goes to the garage.
                    List<?> vins = ManualFilters.Companion.vehicleVinsForBrand(vehicles, true);
                    if (vins.isEmpty()) {
                        subscribeToBackPress();
                        showNewOwnersManual();
                    } else {
                        vehicleManager.refreshAccount();
                        showGarage();
                    }
                }
            } else if (Country.isChina()) {
                showLogin();
            } else {
                if (!manualRepository.manualList().b().isEmpty()) {
                    showLoginOrHome();
                } else {
                    showNewOwnersManual();
                }
            }
        }
    }

    private void setupLegalDisclaimer() {
        legalDisclaimerViewModel = new LegalDisclaimerViewModel(legalDisclaimerPresenter);
        DisclaimerViewModel dialogViewModel = new DisclaimerViewModel(m0());

        legalDisclaimerBinding.setDialogViewModel(dialogViewModel);
        legalDisclaimerBinding.setSplashViewModel(legalDisclaimerViewModel);

        // Disposes the previous subscription so repeated setup does not navigate twice per tap.
        if (legalDisclaimerSubscription != null) {
            legalDisclaimerSubscription.b();
        }

        legalDisclaimerSubscription = legalDisclaimerViewModel.getAcceptedSubject().a(o -> {
            legalDisclaimerAccepted = true;
            navigateNext();
        }, throwable -> {
            n.a.a.b(throwable, "Error accepting legal disclaimer");
        });
    }

    private void setupTitle() {
        TextView button = legalDisclaimerBinding.firstButton;
        button.setText(Brands.defaultBrand == Brand.MINI
                ? StringFormatUtils.replaceBrandNames(button.getText().toString())
                : StringFormatUtils.toTitleCase(button.getText().toString()));
    }

    /**
     * Sets up click listeners for each of the login view buttons.
     */
    private void setupLoginButtons() {
        // Set up listeners for each of the buttons.
        Button loginButton = loginBinding.loginButton;
        loginButton.setOnClickListener(v -> {
            // Opens the login URL through a custom-tabs style launcher; deepLinkUrl has to be
            // injected before this is clicked.
            new e.c.b.b.a().a().a(m0(), Uri.parse(deepLinkUrl));
        });
        loginButton.setOnLongClickListener(v -> {
            viewModelBinder.performLongClick(loginButton);
            return true;
        });
        loginBinding.legalNoticeButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(imprintUrl));
            a(intent);
        });
        loginBinding.registerButton.setOnClickListener(v -> {
            ImprintFragment fr = ImprintFragment.FACTORY.newInstance(host, true);
            host.addFragment(fr);
        });
    }

    @Override
    public void T() {
        super.T();
        viewModelBinder = null;
        // The login subscription is disposed together with the view, so no events reach a view
        // that is gone.
        if (loginSubscription != null) {
            loginSubscription.b();
        }

    }

    @Override
    public void X() {
        super.X();
        // Cancels every pending navigation timer so none fires after this point.
        disposables.a();
    }

    @Override
    public void Y() {
        super.Y();
        setupLegalDisclaimer();
        setupTitle();
        setupLoginButtons();

        // An intent carrying a login code starts the login. Otherwise the overlay is shown and the
        // next step follows after the delay.
        if (l0().getIntent() != null) {
            try {
                handleDeepLink(l0().getIntent());
            } catch (NoDataException error) {
                showScreen(Screen.OVERLAY);
                disposables.c(h.b.g_2.b(AUTOMATIC_NAVIGATION_DELAY_MS, TimeUnit.MILLISECONDS).b(h.b.u.a.d()).a(h.b.n.b.a.a()).a(tick -> {
                    navigateNext();
                }, throwable -> {
                    String message = "Error navigating to next view after splash timer fired: " + throwable;
                    n.a.a.b(message);
                }));
            }
        }
    }

    @Override
    public void Z() {
        super.Z();
        // A fragment recreated by the system has no host from newInstance, so the activity is used
        // instead.
        if (host == null) {
            host = (SingleFragmentActivity) l0();
        }
        if (loginSubscription != null && !loginSubscription.d()) {
            loginSubscription.b();
        }
        // Subscribes here because viewModelBinder is created in onCreateView.
        loginSubscription = viewModelBinder.getLoginEvents().b(h.b.u.a.b()).a(h.b.n.b.a.a()).a(loginEvent -> {
            n.a.a.c("Login-status-change handler fired");
            if (loginEvent.isLoggedIn()) {
                // Cancels the pending splash timers so the shorter post-login timer is the only
                // navigation left.
                if (disposables.c() > 0) {
                    disposables.a();
                }
                disposables.c(h.b.g_2.b(AUTOMATIC_NAVIGATION_DELAY_MS - 200, TimeUnit.MILLISECONDS).b(h.b.u.a.d()).a(h.b.n.b.a.a()).a(tick -> {
                    n.a.a.c("Login-status-change timer fired, moving to next view...");
                    navigateNext();
                }, throwable -> {
                    String message = "Error navigating to next view after login-status timer fired: " + throwable;
                    n.a.a.b(message);
                }));
            } else if (loginEvent.isLoginRequired()) {
                showLogin();
            }
        }, throwable -> {
            // Any error in the login stream falls back to the login screen.
            n.a.a.a(throwable);
            showLogin();
        });
    }

    @Override
    public void a0() {
        super.a0();
        if (privacyPolicySubscription != null) {
            privacyPolicySubscription.b();
        }
        if (legalDisclaimerSubscription != null) {
            legalDisclaimerSubscription.b();
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        Context context = m0();
        DriversGuideApplication.appComponentOf(Objects.requireNonNull(context)).inject(this);

        appTracker.stop();
        List<Integer> ids = BrandStrings.demoVinIds();
        // Only the last demo VIN decides navigatedOnce, because each pass overwrites the previous
        // result.
        for (int id : ids) {
            String vin = a(id);
            navigatedOnce = FileUtils.hasOtherVehicleDir(context, vin);
        }
        List<Manual> manuals = manualRepository.manualList().b();

        SharedPreferences prefs = m0().getSharedPreferences("COSY MIGRATION PREFS", Context.MODE_PRIVATE);
        // Migration runs on each creation until something else sets the completion flag, since
        // this code never sets it.
        if (!prefs.getBoolean("COSY MIGRATION COMPLETE", false)) {
            CosyImageMigrator cosyImageMigrator = CosyImageMigrator.INSTANCE;
            cosyImageMigrator.migrateManuals(
                    context.getApplicationContext(),
                    manuals,
                    garageRepository,
                    manualRepository
            );
        }

        BitmapCache.INSTANCE.cacheBitmaps(manuals, context);
        if (Country.isChina()) {
            policyManager.fetchPolicy();
        }
    }

    void subscribeToBackPress() {
        final List savedConsents = policyManager.getStoredConsents();
        if (privacyPolicySubscription != null) {
            privacyPolicySubscription.b();
        }

        privacyPolicySubscription = policyManager.getPolicySubject().a(policyResult -> {
            // Opens the policy screen whenever the fetched policy matches the stored consents.
            if (policyResult.isSuccessful() && PrivacyConsentManager.Companion.isPolicyAccepted(savedConsents, policyResult.getPolicy())) {
                showPolicyAcceptance();
            }
        }, (h.b.p.f_2<Throwable>) n.a.a::a);
        // Subscribes before fetching so the result is not missed.
        policyManager.fetchPolicy();
    }

    void onLegalDisclaimerDone() {
        // The analytics prompt was answered, so it is not shown again before continuing.
        legalDisclaimerPresenter.disableAnalyticsPrompt();
        navigateNext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false);
        legalDisclaimerBinding = DataBindingUtil.inflate(inflater, R.layout.view_legal_disclaimer, container, false);
        newOwnersManualBinding = DataBindingUtil.inflate(inflater, R.layout.view_new_owners_manual, container, false);
        loadingBinding = ViewLoadingProgressBarBinding.inflate(inflater, container, false);
        overlayBinding = SplashOverlayBinding.inflate(inflater, container, false);
        loginBinding = DataBindingUtil.inflate(inflater, R.layout.view_login, container, false);

        Context context = m0();
        // Only these two bindings are tracked in the list; the others are held only in their own
        // fields.
        bindings.add(legalDisclaimerBinding);
        bindings.add(newOwnersManualBinding);

        overlayBinding.messageText.setText(BrandStrings.formatBrandAndApp(m0(), R.string.start_brand_title).replace(".", ""));

        TextView titleView = overlayBinding.titleText;
        if (titleView != null && context != null && context.getAssets() != null) {
            String text = a(R.string.brand_claim_bmw_android);
            titleView.setText(e.h.i.b.a(text, 0));
        }

        // Restores the static flags from saved state; otherwise the values left from earlier in
        // the process stay in place.
        if (savedInstanceState != null) {
            legalDisclaimerAccepted = savedInstanceState.getBoolean("LegalDisclaimerAccepted", false);
            legalDisclaimerAnimated = savedInstanceState.getBoolean("LegalDisclaimerAnimated", false);
            newOwnersManualAnimated = savedInstanceState.getBoolean("NewOwnersManualAnimated", false);
        }

        viewModelBinder = new LoginViewModel(m0());
        fragmentBinding.setStateModel(viewModelBinder);

        if (DeviceUtils.isChinaLocale()) {
            Button button = legalDisclaimerBinding.secondButton;
            button.setVisibility(View.VISIBLE);
            // Lets the user leave the app from the disclaimer in the China locale.
            button.setOnClickListener(v -> l0().finish());
        }
        return fragmentBinding.getRoot();
    }

    @Override
    public void e(Bundle outState) {
        n.a.a.a("onSaveInstanceState");
        outState.putBoolean("LegalDisclaimerAccepted", legalDisclaimerAccepted);
        outState.putBoolean("LegalDisclaimerAnimated", legalDisclaimerAnimated);
        outState.putBoolean("NewOwnersManualAnimated", newOwnersManualAnimated);
        super.e(outState);
    }

    private static class NoDataException extends Exception {
        NoDataException(String message) {
            super(message);
        }
    }

    private void handleDeepLink(Intent intent) throws NoDataException {
        Uri data = intent.getData();
        if (data != null) {
            String code = data.getQueryParameter("code");
            if (code != null) {
                // Clear the intent data once the code has been read.
                l0().getIntent().setData(null);
                // Observes the loading state for the view's lifetime and switches to the loading
                // screen while it is true.
                vehicleManager.getLoadingState().a(H(), loading -> {
                    if (loading) {
                        showLoading();
                    }
                });
                vehicleManager.login(code);
            } else {
                throw new NoDataException(
                        "No code in data from intent!");
            }
        } else {
            throw new NoDataException("No data in intent");
        }
    }
}
