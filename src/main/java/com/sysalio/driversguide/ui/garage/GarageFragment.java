/*
 * Shows the garage screen: a list of vehicles taken from the customer's account or from stored
 * manuals, an edit mode for selecting and deleting them, and a delayed start of the video
 * migration screen. onCreate injects the stores, creates the shared GarageViewModel2 event hub and
 * subscribes to it. createContent then builds a GarageViewModel around that same hub and loads the
 * VIN list into it. The toolbar follows the view model's edit-mode subject, and the hub's loading
 * and progress streams gray out navigation and drive the migration. Deletion goes through a
 * confirmation dialog whose result returns to onActivityResult with request code 0.
 */
package com.sysalio.driversguide.ui.garage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.FragmentNavigator;
import com.sysalio.driversguide.NoNetworkDialogKt;
import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.core.ManualNamesKt;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.databinding.GarageFragmentBinding;
import com.sysalio.driversguide.model.api.account.Customer;
import com.sysalio.driversguide.model.api.account.VehiclesList;
import com.sysalio.driversguide.model.api.policies.PrivacyPolicy;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;
import com.sysalio.driversguide.service.CosyImageMigrator;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualFragment;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinHolder;
import com.sysalio.driversguide.ui.videomigration.VideoMigrationActivity;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.Country;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.ManualFilters;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import retrofit2.HttpException;

@SuppressLint("CheckResult")
public class GarageFragment extends BaseToolbarFragment {

    /**
     * Fields without modifiers are set by GarageFragmentInjector during injection in onCreate(Bundle);
     * they are null before that call.
     */
    ManualStore manualRepository;
    CustomerStore accountRepository;
    BookmarkStore bookmarkRepository;
    VehicleInfoLoader metadataLoader;
    DownloadRegistry downloadService;
    AccountManager accountManager;
    /**
     * Passed to ManualFilters when createContent picks the VINs from the account.
     */
    boolean migrationEnabled;
    PrivacyConsentManager privacyPolicyManager;
    /**
     * Created in createContent, so it is null until the first view is built and is replaced each
     * time the view is rebuilt.
     */
    private GarageViewModel viewModel;
    private GarageFragmentBinding binding;
    private FragmentNavigator navigator;
    private Executor executor;
    /**
     * Event hub created once in onCreate; every GarageViewModel this fragment builds gets the same
     * instance, so its streams outlive a rebuilt view.
     */
    private GarageViewModel2 garageEvents;
    /**
     * The message dialog this fragment showed last; each new message dismisses it first, so at
     * most one such dialog is tracked at a time.
     */
    private DialogFragment currentDialog;
    /**
     * VINs handed to the migration. They are set from the arguments in onCreate or from the stored
     * manual names when an update ends, and startVideoMigration does nothing while this is null.
     */
    private List<String> migrationVins;
    /**
     * Stays true when the fragment has no arguments; onCreate reads 'show_back_button' into it.
     */
    private boolean showBackButton = true;
    /**
     * Pending delayed launch of the migration screen; scheduleVideoMigration replaces it, so only
     * the latest launch fires.
     */
    private io.reactivex.disposables.Disposable migrationSubscription;
    private io.reactivex.disposables.Disposable vehiclesSubscription;
    private io.reactivex.disposables.Disposable privacySubscription;

    /**
     * Runs removeAllManuals on the single-thread executor created in onCreate, off the main
     * thread; the method returns before that work finishes.
     */
    private void loadVehiclesInBackground() {
        executor.execute(() -> manualRepository.removeAllManuals(requireContext()));
    }

