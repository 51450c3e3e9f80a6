/*
 * Backs one vehicle row in the garage and exposes bindable texts, colors, images and visibilities
 * derived from the vehicle, its VIN and the locally stored manual. It also copies the VIN and
 * downloads or updates the manual. Setters inject the store, downloader, download registry, manual
 * subject and selected set, and observeGarageEvents wires the row to garage-wide streams. A
 * download fetches metadata, decides whether a new setup is needed, starts the setup service and
 * follows its progress stream to completion or failure, switching the updating state and the
 * garage edit mode along the way.
 */
package com.sysalio.driversguide.ui.garage.items;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.api.account.Extension;
import com.sysalio.driversguide.model.api.account.Parameter;
import com.sysalio.driversguide.model.api.account.Vehicle;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.service.ManualSetupService;
import com.sysalio.driversguide.ui.garage.GarageViewModel2;
import com.sysalio.driversguide.util.BitmapCache;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.CacheUpdateListener;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.DownloadErrorCode;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

@SuppressLint("CheckResult")
public class VehicleViewModel extends BaseObservable implements CacheUpdateListener {
    /**
     * Holds the copy-VIN timer and the garage event subscriptions; release clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Context context;
    /**
     * Filled from the locale tag and sent with the VIN on each metadata lookup.
     */
    private final String deviceId;
    /**
     * Progress sink for the row's download bar; its stop-request stream cancels a running
     * download.
     */
    private final GarageStatus downloadProgress;
    private ManualStore manualRepository;
    /**
     * Manual stored for the current VIN, refreshed by loadManual; null when the store has none.
     */
    private Manual manual;
    private Vehicle vehicle;
    private String vin;
    private boolean downloading;
    private boolean updating;
    /**
     * True while the two-second copied feedback is showing; it also stops a second timer from
     * starting.
     */
    private boolean vinCopied;
    /**
     * Set owned by the caller; setSelected adds to and removes from it directly.
     */
    private Set<Vehicle> selectedVehicles;
    private boolean selectable;
    private DownloadRegistry downloadService;
    /**
     * Set only while a setup download started by this row runs; doFinally in downloadManual reads
     * it to decide whether to clear updating.
     */
    private UUID downloadId;
    private Disposable downloadSubscription;
    private Subject<Manual> manualSubject;
    /**
     * Mirrors the garage loading state; while it is true, row taps and download taps are ignored.
     */
    private boolean grayedOut;
    private GarageViewModel2 garageEvents;
    private VehicleInfoLoader manualDownloader;

    /**
     * Collaborators are not set here; the setters and observeGarageEvents must run before the row
     * is bound or tapped, because most getters and handlers dereference them.
     */
    public VehicleViewModel(Context context) {
        this.context = context;
        this.deviceId = DeviceUtils.getLocaleTag();

        downloadProgress = new GarageStatus();

        // Registers with the shared bitmap cache; release removes the listener.
        BitmapCache.INSTANCE.addListener(this);

        // Only a true value stops the download; false emissions are ignored.
        downloadProgress.getStopRequests().subscribe(loading -> {
            if (loading) {
                stopDownload();
            }
        }, throwable -> timber.log.Timber.e(throwable, "Error retrieving download status"));
    }

    /**
     * Tears down a finished, failed or cancelled download: it drops the progress subscription,
     * frees the id in the registry, clears updating and zeroes the bar. It expects a download to
     * have been started and observed.
     */
    private void resetDownload() {
        downloadSubscription.dispose();
        downloadService.releaseFromUi(downloadId);
        downloadId = null;
        setUpdating(false);
        updateProgress(0);
    }

