/*
 * Holds the garage state for data binding: the rows as VehicleViewModel objects, the set of
 * selected vehicles, the edit-mode subject and a count of running manual updates. loadVehicles
 * builds one row per VIN and gives each the same selection set, manual subject and event hub, so
 * rows share selection state and report chosen manuals through one subject. The fragment reads the
 * edit-mode subject for its toolbar, and the update count, taken from the hub's edit-mode stream,
 * drives the hub's loading flag. Deletion removes stored manuals and bookmarks, and account
 * removal goes through AccountManager.
 */
package com.sysalio.driversguide.ui.garage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.net.ApiResult;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.model.api.account.Vehicle;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceActivity;
import com.sysalio.driversguide.ui.garage.items.VehicleAdapter;
import com.sysalio.driversguide.ui.garage.items.VehicleViewModel;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualActivity;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.Country;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("CheckResult")
public class GarageViewModel extends BaseObservable {
    private final Context context;
    private final BehaviorSubject<Manual> manualSelectionSubject;
    /**
     * Edit-mode state, starting at false; as a BehaviorSubject it gives each new subscriber the
     * current value at once.
     */
    private final BehaviorSubject<Boolean> grayOutSubject;
    /**
     * The same set object is handed to every row through setSelectedVehicles; it is cleared
     * whenever edit mode ends.
     */
    private final Set<Vehicle> selectedVehicles;
    private final ArrayList<VehicleViewModel> vehicleItems;
    private final ManualStore manualRepository;
    private final BookmarkStore bookmarkRepository;
    private final VehicleInfoLoader metadataLoader;
    private final DownloadRegistry downloadService;
    private final CustomerStore accountRepository;
    private final AccountManager accountManager;
    private final VehicleAdapter vehicleList;
    private final GarageViewModel2 garageEvents;
    /**
     * Taken from AccountManager's vehicle events; the fragment observes it for the results of
     * account changes.
     */
    Subject<ApiResult> downloadStateObservable;
    /**
     * Net count of true edit-mode emissions from the hub, never below zero; above zero means a
     * manual update is in progress.
     */
    private int manualUpdateCount;
    /**
     * Set by markMigrationStarted and cleared only by endMigration.
     */
    private boolean migrationStarted;

    GarageViewModel(Context context, ManualStore manualRepository, BookmarkStore bookmarkRepository,
                    VehicleInfoLoader metadataLoader, GarageViewModel2 garageEvents,
                    DownloadRegistry downloadService, CustomerStore accountRepository,
                    AccountManager accountManager) {
        this.context = context;
        this.manualRepository = manualRepository;
        this.bookmarkRepository = bookmarkRepository;
        this.metadataLoader = metadataLoader;
        this.garageEvents = garageEvents;
        this.downloadService = downloadService;
        this.accountRepository = accountRepository;
        this.accountManager = accountManager;
        vehicleList = new VehicleAdapter();
        vehicleItems = new ArrayList<>();
        selectedVehicles = new HashSet<>();
        grayOutSubject = BehaviorSubject.createDefault(false);
        manualSelectionSubject = BehaviorSubject.create();
        downloadStateObservable = accountManager.getVehicleEvents();
        manualUpdateCount = 0;
        // Counting starts here, so a view model built for a rebuilt view starts again at zero.
        observeManualUpdates();
    }

    /**
     * Each selected vehicle with a stored manual loses its bookmarks first and then the manual.
     * Its row is dropped only for a demo VIN or where accounts are unavailable; account vehicles
     * stay listed.
     */
    private void deleteVehicles() {
        for (Vehicle selectedVehicle : selectedVehicles) {
            if (manualRepository.hasManualWithSuffix(selectedVehicle.getVin()).blockingGet()) {
                bookmarkRepository.removeBookmarksForManual(selectedVehicle.getVin());
                manualRepository.removeManualById(context, selectedVehicle.getVin());
            }

            if (BrandStrings.isDemoVin(context, selectedVehicle.getVin()) || !Country.isAccountAvailable()) {
                removeVehicle(selectedVehicle.getVin());
            }
        }

        vehicleList.notifyDataSetChanged();
    }