    private void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * Routes each stream of the shared hub to a UI reaction; the error handlers only log, and an
     * error ends that stream's subscription.
     */
    private void observeGarageEvents() {
        garageEvents.getMetadataErrors()
                .subscribe(this::showMetadataError, t -> Timber.e(t, "Failed to show metadata download error."));
        garageEvents.getDataReloadRequests()
                .subscribe(v -> showNoUpdateAvailable(), t -> Timber.e(t, "Failed to show no update available."));
        garageEvents.getExitEditRequests()
                .subscribe(v -> showManualUpdateError(), t -> Timber.e(t, "Failed to show manual update error."));
        // The loading state tints navigation gray; the progress state decides how a migration
        // update ends.
        garageEvents.getLoadingState()
                .subscribe(this::setGrayedOut, t -> Timber.e(t, "Failed to change navigation gray out."));
        garageEvents.getProgressState()
                .subscribe(this::handleUpdateTerminated, t -> Timber.e(t, "Failed to handle update terminated."));

    }

    private void onDeleteClicked() {
        // With a selection the user confirms through a dialog whose result returns to
        // onActivityResult with request code 0; with none, deletion runs straight away.
        if (viewModel.hasSelection()) {
            boolean showDelete = viewModel.hasSelectedVehicles();
            boolean showDeleteFromAccount = !viewModel.isOnlyVehicleSelected();

            DeleteConfirmationDialogFragment deleteConfirmationDialogFragment =
                    DeleteConfirmationDialogFragment.newInstance(viewModel.getDeleteTextResource(),
                            showDelete, showDeleteFromAccount);
            deleteConfirmationDialogFragment.setTargetFragment(this, 0);
            deleteConfirmationDialogFragment.show(getFragmentManager(), "delete_all");
        } else {
            deleteSelectedVehicles();
        }
    }

    /**
     * first(false) reads the current edit state, which the BehaviorSubject with its default emits
     * at once. In edit mode, home leaves edit mode; otherwise it navigates back, unless a manual
     * update is running, in which case the press is ignored.
     */
    private void handleHomePressed() {
        viewModel.getEditModeState()
                .first(false)
                .subscribe(
                        edit -> {
                            if (edit) {
                                viewModel.setEditMode(false);
                            } else if (!viewModel.isManualUpdateInProgress()) {
                                navigator.navigateBack();
                            }
                        },
                        t -> {
                            // On error it still navigates back, so home keeps working.
                            Timber.e(t, "Error when clicking home in garage");
                            navigator.navigateBack();
                        });
    }

    private void deleteSelectedVehicles() {
        viewModel.deleteSelected();
    }

    private void deleteFromAccount() {
        viewModel.deleteSelectedFromAccount();
    }

    private void removeSelectedVehicles() {
        viewModel.removeSelectedFromList();
    }

    private void showNoUpdateAvailable() {
        // getString and getFragmentManager need an attached fragment, and hub events can arrive
        // while it is detached.
        if (isAdded()) {
            dismissDialog();

            int text = R.string.popup_car_specific_update_unavailable;
            currentDialog = MessageDialogFragment.newInstance(getString(text));
            currentDialog.show(getFragmentManager(), "no_update_available");
        }
    }

    private void showManualUpdateError() {
        if (isAdded()) {
            dismissDialog();

            int text = R.string.popup_car_specific_download_fail;
            currentDialog = MessageDialogFragment.newInstance(getString(text));
            currentDialog.show(getFragmentManager(), "download_update_error");
        }
    }

    /**
     * Only a non-null VIN list, which newMigrationInstance puts in the arguments, schedules the
     * migration; a plain instance leaves migrationVins null.
     */
    private void readMigrationArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            migrationVins = bundle.getStringArrayList(EXTRA_MIGRATION_VINS);

