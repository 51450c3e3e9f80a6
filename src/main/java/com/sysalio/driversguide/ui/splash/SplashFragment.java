/*
 * Drives the splash screen's routing by swapping inflated child views (overlay, login, loading,
 * legal disclaimer, new owners manual) inside one container and choosing the next destination from
 * preferences, login state, stored manuals and the account's vehicles. onCreateView inflates every
 * binding, onStart subscribes to login events, and onResume wires the disclaimer and buttons and
 * then either starts login from a deep-link code or shows the overlay and calls navigateNext after
 * a one-second timer. navigateNext waits for vehicle loading, then picks the disclaimer, analytics
 * prompt, manual setup, vehicle selection, home, garage, login or new owners manual. Three static
 * flags outlive fragment instances and also go into the saved instance state.
 */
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

public class SplashFragment extends BaseFragment {
    /**
     * SplashActivity compares its activity result against this constant, so both sides must use
     * the same value.
     */
    static final int REQUEST_CODE_ANALYTICS = 1;
    /**
     * Delay before automatic navigation from the overlay; the post-login timer uses this value
     * minus 200, that is 800 ms.
     */
    private static final long AUTOMATIC_NAVIGATION_DELAY_MS = 1000;
    /**
     * These fields are package-private so SplashFragmentInjector can assign them; they stay null
     * until injection runs at the start of onCreate.
     */
    AnalyticsTracker2 analyticsTracker;
    AppPreferences preferences;
    VehicleInfoLoader metadataLoader;
    ManualStore manualRepository;
    SessionTag appTracker;
    ManualNavigator manualNavigator;
    TokenStore loginManager;
    AccountManager vehicleManager;
    CustomerStore customerRepository;
    PrivacyConsentManager policyManager;
    String deepLinkUrl;
    String registerUrl;
    private final List<ViewDataBinding> bindings = new ArrayList<>();
    /**
     * Set by newInstance or, after recreation, by onStart from the activity; used to add fragments
     * such as vehicle selection and the imprint.
     */
    private FragmentNavigator host;
    private ViewDataBindingBase fragmentBinding;
    private SplashBinding legalDisclaimerBinding;
    private NewOwnersManualBinding newOwnersManualBinding;
    private ViewLoadingProgressBarBinding loadingBinding;
    private SplashOverlayBinding overlayBinding;
    private LoginBindingBase loginBinding;
    /**
     * Static, so the value is shared by every SplashFragment in the process and survives a new
     * instance; it is also saved and restored through the instance state.
     */
    private static boolean legalDisclaimerAccepted;
    private static boolean legalDisclaimerAnimated;
    private static boolean newOwnersManualAnimated;
    private LegalDisclaimerViewModel legalDisclaimerViewModel;
    private LoginViewModel viewModelBinder;
    /**
     * Holds the navigation timers; onPause clears it so a pending timer cannot navigate while the
     * fragment is paused.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Each of these is kept on its own so it can be disposed before it is replaced by a new
     * subscription.
     */
    private io.reactivex.disposables.Disposable privacyPolicySubscription;
    private io.reactivex.disposables.Disposable legalDisclaimerSubscription;
    private io.reactivex.disposables.Disposable loginSubscription;
    /**
     * Set in onCreate() from the demo-VIN directory check and read in navigateNext() to choose the
     * manual-setup branch.
     */
    private boolean navigatedOnce;

    /**
     * Navigate to analytics screen.
     */
    private void navigateToAnalytics() {
        // ANALYTICS_PROMPT has no branch in showScreen, so this only empties the container before
        // the analytics activity covers it.
        showScreen(Screen.ANALYTICS_PROMPT);
        Intent intent = UsageAnalyticsActivity.Factory.newIntent(requireContext());
        // Started through the activity rather than the fragment, so the result arrives in
        // SplashActivity.onActivityResult, which forwards an OK result to onLegalDisclaimerDone.
        requireActivity().startActivityForResult(intent, REQUEST_CODE_ANALYTICS);
        requireActivity().overridePendingTransition(R.anim.slide_up_enter, R.anim.slide_up_exit);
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
        Intent intent = PolicyAcceptanceActivity.Companion.createIntent(requireContext());
        startActivity(intent);
    }