    /**
     * Example: true, true, false, false gives 1, 2, 1, 0; loading turns on at the first true and
     * off at the final 0. An extra false at 0 is clamped back to 0 and sets loading to false
     * again.
     */
    private void observeManualUpdates() {
        garageEvents.getEditModeState()
                .subscribe(isEditing -> {
                    if (isEditing) {
                        manualUpdateCount++;
                    } else {
                        manualUpdateCount--;
                    }

                    if (manualUpdateCount < 0) {
                        manualUpdateCount = 0;
                    }

                    if (manualUpdateCount == 0) {
                        garageEvents.setLoading(false);
                    } else if (isEditing && manualUpdateCount == 1) {
                        garageEvents.setLoading(true);
                    }

                    notifyPropertyChanged(3);
                }, t -> timber.log.Timber.e(t, "Failed to count number of manual updates."));
    }

    /**
     * Stops after the first match, because removing inside the for-each would throw
     * ConcurrentModificationException on the next step; later duplicates stay.
     */
    private void removeVehicle(String vin) {
        for (VehicleViewModel vehicle : vehicleItems) {
            if (vehicle.getVin().equals(vin)) {
                vehicleItems.remove(vehicle);
                break;
            }
        }
    }

    /**
     * True when at least one selected vehicle has a stored manual; each check blocks on the store.
     */
    boolean hasSelectedVehicles() {
        boolean hasDemoCar = false;
        for (Vehicle selectedVehicle : selectedVehicles) {
            if (manualRepository.hasManualWithSuffix(selectedVehicle.getVin()).blockingGet()) {
                hasDemoCar = true;
            }
        }

        return hasDemoCar;
    }

    void openPolicyAcceptance() {
        context.startActivity(PolicyAcceptanceActivity.Companion.createIntent(context));
    }

    void markMigrationStarted() {
        migrationStarted = true;
    }

    /**
     * Appends rather than replaces, so calling it twice lists every VIN twice; each row's vehicle
     * comes from findVehicle.
     */
    void loadVehicles(List<String> vins) {
        for (String vin : vins) {
            VehicleViewModel viewModel = new VehicleViewModel(context);
            viewModel.setManualRepository(manualRepository);
            viewModel.setVin(vin);
            viewModel.setManualSubject(manualSelectionSubject);
            viewModel.setSelectedVehicles(selectedVehicles);
            viewModel.setManualDownloader(metadataLoader);
            viewModel.observeGarageEvents(garageEvents);
            viewModel.setDownloadService(downloadService);
            viewModel.setVehicle(findVehicle(vin));
            vehicleItems.add(viewModel);
        }

        if (vehicleList != null) {
            getVehicleList().setItems(vehicleItems);
            vehicleList.notifyDataSetChanged();
        }
    }

    /**
     * Each row releases what it holds; the list itself stays.
     */
    void releaseVehicles() {
        for (VehicleViewModel vehicle : vehicleItems) {
            vehicle.release();
        }
    }

    Subject<Manual> getManualSelections() {
        return manualSelectionSubject;
    }


    @Bindable
    public int getProgressColor() {
        // Gray while an update runs, the brand color otherwise.
        return androidx.core.content.ContextCompat.getColor(context, isManualUpdateInProgress() ? R.color.disabled_gray : R.color.brand);
    }

    @Bindable
    public int getOverlayVisibility() {
        // Hidden in edit mode, shown otherwise.
        return grayOutSubject.getValue() ? View.GONE : View.VISIBLE;
    }

    /**
     * With accounts, a stored manual among two selected vehicles gives
     * remove_downloaded_or_delete, a single selected demo gives remove_download_prompt, and other
     * selections give delete_vehicle_prompt. Without accounts it is always remove_download_prompt.
     */
    int getDeleteTextResource() {
        return hasSelectedVehicles() && !isOnlyVehicleSelected() ?
                R.string.remove_downloaded_or_delete :
                (isOnlyVehicleSelected()) ? R.string.remove_download_prompt : R.string.delete_vehicle_prompt;
    }