            if (migrationVins != null) {
                scheduleVideoMigration();
            }
        }
    }

    public static GarageFragment newInstance(boolean showBackButton, FragmentNavigator navigator) {
        // Navigator is kept as a field, not in arguments; a recreated fragment takes its host
        // activity in onCreate instead.
        GarageFragment fragment = GarageFragment.newInstance(navigator);
        // This bundle replaces any arguments the delegated factory set; onCreate reads
        // 'show_back_button' from it.
        Bundle args = new Bundle();
        args.putBoolean("show_back_button", showBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true tints the back arrow disabled_gray and false restores toolbar_icon_tint; the arrow is
     * the AppCompat back drawable, hence the PrivateResource suppression.
     */
    @SuppressLint("PrivateResource")
    private void setBackButtonVisible(boolean visible) {
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) requireActivity();
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            Drawable arrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            int buttonColor = visible ? R.color.disabled_gray : R.color.toolbar_icon_tint;
            arrow.setColorFilter(androidx.core.content.ContextCompat.getColor(requireContext(), buttonColor), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(arrow);
        }
    }

    /**
     * Same tint rule for the edit icon; the options menu must already be inflated, because the
     * item is looked up in the toolbar menu.
     */
    private void updateEditIconTint(boolean visible) {
        MenuItem edit = getToolbar().getMenu().findItem(R.id.menu_item_edit);
        Drawable editIcon = edit.getIcon();
        int editIconColor = visible ? R.color.disabled_gray : R.color.toolbar_icon_tint;
        editIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(requireContext(), editIconColor), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Called with the loading state: while loading, both the home arrow and the edit icon turn
     * gray.
     */
    private void setGrayedOut(boolean visible) {
        setBackButtonVisible(visible);
        updateEditIconTint(visible);
    }

    /**
     * Ignored unless startVideoMigration has marked a migration as started. A true progress state
     * asks the view model to end the migration, which it does only when no manual update is
     * counted. A false one requests a refresh and reschedules the migration with the names of all
     * stored manuals, and skips it when none are stored.
     */
    private void handleUpdateTerminated(boolean visible) {
        if (!viewModel.isMigrationStarted()) {
            return;
        }

        if (visible) {
            viewModel.endMigration();
        } else {
            garageEvents.requestRefresh();

            manualRepository.manualList()
                    .subscribe(manuals -> {
                                migrationVins = ManualNamesKt.getManualNames(manuals);

                                if (!migrationVins.isEmpty()) {
                                    scheduleVideoMigration();
                                }
                            },
                            Timber::e);
        }
    }

    /**
     * Enables or disables the up arrow and the home icon together.
     */
    private void setHomeButtonEnabled(boolean isEnabled) {
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) requireActivity();
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isEnabled);
            actionBar.setDisplayShowHomeEnabled(isEnabled);
        }
    }

    /**
     * Reacts to every edit-mode emission. The edit and delete items are mutually exclusive, and
     * home becomes a close icon in edit mode. Leaving edit mode restores the default indicator and
     * enables home only when no vehicle is pending.
     */
    private void setEditMode(boolean editMode) {
        Toolbar toolbar = getToolbar();
        MenuItem editMenu = toolbar.getMenu().findItem(R.id.menu_item_edit);
        MenuItem deleteMenu = toolbar.getMenu().findItem(R.id.menu_item_delete);
        editMenu.setVisible(!editMode);
        deleteMenu.setVisible(editMode);
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) requireActivity();
        androidx.appcompat.app.ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar != null) {
            if (editMode) {
                actionbar.setHomeAsUpIndicator(R.drawable.ic_close);
                actionbar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionbar.setHomeAsUpIndicator((Drawable) null);
                setHomeButtonEnabled(!viewModel.hasPendingVehicles());
            }
        }

        // setLightStatusBar gets !editMode, so for these two brands only, edit mode turns the
        // light status bar off.
        if (Brands.defaultBrand == Brand.BMW || Brands.defaultBrand == Brand.BMWi) {
            DeviceUtils.setLightStatusBar(requireActivity().getWindow(), !editMode);
        }

        // Edit mode switches the toolbar and the status bar to the delete palette.
        if (editMode) {
            applyToolbarColors(R.color.delete_primary,
                    R.color.delete_primary_dark,
                    R.color.delete_toolbar_text);
        } else {
            applyToolbarColors(R.color.primary,
                    R.color.primary_dark,
                    R.color.text_toolbar);
        }
    }

    /**
     * With no listed vehicle and no stored manual, the garage is replaced by the new owner's
     * manual screen. Otherwise home stays disabled while vehicles are listed but no manual is
     * stored.
     */
    private void updateToolbarNavigation() {
        if (viewModel.hasNoVehiclesAndNoMigration()) {
            navigator.replaceFragment(NewOwnersManualFragment.newInstance(false));
        } else {
            if (viewModel.hasPendingVehicles()) {
                setHomeButtonEnabled(false);
            } else {
                setHomeButtonEnabled(true);
            }
        }
    }

    /**
     * Cancels any pending launch. 500 ms later, on the main thread, it closes the current message
     * dialog and starts the migration screen. The activity starts it with request code 1, so the
     * result goes to the activity's onActivityResult and not to this fragment's.
     */
    private void scheduleVideoMigration() {
        if (migrationSubscription != null && !migrationSubscription.isDisposed()) {
            migrationSubscription.dispose();
        }

        migrationSubscription = io.reactivex.Observable.just(1)
                .delay(FOREGROUND_START_DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(delay -> {
                    dismissDialog();
                    androidx.fragment.app.FragmentActivity activity = requireActivity();
                    if (activity != null) {
                        Intent intent = VideoMigrationActivity.Factory.newIntent(activity);
                        activity.startActivityForResult(intent, VIDEO_MIGRATION_REQUEST_CODE);
                        activity.overridePendingTransition(R.anim.slide_up_enter, R.anim.slide_up_exit);
                    }
                }, Timber::e);
    }

    /**
     * Only the three subscriptions kept in fields are disposed here; they span the fragment's
     * life, not the view's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (migrationSubscription != null) {
            migrationSubscription.dispose();
        }

        if (vehiclesSubscription != null) {
            vehiclesSubscription.dispose();
        }

        if (privacySubscription != null) {
            privacySubscription.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // createContent builds new rows when the view comes back, so the old ones are released.
        viewModel.releaseVehicles();
    }

    /**
     * The privacy subscription lives as long as the fragment, so it is released in onDestroy and
     * not with the view.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Injection must come first, because checkPrivacyPolicy and createContent read the injected
     * stores. garageEvents is created before observeGarageEvents subscribes to it and before
     * createContent hands it to the view model. Without a navigator, for example after the system
     * recreates the fragment, the host activity is used and must implement FragmentNavigator or
     * the cast throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriversGuideApplication.appComponentOf(requireContext()).injectGarageFragment(this);
        if (Country.isAccountAvailable()) {
            checkPrivacyPolicy();
        }

        // One background thread per fragment instance, used for manual removal.
        executor = Executors.newSingleThreadExecutor();
        garageEvents = new GarageViewModel2();
        observeGarageEvents();
        readMigrationArguments();

        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean("show_back_button", true);
        }
        if (navigator == null) {
            navigator = (FragmentNavigator) requireActivity();
        }
        DeviceUtils.restoreSystemUi(requireActivity());
    }

    /**
     * While an update runs, back sends the whole task to the background instead of leaving. With
     * vehicles listed but no manual stored, back finishes the activity.
     */
    @Override
    protected void handleBackPress() {
        if (viewModel.isManualUpdateInProgress()) {
            requireActivity().moveTaskToBack(true);
        } else if (viewModel.hasPendingVehicles()) {
            requireActivity().finish();
        } else {
            super.handleBackPress();
        }
    }

    @Override
    protected boolean hasUpNavigation() {
        return showBackButton;
    }

    @Override
    protected ToolbarViewModel createViewModel() {
        return new ToolbarViewModel(requireContext(), getString(R.string.settings_headline));
    }

    /**
     * Stored consents are read once, before subscribing, and every later policy is compared with
     * that snapshot. A successful result whose policy needs consent opens the acceptance screen,
     * and failures are dropped. Any earlier subscription is disposed first, so repeated calls
     * leave one observer, and it exists before fetchPolicy runs, so the fetch's emission reaches
     * it.
     */
    void checkPrivacyPolicy() {
        List consents = privacyPolicyManager.getStoredConsents();

        if (privacySubscription != null) {
            privacySubscription.dispose();
        }

        privacySubscription = privacyPolicyManager.getPolicySubject()
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        PrivacyPolicy policy = result.getData();
                        if (PrivacyConsentManager.Companion.needsConsent(consents, policy)) {
                            viewModel.openPolicyAcceptance();
                        }
                    }
                }, Timber::e);

        privacyPolicyManager.fetchPolicy();
    }

    /**
     * Does nothing without VINs. Otherwise it queues removal of all stored manuals on the
     * background thread, marks the migration started so that handleUpdateTerminated reacts, and
     * publishes the VINs to the hub.
     */
    public void startVideoMigration() {
        if (migrationVins == null) {
            return;
        }

        loadVehiclesInBackground();
        viewModel.markMigrationStarted();
        garageEvents.publishVinsToUpdate(migrationVins);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The edit item counts as handled even when a running update keeps edit mode off.
        if (itemId == R.id.menu_item_edit) {
            if (!viewModel.isManualUpdateInProgress()) {
                viewModel.startEditMode();
            }
            return true;
        } else if (itemId == R.id.menu_item_delete) {
            onDeleteClicked();
            return true;
        } else if (itemId == android.R.id.home) {
            handleHomePressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static GarageFragment newInstance(FragmentNavigator navigator) {
        GarageFragment fragment = new GarageFragment();
        fragment.navigator = navigator;
        return fragment;
    }

    /**
     * The VIN list is kept in the arguments, so it survives recreation; onCreate reads it back and
     * schedules the migration.
     */
    public static GarageFragment newMigrationInstance(ArrayList<String> migrationVins, FragmentNavigator navigator) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_MIGRATION_VINS, migrationVins);
        GarageFragment fragment = new GarageFragment();
        fragment.navigator = navigator;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs each time the view is built and creates a fresh GarageViewModel, so its row list starts
     * empty.
     */
    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_garage, container, false);
        viewModel = new GarageViewModel(requireContext(), manualRepository, bookmarkRepository, metadataLoader, garageEvents,
                downloadService, accountRepository, accountManager);
        binding.setViewModel(viewModel);

        Customer customer = accountRepository.getCustomer();
        List<String> vins;
        VehiclesList userVehicles = customer != null ? customer.getVehicles() : null;
        // With account support and a customer vehicle list, the VINs come from the account,
        // filtered by ManualFilters. Otherwise they are the VINs of stored manuals, read with
        // blockingGet on the calling thread.
        if (userVehicles != null && Country.isAccountAvailable()) {
            vins = ManualFilters.Companion.vehicleVinsForBrand(userVehicles.getVehicles(), migrationEnabled);
        } else {
            vins = new ArrayList<>();

            for (Manual manual : manualRepository.manualList().blockingGet()) {
                vins.add(manual.getVin());
            }
        }

        // A demo VIN is appended only when a stored manual matches it and it is not already
        // listed, so no demo appears twice; for example, account VINs [A] plus a stored demo D
        // give [A, D].
        for (Integer demoVin : BrandStrings.demoVinIdList()) {
            String demoVehicleVin = requireContext().getString(demoVin);
            if (manualRepository.hasManualWithSuffix(demoVehicleVin).blockingGet() && !vins.contains(demoVehicleVin)) {
                vins.add(demoVehicleVin);
            }
        }

        viewModel.loadVehicles(vins);


        // A manual chosen in any row reaches onManualSelected through the subject all rows share.
        viewModel.getManualSelections()
                .subscribe(this::onManualSelected,
                        t -> Timber.e(t, "Failed to update manual selection"));

        // createContent runs again for a rebuilt view, so the previous vehicle-event subscription
        // is dropped before a new one is made.
        if (vehiclesSubscription != null && !vehiclesSubscription.isDisposed()) {
            vehiclesSubscription.dispose();
        }
        vehiclesSubscription = viewModel.downloadStateObservable
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On success the selected vehicles leave the list at once. 800 ms later edit
                    // mode ends and navigation is checked again, which swaps to the new owner's
                    // manual screen when nothing is listed or stored.
                    if (result.isSuccess()) {
                        removeSelectedVehicles();
                        io.reactivex.Observable.timer(800L, TimeUnit.MILLISECONDS)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(t -> {
                                    viewModel.setEditMode(false);
                                    updateToolbarNavigation();
                                }, Timber::e);
                    } else {
                        Throwable error = result.getError();
                        Timber.e(error);
                        // HttpException and NullPointerException results show the no-network
                        // dialog; other failures are only logged.
                        if (error instanceof HttpException || error instanceof NullPointerException) {
                            NoNetworkDialogKt.showNoNetworkDialog(this, null);
                        }

                    }
                }, t -> {
                    // A stream error ends this subscription; only an unknown host shows the
                    // dialog.
                    Timber.e(t);

                    if (t instanceof UnknownHostException) {
                        NoNetworkDialogKt.showNoNetworkDialog(this, null);
                    }
                });
        return binding.getRoot();
    }

    /**
     * The FAB opens the new owner's manual, which the view model blocks during an update. Image
     * migration errors only redraw the list, bound to the view's lifecycle. A VIN already held by
     * VinHolder opens the new owner's manual straight away.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.fab.setOnClickListener(v -> viewModel.openOwnersManual());

        CosyImageMigrator.INSTANCE.getErrorMessages().observe(getViewLifecycleOwner(), errors -> {
            if (errors == null) {
                return;
            }
            viewModel.getVehicleList().notifyDataSetChanged();
        });

        if (VinHolder.getInstance().hasVin()) {
            viewModel.openOwnersManual();
        }
    }

    /**
     * Selects the manual by its VIN and leaves the garage; when the garage has no back button,
     * HomeActivity is started before navigating back.
     */
    private void onManualSelected(Manual manual) {
        manualRepository.selectManual(manual.getVin());

        if (!showBackButton) {
            startActivity(HomeActivity.createIntent(requireContext()));
        }

        navigator.navigateBack();
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        // Without this call the framework would never call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_garage, menu);

        // The subscription must come after inflation: the edit-mode subject replays its current
        // value at once, and setEditMode looks up menu items that must already exist.
        viewModel.getEditModeState()
                .subscribe(this::setEditMode, t -> Timber.e(t, "Error toggling garage edit mode"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the delete confirmation dialog
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {

            boolean deleteVehicles = data.getBooleanExtra("delete_download", false);
            boolean deleteVehiclesFronAccount = data.getBooleanExtra("delete_from_account", false);
            if (deleteVehiclesFronAccount) {
                deleteFromAccount();
                deleteSelectedVehicles();
            } else if (deleteVehicles) {
                deleteSelectedVehicles();
                viewModel.setEditMode(false);
                updateToolbarNavigation();
            }

        }
    }

    private void showMetadataError(MetadataException exception) {
        if (isAdded()) {
            dismissDialog();

            // The exception builds the message text for the current context.
            currentDialog = MessageDialogFragment.newInstance(exception.buildMessage(requireContext()));
            currentDialog.show(getFragmentManager(), "download_metadata_error");
        }
    }

    /**
     * Argument key for the migration VIN list.
     */
    private static final String EXTRA_MIGRATION_VINS = "video_migration_vins_to_update";
    /**
     * Delay before the migration screen starts.
     */
    private static final long FOREGROUND_START_DELAY_MS = 500;
    /**
     * Differs from request code 0, which the delete confirmation dialog uses.
     */
    private static final int VIDEO_MIGRATION_REQUEST_CODE = 1;

    /**
     * Resolves the three color resources. Text and background go to the toolbar view model, and
     * the status bar color is set only on Lollipop and later, where the window API exists.
     */
    private void applyToolbarColors(int selectedTextColor, int selectedStatusBarColor, int selectedBackgroundColor) {
        int textColor = androidx.core.content.ContextCompat.getColor(requireContext(), selectedTextColor);
        int statusBarColor = androidx.core.content.ContextCompat.getColor(requireContext(), selectedStatusBarColor);
        int backgroundColor = androidx.core.content.ContextCompat.getColor(requireContext(), selectedBackgroundColor);
        getViewModel().setTitleColor(textColor);
        getViewModel().setBackgroundColor(backgroundColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