    /**
     * Figure out the current locale, then show the New Owners Manual view.
     */
    private void showNewOwnersManual() {
        // Each call builds a new VinViewModel and NewOwnersManualViewModel and replaces any view
        // model already set on the binding.
        Context context = requireContext();
        // getChildFragmentManager() supplies the fragment manager used by the VIN dialog and by the new owners manual
        // model.
        VinViewModel vinViewModel = new VinViewModel(context, manualNavigator, getChildFragmentManager());
        String locale = DeviceUtils.getLocaleTag();
        newOwnersManualBinding.setViewModel(
                new NewOwnersManualViewModel(
                        context,
                        getChildFragmentManager(),
                        vinViewModel,
                        metadataLoader,
                        manualRepository,
                        locale,
                        true,
                        analyticsTracker,
                        (FragmentNavigator) requireActivity()
                )
        );
        // Must follow setViewModel so that getViewModel returns the instance just created.
        newOwnersManualBinding.getViewModel().setListener(appTracker);
        // Kept in the static flag so that onSaveInstanceState writes it out.
        newOwnersManualAnimated = true;

        showScreen(Screen.NEW_OWNERS_MANUAL);
    }

    /**
     * ANALYTICS_PROMPT has no view of its own; showScreen leaves the container empty for it.
     */
    private enum Screen {OVERLAY, LOGIN, LOADING, LEGAL_DISCLAIMER, NEW_OWNERS_MANUAL, ANALYTICS_PROMPT}