    Subject<Boolean> getEditModeState() {
        return grayOutSubject;
    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new instance on every call, since a LayoutManager can be attached to only one
        // RecyclerView.
        return new LinearLayoutManager(context);
    }

    @Bindable
    public VehicleAdapter getVehicleList() {
        return vehicleList;
    }

    /**
     * Without accounts it is always true. With accounts it is true only when exactly one vehicle
     * is selected and that one is a demo; for example, {demo} gives true and {demo, X} gives
     * false.
     */
    boolean isOnlyVehicleSelected() {
        if (!Country.isAccountAvailable()) {
            return true;
        }

        boolean hasDemoVehicle = false;
        for (Vehicle vehicle : selectedVehicles) {
            if (BrandStrings.isDemoVin(context, vehicle.getVin())) {
                hasDemoVehicle = true;
            }
        }

        return selectedVehicles.size() == 1 && hasDemoVehicle;
    }

    boolean isManualUpdateInProgress() {
        return manualUpdateCount > 0;
    }

    boolean isMigrationStarted() {
        return migrationStarted;
    }

    /**
     * Rows exist but no manual is stored yet; blocks on the store.
     */
    boolean hasPendingVehicles() {
        return !vehicleItems.isEmpty() && !manualRepository.hasManuals().blockingGet();
    }

    boolean hasNoVehiclesAndNoMigration() {
        // Nothing listed and nothing stored; blocks on the store.
        return vehicleItems.isEmpty() && !manualRepository.hasManuals().blockingGet();
    }

    void openOwnersManual() {
        // Blocked while an update runs, like the edit item.
        if (!isManualUpdateInProgress()) {
            openNewOwnersManual(true);
        }
    }

    void startEditMode() {
        setEditMode(true);
    }

    void deleteSelected() {
        deleteVehicles();
    }

    void deleteSelectedFromAccount() {
        // Passes a new list built from the selection, so clearing the set when edit mode ends does
        // not change what was sent.
        accountManager.addVehicles(new ArrayList<>(selectedVehicles));
    }

    void removeSelectedFromList() {
        for (Vehicle vehicle : selectedVehicles) {
            removeVehicle(vehicle.getVin());
        }
    }

    void endMigration() {
        // Finishes only when no update is counted; otherwise the flag stays set and
        // handleUpdateTerminated can call this again on a later progress event.
        if (manualUpdateCount == 0) {
            migrationStarted = false;
            garageEvents.requestFinish();
        }
    }

    boolean hasSelection() {
        return selectedVehicles.size() > 0;
    }

    private void openNewOwnersManual(boolean fromGarage) {
        context.startActivity(NewOwnersManualActivity.createIntent(context, fromGarage));
    }

    private Vehicle findVehicle(String vin) {
        // For a non-demo VIN, with a customer and account support, the account's vehicle is
        // returned when found; otherwise a placeholder carrying only the VIN and a false flag.
        if (!vin.equals(context.getString(BrandStrings.demoVinId())) && accountRepository.getCustomer() != null && Country.isAccountAvailable()) {
            if (accountRepository.findVehicle(vin) != null) {
                return accountRepository.findVehicle(vin);
            }
        }

        return new Vehicle(null, null, vin, null, null, false, null, null);
    }

    void setEditMode(boolean isEditModeEnabled) {
        // Emits first so that the fragment's toolbar follows, then switches the adapter's
        // selection mode; leaving edit mode clears the shared selection.
        grayOutSubject.onNext(isEditModeEnabled);

        if (vehicleList != null) {
            vehicleList.setSelectionMode(isEditModeEnabled);
            vehicleList.notifyDataSetChanged();
        }

        if (!isEditModeEnabled) {
            selectedVehicles.clear();
        }

        notifyPropertyChanged(4);
    }
}