    private void observeDownloadProgress() {
        // A null stream from the registry means there is no progress to follow.
        if (downloadService.observeProgress(downloadId) == null) {
            return;
        }

        downloadSubscription = downloadService.observeProgress(downloadId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(progress -> {
                    updateProgress(progress);

                    // A value of 1000 counts as completion. The download is reset, the garage is
                    // told it succeeded, the manual is reloaded and every binding refreshes, and
                    // then the new manual's bitmap is cached.
                    if (progress == 1000) {
                        resetDownload();
                        garageEvents.setProgress(true);
                        loadManual();
                        notifyChange();

                        if (manual != null && context != null) {
                            BitmapCache.INSTANCE.cacheBitmap(manual, context);
                        }
                    }
                }, throwable -> {
                    // On failure the same reset runs, and the garage leaves edit mode instead of
                    // receiving a progress result.
                    resetDownload();
                    timber.log.Timber.e(throwable, "Error setting up manual");
                    garageEvents.exitEditMode();
                });
    }

    private void stopDownload() {
        // Does nothing unless a download is running. Otherwise it signals cancel through the
        // registry, resets, and passes false to the garage's setProgress.
        if (downloadId != null) {
            downloadService.getCancelSubject(downloadId).onNext(true);
            resetDownload();
            garageEvents.setProgress(false);
        }
    }

    /**
     * Fetches metadata for the VIN. Updating turns on at subscription, and doFinally turns it off
     * again unless startManualSetup has started a download, whose own reset clears it later.
     * Errors go to onDownloadError.
     */
    private void downloadManual() {
        manualDownloader.loadStatus(vin, deviceId)
                .doOnSubscribe(disposable -> setUpdating(true))
                .doFinally(() -> {
                    if (downloadId == null) {
                        setUpdating(false);
                    }
                })
                .subscribe(this::startManualSetup,
                        throwable -> onDownloadError(throwable));
    }

    /**
     * Notifies two bound properties by their generated data-binding ids.
     */
    private void setDownloading(boolean downloading) {
        this.downloading = downloading;
        notifyPropertyChanged(138);
        notifyPropertyChanged(148);
    }

    @Bindable
    public String getSubtitle() {
        // A demo VIN shows a fixed subheadline instead of the raw VIN.
        if (BrandStrings.isDemoVin(context, vin)) {
            return context.getString(R.string.settings_car_demo_subheadline);
        }
        return vin;
    }

    @Bindable
    public boolean isSelected() {
        // Membership is tested with the vehicle object, so it depends on Vehicle's equals and
        // hashCode.
        return selectedVehicles.contains(vehicle);
    }

    public void copyVin() {
        // The clipboard is written on every tap, with the model name as the clip label, but the
        // feedback timer starts only when none is running.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(vehicle.getModel(), vin);
        clipboard.setPrimaryClip(clip);

        if (vinCopied) {
            return;
        }

        // Show the "copied" state for two seconds, then switch back.
        disposables.add(io.reactivex.Observable.fromCallable((Callable<Boolean>) () -> {
            // The flag is raised and three bound ids are notified here, then lowered and the same
            // ids notified after the timer, so the copied state lasts one timer period.
            vinCopied = true;
            notifyPropertyChanged(28);
            notifyPropertyChanged(29);
            notifyPropertyChanged(27);
            return true;
        }).concatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<Boolean, ObservableSource>) ignored -> io.reactivex.Observable.timer(2L, TimeUnit.SECONDS)))
                .concatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<Long, ObservableSource>) tick -> {
                    vinCopied = false;
                    notifyPropertyChanged(28);
                    notifyPropertyChanged(29);
                    notifyPropertyChanged(27);
                    return io.reactivex.Observable.just(Integer.valueOf(1));
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                }, (Consumer<Throwable>) timber.log.Timber::e));
    }

    /**
     * Both tap handlers drop the tap while grayedOut is set.
     */
    public void onClick() {
        if (!grayedOut) {
            handleClick();
        }
    }

    public void onDownloadClick() {
        if (!grayedOut) {
            downloadManual();
        }
    }

    /**
     * Blocks the calling thread on two store lookups, an existence check and then the fetch; the
     * manual becomes null whenever the store has none for this VIN.
     */
    public void loadManual() {
        if (manualRepository.hasManualWithSuffix(vin).blockingGet()) {
            manual = manualRepository.findManual(vin).blockingGet();
        } else {
            manual = null;
        }
    }

    void handleClick() {
        // In selection mode a tap toggles this vehicle in the selected set. Otherwise it publishes
        // the cached manual to the manual subject, but only when the store holds one for the VIN.
        if (selectable) {
            setSelected(!isSelected());
        } else {
            if (manualRepository.hasManualWithSuffix(vin).blockingGet()) {
                manualSubject.onNext(manual);
            }
        }
    }

    public void setVin(String vin) {
        // The manual is reloaded before notifyChange so every binding reads the manual that
        // matches the new VIN.
        this.vin = vin;
        loadManual();
        notifyChange();
    }

    @Bindable
    public int getVinVisibility() {
        // The VIN line is hidden for demo VINs and in selection mode.
        return !BrandStrings.isDemoVin(context, vin) && !selectable ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public ImageView.ScaleType getImageScaleType() {
        // A missing manual, or one without a validity file, gives a cropped fill; a manual with a
        // validity file is fitted inside the view.
        if (manual == null) {
            return ImageView.ScaleType.CENTER_CROP;
        }

        return manual.hasValidityFile(context) ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP;
    }

    @Bindable
    public String getIntegrationLevelText() {
        // Uses the cached manual field, so loadManual must have run since the VIN last changed.
        if (manualRepository.hasManualWithSuffix(vin).blockingGet()) {
            return "integrationLevel:  " + manual.getIntegrationLevel();
        }

        return "";
    }

    public String getVin() {
        return vin;
    }

    @Bindable
    public String getTbidText() {
        if (manualRepository.hasManualWithSuffix(vin).blockingGet()) {
            return "tbid:  " + manual.getTbid();
        }

        return "";
    }

    @Bindable
    public int getButtonTextColor() {
        int color = grayedOut ? R.color.disabled_gray : R.color.color_flat_button_text;
        return androidx.core.content.ContextCompat.getColor(context, color);
    }

    public GarageStatus getDownloadProgress() {
        return downloadProgress;
    }

    @Bindable
    public String getDownloadButtonText() {
        // Order matters: downloading without updating shows the progress label, updating comes
        // next, and only then does a stored manual choose between download and update. For
        // example, downloading=true and updating=true gives the updating label.
        if (downloading && !updating) {
            return context.getString(R.string.settings_car_specific_download_progress);
        } else if (updating) {
            return context.getString(R.string.updating_manual);
        } else if (!manualRepository.hasManualWithSuffix(vin).blockingGet()) {
            return context.getString(R.string.download_manual);
        } else {
            return context.getString(R.string.settings_car_specific_btn_update);
        }
    }

    @Bindable
    public Drawable getBrandDrawable() {
        // The vehicle's brand code is tried first and the stored manual's brand second; with
        // neither, the row shows no logo.
        Brand brand = Brand.fromCode(vehicle.getBrand());

        if (brand == null) {
            if (manual != null && manual.getBrand() != null) {
                brand = manual.getBrand();
            } else {
                return null;
            }
        }

        int drawableId = Brand.getVehicleLogoRes(brand);

        return androidx.core.content.ContextCompat.getDrawable(context, drawableId);
    }

    @Bindable
    public int getSelectionVisibility() {
        return selectable ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getUpdatingVisibility() {
        return !selectable && updating ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getProgressVisibility() {
        // Always GONE, so this binding never shows the progress bar.
        return View.GONE;
    }

    @Bindable
    public RequestCreator getVehicleImage() {
        // With no manual the gray placeholder is used. A manual with a validity file uses the
        // cached bitmap only if the store still holds the manual and the cache has one for the
        // VIN, otherwise the placeholder. Any other manual loads its own car image.
        boolean hasBitmap = BitmapCache.INSTANCE.hasBitmap(vin);

        if (manual == null) {
            return Picasso.get().load(R.drawable.placeholder_gray);
        }

        if (manual.hasValidityFile(context)) {
            if (manualRepository.hasManualWithSuffix(vin).blockingGet() && hasBitmap) {
                return BitmapCache.INSTANCE.loadBitmap(vin);
            } else {
                return Picasso.get().load(R.drawable.placeholder_gray);
            }
        } else {
            return manual.loadCarImage(context);
        }
    }

    @Bindable
    public String getModelName() {
        // A stored manual's description wins. Otherwise the first extension parameter, in the
        // collection's iteration order, gives the name, and the vehicle model is used when there
        // are no parameters.
        if (manualRepository.hasManualWithSuffix(vin).blockingGet()) {
            return manual.getDescriptionText();
        }

        Extension details = vehicle.getExtension();

        if (details == null || details.getParameters() == null || details.getParameters().isEmpty()) {
            return vehicle.getModel();
        } else {
            Collection<Parameter> values = details.getParameters();
            Parameter parameter = new ArrayList<>(values).get(0);
            String name = parameter.getValue();

            if (name == null || !name.contains("\u00A0")) {
                return name;
            }

            name = name.replace("\u00A0", " ");
            return name;
        }
    }

    @Bindable
    public int getActionVisibility() {
        // Actions show only when the row is not selectable, not updating and not downloading.
        return !selectable && !updating && !downloading ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getDetailsVisibility() {
        return selectable ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getCopyTextColor() {
        int color = vinCopied ? R.color.disabled_gray : R.color.color_flat_button_text;
        return androidx.core.content.ContextCompat.getColor(context, color);
    }

    private void onDownloadError(Throwable throwable) {
        // Each error is first reported in its raw form. An unknown host shows a local OK dialog
        // with the connection message tagged by its code and stops there. Every other error
        // becomes a MetadataException whose kind depends on whether the device is online; it is
        // then reported again and passed to the garage.
        AnalyticsTracker.INSTANCE.reportThrowable(throwable, DownloadErrorCode.VehicleVMDownloadErrorOriginal);

        if (throwable instanceof UnknownHostException) {
            DownloadErrorCode errorCode = DownloadErrorCode.VehicleVMMDownloadUnknownHost;

            String errorMessage = errorCode.withErrorCode(context.getString(R.string.popup_connectionproblem_main_content));
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);

            alertDialogBuilder.setMessage(errorMessage);
            alertDialogBuilder.setPositiveButton(R.string.btn_label_ok, (dialog, which) -> dialog.dismiss());
            alertDialogBuilder.show();

            AnalyticsTracker.INSTANCE.reportThrowable(throwable, errorCode);
            return;
        }

        MetadataException exception;
        if (throwable instanceof HttpException) {
            timber.log.Timber.e(throwable, "Failed to download metadata, http error");
            if (DeviceUtils.isNetworkConnected(context)) {
                exception = new MetadataException(MetadataException.ErrorType.ERROR_DOWNLOAD, DownloadErrorCode.VehicleVMDownloadHttpNetworkUp);
            } else {
                exception = new MetadataException(MetadataException.ErrorType.ERROR_INTERNET_CONNECTION, DownloadErrorCode.VehicleVMDownloadHttpNetworkDown);
            }
        } else if (throwable instanceof IOException) {
            timber.log.Timber.e(throwable, "Failed to download metadata, IO error");
            if (DeviceUtils.isNetworkConnected(context)) {
                exception = new MetadataException(MetadataException.ErrorType.ERROR_DOWNLOAD, DownloadErrorCode.VehicleVMDownloadIoNetworkUp);
            } else {
                exception = new MetadataException(MetadataException.ErrorType.ERROR_INTERNET_CONNECTION, DownloadErrorCode.VehicleVMDownloadIoNetworkDown);
            }
        } else {
            // An incoming MetadataException keeps its error type and only gets this row's
            // formatter, so the report below uses that code.
            if (!(throwable instanceof MetadataException)) {
                timber.log.Timber.e(throwable, "Failed to download metadata, unknown error");
                exception = new MetadataException(MetadataException.ErrorType.ERROR_UNKNOWN, DownloadErrorCode.VehicleVMDownloadUnknown);
            } else {
                exception = (MetadataException) throwable;
                MetadataException.ErrorType errorType = exception.getErrorType();
                exception.setMessageFormatter(DownloadErrorCode.VehicleViewModelDownloadMetadataDownloadFailed);
                timber.log.Timber.e(throwable, "Metadata parsing failed with error: %s", errorType);
            }
        }

        AnalyticsTracker.INSTANCE.reportThrowable(exception, exception.getMessageFormatter());
        garageEvents.publishMetadataError(exception);
    }

    public void setManualRepository(ManualStore manualRepository) {
        this.manualRepository = manualRepository;
    }

    public void setUpdating(boolean updating) {
        // Repeated calls with the same value are ignored, so the garage edit mode changes only on
        // real transitions; observeGarageEvents must have run first.
        if (updating == this.updating) {
            return;
        }

        this.updating = updating;
        garageEvents.setEditMode(updating);
        notifyPropertyChanged(148);
        notifyPropertyChanged(143);
        notifyPropertyChanged(138);
    }

    private void setGrayedOut(boolean grayedOut) {
        // Unchanged values are ignored; a change notifies one bound property.
        if (grayedOut == this.grayedOut) {
            return;
        }

        this.grayedOut = grayedOut;
        notifyPropertyChanged(137);
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
        // Takes the VIN from the vehicle but, unlike setVin, does not reload the manual.
        this.vin = vehicle.getVin();
        notifyChange();
    }

    public void setSelected(boolean selected) {
        // Acts directly on the shared set; adding a vehicle that is already selected, or removing
        // one that is absent, leaves the set unchanged.
        if (selected) {
            selectedVehicles.add(vehicle);
        } else {
            selectedVehicles.remove(vehicle);
        }

        notifyPropertyChanged(147);
    }

    @Bindable
    public String getCopyButtonText() {
        return vinCopied ? context.getString(R.string.copy_vin_button_copied) : context.getString(R.string.copy_vin_button);
    }

    @Bindable
    public Drawable getCopyIcon() {
        int drawable = vinCopied ? R.drawable.ic_accessory_checkmark : R.drawable.ic_copy;
        return androidx.core.content.ContextCompat.getDrawable(context, drawable);
    }

    /**
     * Called with the adapter's selection mode on every bind by the view holder.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyPropertyChanged(142);
        notifyPropertyChanged(149);
    }

    public void setManualDownloader(VehicleInfoLoader manualDownloader) {
        this.manualDownloader = manualDownloader;
    }

    public void observeGarageEvents(GarageViewModel2 garageViewModel) {
        // The garage model is stored before subscribing because the handlers and setUpdating call
        // back into it. All four subscriptions go into disposables, which release clears.
        this.garageEvents = garageViewModel;

        // Every update batch marks this row as downloading, but only rows whose VIN is in the
        // batch fetch metadata.
        disposables.add(garageViewModel.getVinsToUpdate().subscribe(vins -> {
            if (vins.contains(vin)) {
                downloadManual();
            }

            setDownloading(true);
        }, throwable -> timber.log.Timber.e(throwable, "Failed updating manual.")));

        disposables.add(garageViewModel.getRefreshRequests().subscribe(ignored -> {
            // A refresh request clears downloading and cancels any running download.
            setDownloading(false);
            stopDownload();
        }, throwable -> timber.log.Timber.e(throwable, "Failed to stop manual update.")));

        // The loading state drives grayedOut, which disables taps while it is true.
        disposables.add(garageViewModel.getLoadingState().subscribe(this::setGrayedOut,
                throwable -> timber.log.Timber.e(throwable, "Failed to change navigation gray out.")));

        disposables.add(garageViewModel.getFinishRequests().subscribe(ignored -> setDownloading(false),
                throwable -> timber.log.Timber.e(throwable, "Failed to set video migration completed.")));
    }

    /**
     * Ends this row's garage-event subscriptions and bitmap-cache listening; a running download
     * (downloadSubscription) keeps going.
     */
    public void release() {
        disposables.clear();
        BitmapCache.INSTANCE.removeListener(this);
    }

    public void setDownloadService(DownloadRegistry downloadService) {
        this.downloadService = downloadService;
    }

    public void setManualSubject(Subject<Manual> manualSubject) {
        this.manualSubject = manualSubject;
    }

    public void setSelectedVehicles(Set<Vehicle> selected) {
        // Replaces the selection set that isSelected and setSelected use, and notifies one bound
        // property.
        this.selectedVehicles = selected;
        notifyPropertyChanged(147);
    }

    private void updateProgress(int progress) {
        downloadProgress.setProgress(progress);
    }

    private void startManualSetup(ManualMetadata manualMetadata) {
        timber.log.Timber.d("Manual metadata successful: %s", manualMetadata);
        String url = manualMetadata.getAssetUrl();

        // A new setup runs when no manual is stored, when the metadata version differs from the
        // stored tbid, or when the asset URL sorts after the stored integration level as a string.
        // With no stored level, any non-empty URL counts. For example, level "b" with URL "c"
        // downloads, while URL "a" does not.
        String integrationLevel = manual != null ? manual.getIntegrationLevel() : "";
        boolean update = integrationLevel.isEmpty() ? !url.isEmpty() : url.compareTo(integrationLevel) > 0;
        boolean noManual = this.manual == null;
        boolean versionChanged = this.manual != null && !manualMetadata.getVersion().equals(this.manual.getTbid());

        if (noManual || versionChanged || update) {
            // The id is set before observeDownloadProgress and before doFinally in downloadManual
            // runs, which keeps updating on while the service works.
            downloadId = downloadService.newDownloadId();
            Intent intent = ManualSetupService.createIntent(context, downloadId, vin, manualMetadata);
            context.startService(intent);
            observeDownloadProgress();
        } else {
            // When nothing needs downloading, the garage just reloads its data.
            garageEvents.reloadData();
        }
    }

    @Override
    public void onBitmapsChanged() {
        notifyPropertyChanged(144);
    }
}