    /**
     * Utility method to show a different screen in place of the current one.
     *
     * @param screen The screen to show.
     */
    private void showScreen(Screen screen) {
        // Every call removes all views first, so only the requested screen's views remain in the
        // container.
        FrameLayout container = fragmentBinding.container;
        container.removeAllViews();
        if (screen == Screen.OVERLAY) {
            container.addView(overlayBinding.getRoot());
        } else if (screen == Screen.LOADING) {
            container.addView(loadingBinding.getRoot());
        } else if (screen == Screen.LOGIN) {
            overlayBinding.titleText.setVisibility(View.INVISIBLE);
            if (Brands.defaultBrand == Brand.MINI && !DeviceUtils.isTablet(requireContext())) {
                // Don't show the logo and text on the MINI login screen when not on a tablet.
                overlayBinding.messageText.setVisibility(View.INVISIBLE);
                overlayBinding.iconView.setVisibility(View.INVISIBLE);
            }
            // The overlay is added before the login view, so the login view is drawn on top of it.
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
        // The host is held in a field, so it is lost on recreation; onStart() restores it from the
        // activity.
        fragment.host = host;
        return fragment;
    }

    private void showHome() {
        // blockingGet waits on the calling thread for the manual list; finishing the activity
        // afterwards keeps the splash activity off the back stack.
        ArrayList<String> vins = ManualNamesKt.getManualNames(manualRepository.manualList().blockingGet());
        startActivity(HomeActivity.createIntentWithVins(requireContext(), vins));
        requireActivity().finish();
    }

    private void showGarage() {
        startActivity(GarageActivity.newIntent(requireContext(), false));
        requireActivity().finish();
    }

    private void showManualSetup() {
        // Unlike showHome and showGarage, this leaves the splash activity running.
        Intent intent = ManualSetupActivity.newMigrationIntent(requireContext());
        startActivity(intent);
    }

    /**
     * Decide if the login view or Home screen should be shown, based on the country and login state.
     */
    private void showLoginOrHome() {
        // Login is shown only in China when there is neither a login nor an expired session; an
        // expired session is treated like a logged-in one and goes home.
        if (Country.isChina() && !loginManager.isLoggedIn() && !loginManager.isSessionExpired()) {
            showLogin();
        } else {
            showHome();
        }
    }

    private void navigateNext() {
        // A null loading value counts as not loading.
        boolean vehicleLoading = vehicleManager.getLoadingState().getValue() != null && vehicleManager.getLoadingState().getValue();
        if (vehicleLoading) {
            showLoading();
            // Routing continues once the vehicles have finished loading.
            vehicleManager.getLoadingState().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loading) {
                    if (loading == null || !loading) {
                        vehicleManager.getLoadingState().removeObserver(this);
                        navigateNext();
                    }
                }
            });
            return;
        }

        // Checked in priority order: the disclaimer (on a new day, until accepted in this
        // process), then the analytics prompt, then manual setup when navigatedOnce is set, then
        // account-based routing.
        if (preferences.isNewDaySinceLastShown() && !legalDisclaimerAccepted) {
            showLegalDisclaimer();
        } else if (preferences.isAnalyticsEnabled()) {
            navigateToAnalytics();
        } else if (navigatedOnce) {
            // Waits one second on a single-thread scheduler and switches back to the main thread
            // to start manual setup; on error it logs and calls navigateNext again, which takes
            // this branch again while navigatedOnce stays set.
            disposables.add(io.reactivex.Observable.timer(AUTOMATIC_NAVIGATION_DELAY_MS, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.single()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(tick -> {
                showManualSetup();
            }, throwable -> {
                timber.log.Timber.e(throwable);
                navigateNext();
            }));
        } else {
            Customer customer = customerRepository.getCustomer();
            // Account routing needs a logged-in or expired session plus a customer whose account
            // response is activated; if any link in that chain is null or false, the China and
            // non-China branches below are used instead.
            if ((loginManager.isLoggedIn() || loginManager.isSessionExpired()) && customer != null && customer.getAccountResponse() != null && customer.getAccountResponse().isActivated()) {
                List<Manual> manualList = manualRepository.manualList().blockingGet();
                List<Vehicle> vehicles = vehicleManager.getVehicles();
                if (!manualList.isEmpty()) {
                    // Demo VINs are read from string resources whose ids BrandStrings lists.
                    List<Integer> ids = BrandStrings.demoVinIdList();
                    List<String> demoVins = new ArrayList<>();
                    for (int id : ids) {
                        String vin = requireContext().getString(id);
                        demoVins.add(vin);
                    }

                    // The list from selectUnownedManuals is narrowed once per demo VIN by
                    // excludeManualsForVin; a non-empty result opens vehicle selection through the
                    // host, and an empty one falls back to showLoginOrHome.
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
                    // With no stored manuals, an empty VIN list leads to the new owners manual
                    // after a policy check is started; otherwise the account is refreshed and the
                    // garage opens.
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
                // Without an activated account, China goes straight to login whatever manuals are
                // stored.
                showLogin();
            } else {
                // Outside China, stored manuals lead to showLoginOrHome, which goes home here
                // because the China check fails; with none, the new owners manual is shown.
                if (!manualRepository.manualList().blockingGet().isEmpty()) {
                    showLoginOrHome();
                } else {
                    showNewOwnersManual();
                }
            }
        }
    }

    /**
     * Runs on every onResume, so each call builds a new view model and disposes the previous
     * subscription before subscribing to the new subject; onStop disposes it as well.
     */
    private void setupLegalDisclaimer() {
        legalDisclaimerViewModel = new LegalDisclaimerViewModel(preferences);
        DisclaimerViewModel dialogViewModel = new DisclaimerViewModel(requireContext());

        legalDisclaimerBinding.setDialogViewModel(dialogViewModel);
        legalDisclaimerBinding.setSplashViewModel(legalDisclaimerViewModel);

        if (legalDisclaimerSubscription != null) {
            legalDisclaimerSubscription.dispose();
        }

        // A continue click sets the static accepted flag, which makes navigateNext skip the
        // disclaimer for the rest of the process, and then continues the routing.
        legalDisclaimerSubscription = legalDisclaimerViewModel.getAcceptedSubject().subscribe(o -> {
            legalDisclaimerAccepted = true;
            navigateNext();
        }, throwable -> {
            timber.log.Timber.e(throwable, "Error accepting legal disclaimer");
        });
    }

    /**
     * MINI gets brand-name replacement and every other brand gets title case, both applied to the
     * text currently on the button.
     */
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
        // Opens the injected deep-link URL in a Custom Tab.
        loginButton.setOnClickListener(v -> {
            new androidx.browser.customtabs.CustomTabsIntent.Builder().build().launchUrl(requireContext(), Uri.parse(deepLinkUrl));
        });
        // Returning true consumes the long press, so the normal click handler does not also open
        // the Custom Tab.
        loginButton.setOnLongClickListener(v -> {
            viewModelBinder.performLongClick(loginButton);
            return true;
        });
        // The registration URL is handed to an ACTION_VIEW intent, so any app that handles the URI
        // can open it.
        loginBinding.registerButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(registerUrl));
            startActivity(intent);
        });
        loginBinding.legalNoticeButton.setOnClickListener(v -> {
            // The imprint is added through the host in place of switching views inside this
            // fragment.
            ImprintFragment fr = ImprintFragment.FACTORY.newInstance(host, true);
            host.addFragment(fr);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModelBinder is rebuilt in onCreateView. The login subscription is disposed here and
        // also replaced in onStart, which disposes any previous one first.
        viewModelBinder = null;
        if (loginSubscription != null) {
            loginSubscription.dispose();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // clear, not dispose, so the composite can still accept timers on the next resume.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The disclaimer subscription and button listeners are set up before deep-link handling,
        // so they are in place before any navigation starts.
        setupLegalDisclaimer();
        setupTitle();
        setupLoginButtons();

        // An intent whose data carries a code query parameter starts login. Any other intent
        // throws NoDataException and takes the overlay-plus-timer path. Because handleDeepLink
        // clears the intent data, a later resume always takes the timer path.
        if (requireActivity().getIntent() != null) {
            try {
                handleDeepLink(requireActivity().getIntent());
            } catch (NoDataException error) {
                showScreen(Screen.OVERLAY);
                disposables.add(io.reactivex.Observable.timer(AUTOMATIC_NAVIGATION_DELAY_MS, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.single()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(tick -> {
                    navigateNext();
                }, throwable -> {
                    String message = "Error navigating to next view after splash timer fired: " + throwable;
                    timber.log.Timber.e(message);
                }));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the host after recreation, when newInstance was not called for this instance.
        if (host == null) {
            host = (SingleFragmentActivity) requireActivity();
        }
        if (loginSubscription != null && !loginSubscription.isDisposed()) {
            loginSubscription.dispose();
        }
        // Login events are observed on the main thread. A success replaces any pending timers with
        // one 800 ms timer that calls navigateNext, and an error event or a stream failure shows
        // the login view.
        loginSubscription = viewModelBinder.getLoginEvents().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(loginEvent -> {
            timber.log.Timber.i("Login-status-change handler fired");
            if (loginEvent.isSuccess()) {
                // Clearing first drops the overlay timer, so navigateNext runs only once from the
                // login path.
                if (disposables.size() > 0) {
                    disposables.clear();
                }
                disposables.add(io.reactivex.Observable.timer(AUTOMATIC_NAVIGATION_DELAY_MS - 200, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.single()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(tick -> {
                    timber.log.Timber.i("Login-status-change timer fired, moving to next view...");
                    navigateNext();
                }, throwable -> {
                    String message = "Error navigating to next view after login-status timer fired: " + throwable;
                    timber.log.Timber.e(message);
                }));
            } else if (loginEvent.hasError()) {
                showLogin();
            }
        }, throwable -> {
            timber.log.Timber.e(throwable);
            showLogin();
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The legal disclaimer subscription is rebuilt in onResume. The privacy subscription is
        // recreated only when subscribeToBackPress runs again.
        if (privacyPolicySubscription != null) {
            privacyPolicySubscription.dispose();
        }
        if (legalDisclaimerSubscription != null) {
            legalDisclaimerSubscription.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = requireContext();
        // Injection must come first, because appTracker, manualRepository, metadataLoader and
        // policyManager are used below.
        DriversGuideApplication.appComponentOf(Objects.requireNonNull(context)).injectSplashFragment(this);

        appTracker.stop();
        List<Integer> ids = BrandStrings.demoVinIdList();
        for (int id : ids) {
            String vin = getString(id);
            navigatedOnce = FileUtils.hasOtherVehicleDir(context, vin);
        }
        // blockingGet waits on the main thread; the same list feeds the image migration and the
        // bitmap cache.
        List<Manual> manuals = manualRepository.manualList().blockingGet();

        SharedPreferences prefs = requireContext().getSharedPreferences("COSY MIGRATION PREFS", Context.MODE_PRIVATE);
        // Migration starts only while the completion flag in this preferences file is false, which
        // is also the default when the key is absent.
        if (!prefs.getBoolean("COSY MIGRATION COMPLETE", false)) {
            CosyImageMigrator cosyImageMigrator = CosyImageMigrator.INSTANCE;
            cosyImageMigrator.migrateManuals(
                    context.getApplicationContext(),
                    manuals,
                    metadataLoader,
                    manualRepository
            );
        }

        BitmapCache.INSTANCE.cacheBitmaps(manuals, context);
        if (Country.isChina()) {
            // In China the policy is fetched on every create, separately from the fetch in
            // subscribeToBackPress.
            policyManager.fetchPolicy();
        }
    }

    void subscribeToBackPress() {
        // Stored consents are read once, before subscribing, and every later successful policy
        // result is compared with this snapshot.
        final List savedConsents = policyManager.getStoredConsents();
        if (privacyPolicySubscription != null) {
            privacyPolicySubscription.dispose();
        }

        // Subscribing before fetchPolicy means the subscription is already in place when the fetch
        // is requested.
        privacyPolicySubscription = policyManager.getPolicySubject().subscribe(policyResult -> {
            // Opens the policy screen when the fetched policy still needs the user's consent.
            if (policyResult.isSuccess() && PrivacyConsentManager.Companion.needsConsent(savedConsents, policyResult.getData())) {
                showPolicyAcceptance();
            }
        }, (io.reactivex.functions.Consumer<Throwable>) timber.log.Timber::e);
        policyManager.fetchPolicy();
    }

    /**
     * Called from SplashActivity.onActivityResult only for an OK result with
     * REQUEST_CODE_ANALYTICS.
     */
    void onLegalDisclaimerDone() {
        // The analytics prompt was answered, so it is not shown again before continuing.
        preferences.disableAnalyticsPrompt();
        navigateNext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each layout is inflated without being attached; only the fragment's own root is
        // returned, and showScreen later adds the other roots to its container.
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false);
        legalDisclaimerBinding = DataBindingUtil.inflate(inflater, R.layout.view_legal_disclaimer, container, false);
        newOwnersManualBinding = DataBindingUtil.inflate(inflater, R.layout.view_new_owners_manual, container, false);
        loadingBinding = ViewLoadingProgressBarBinding.inflate(inflater, container, false);
        overlayBinding = SplashOverlayBinding.inflate(inflater, container, false);
        loginBinding = DataBindingUtil.inflate(inflater, R.layout.view_login, container, false);

        Context context = requireContext();
        bindings.add(legalDisclaimerBinding);
        bindings.add(newOwnersManualBinding);

        // Every period is removed from the formatted string, so "A. B." becomes "A B".
        overlayBinding.messageText.setText(BrandStrings.formatBrandAndApp(requireContext(), R.string.start_brand_title).replace(".", ""));

        TextView titleView = overlayBinding.titleText;
        if (titleView != null && context != null && context.getAssets() != null) {
            String text = getString(R.string.brand_claim_bmw_android);
            titleView.setText(androidx.core.text.HtmlCompat.fromHtml(text, 0));
        }

        // Restores the static flags under the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            legalDisclaimerAccepted = savedInstanceState.getBoolean("LegalDisclaimerAccepted", false);
            legalDisclaimerAnimated = savedInstanceState.getBoolean("LegalDisclaimerAnimated", false);
            newOwnersManualAnimated = savedInstanceState.getBoolean("NewOwnersManualAnimated", false);
        }

        // Created here, before onStart subscribes to its login events, and set as the binding's
        // state model.
        viewModelBinder = new LoginViewModel(requireContext());
        fragmentBinding.setStateModel(viewModelBinder);

        if (DeviceUtils.isChinaLocale()) {
            Button button = legalDisclaimerBinding.secondButton;
            button.setVisibility(View.VISIBLE);
            // The extra disclaimer button in the China locale closes the whole activity.
            button.setOnClickListener(v -> requireActivity().finish());
        }
        return fragmentBinding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        timber.log.Timber.d("onSaveInstanceState");
        // These keys must match the ones read back in onCreateView.
        outState.putBoolean("LegalDisclaimerAccepted", legalDisclaimerAccepted);
        outState.putBoolean("LegalDisclaimerAnimated", legalDisclaimerAnimated);
        outState.putBoolean("NewOwnersManualAnimated", newOwnersManualAnimated);
        super.onSaveInstanceState(outState);
    }

    /**
     * Signals that the intent has no login code, which onResume handles by showing the overlay and
     * scheduling navigateNext.
     */
    private static class NoDataException extends Exception {
        NoDataException(String message) {
            super(message);
        }
    }

    /**
     * Reads the code query parameter from the intent's data URI. With a code, it clears the
     * activity's intent data so the code is used only once, shows loading while the vehicle
     * manager reports loading, and starts login. A missing URI or code throws NoDataException.
     */
    private void handleDeepLink(Intent intent) throws NoDataException {
        Uri data = intent.getData();
        if (data != null) {
            String code = data.getQueryParameter("code");
            if (code != null) {
                // Clear the intent data once the code has been read.
                requireActivity().getIntent().setData(null);
                vehicleManager.getLoadingState().observe(getViewLifecycleOwner(), loading -> {
                    if (loading) {
                        showLoading();
                    }
                });
                // Login completion is reported through the login events that onStart subscribes
                // to.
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
