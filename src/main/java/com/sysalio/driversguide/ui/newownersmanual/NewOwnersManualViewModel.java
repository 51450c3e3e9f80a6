/*
 * Drives the download-manual screen through data binding. The constructor links VIN validity to
 * the download button, consumes any VIN left in VinHolder, and checks whether every demo manual is
 * already stored. A download click may first ask for VIN consent, then checks the store for an
 * existing manual, then loads metadata behind a progress dialog. The result either opens
 * ManualSetupActivity, shows a language or no-manual popup, or is mapped to a MetadataException
 * shown through VinViewModel. The demo buttons feed the same check-and-download path with demo
 * VINs read from string resources.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.FragmentNavigator;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;
import com.sysalio.driversguide.model.parser.metadata.MetadataException.ErrorType;
import com.sysalio.driversguide.core.SessionTag;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.ui.home.imprint.ImprintFragment;
import com.sysalio.driversguide.ui.loading.ErrorDialogFragment;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupActivity;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinHolder;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinViewModel;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.Country;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.DownloadErrorCode;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.HttpException;

public class NewOwnersManualViewModel extends BaseObservable {

    private VehicleInfoLoader metadataLoader;
    private FragmentManager fragmentManager;
    private Context context;
    private VinViewModel manualView;
    /**
     * Mirrors VinViewModel's VIN-validity stream; the binding reads it through isDownloadVisible.
     */
    private boolean downloadVisible;
    /**
     * True only when the manual of every demo VIN is stored; it drives getHiddenVisibility.
     */
    private boolean hidden;

    private String language;

    /**
     * Set once from splashLayout in the constructor and not changed elsewhere in this class, so
     * visibility is VISIBLE on the splash layout and GONE otherwise.
     */
    private ObservableBoolean visible = new ObservableBoolean();
    @Bindable
    public ObservableInt visibility =
            new ObservableInt(visible) {
                @Override
                public int get() {

                    return visible.get() ? View.VISIBLE : View.GONE;

                }
            };

    private boolean splashLayout;
    private ManualStore vinRepository;
    private AnalyticsTracker2 tracker;
    private FragmentNavigator navigator;

    /**
     * splashLayout fixes the paddings and the initial visibility; the demo check at the end blocks
     * until every store query returns.
     */
    public NewOwnersManualViewModel(final Context context, FragmentManager fragmentManager,
            final VinViewModel manualView,
            final VehicleInfoLoader metadataLoader, final ManualStore vinRepository,
            final String language, boolean splashLayout,
            final AnalyticsTracker2 tracker,
            final FragmentNavigator navigator) {

        this.context = context;
        this.fragmentManager = fragmentManager;
        this.manualView = manualView;
        this.metadataLoader = metadataLoader;
        this.vinRepository = vinRepository;
        this.language = language;
        this.splashLayout = splashLayout;
        this.tracker = tracker;
        this.navigator = navigator;

        visible.set(splashLayout);

        // Each validity value toggles the download button, and a false value also clears any shown
        // error through setDownloadVisible.
        this.manualView.getVinValidSubject().subscribe(
                this::setDownloadVisible,
                throwable -> timber.log.Timber.e(throwable, "Error setting download button visibility"));

        // check if we already have a vin
        if (VinHolder.getInstance().hasVin()) {

            this.manualView.setVin(VinHolder.getInstance().getVin());
            setDownloadVisible(true);
            VinHolder.getInstance().clearVin();

        }

        // result is not used further
        final boolean isDefaultBrand = (Brands.defaultBrand == Brand.BMW)
                || (Brands.defaultBrand == Brand.BMWi)
                || (Brands.defaultBrand == Brand.BMWM);

        // check if demo VINs exist to hide the demo buttons
        List<Integer> demoVinIds = BrandStrings.demoVinIdList();
        // fromCallable defers the blocking queries until subscribe, and no scheduler is set, so
        // they run on the constructor's thread.
        final io.reactivex.Observable<Boolean> check = io.reactivex.Observable.fromCallable((Callable<Boolean>) () -> {

            // Starts null so the first id sets it directly. An empty list returns null, which
            // fromCallable turns into an error; setHidden is then not called and hidden stays
            // false.
            Boolean result = null;

            // hidden only if the manual of every demo VIN is present
            for (int demoVinId : demoVinIds) {

                if (result == null) {

                    result =
                            vinRepository.hasManualWithSuffix(
                                    context.getString(demoVinId)).blockingGet();

                } else {

                    // Each later query still runs when result is already false, because the call
                    // sits left of &&. For example, ids A and B with A stored and B not give true,
                    // then false.
                    result =
                            vinRepository.hasManualWithSuffix(
                                    context.getString(demoVinId)).blockingGet()
                                    && result.booleanValue();

                }

            }

            return result;

        });

        // Errors are only logged, which leaves hidden unchanged.
        check.subscribe(this::setHidden, throwable -> {

            timber.log.Timber.e(throwable, "Error setting \"download demo manual\" visibility");

        });

    }

    @SuppressLint("CheckResult")
    private void downloadManual(final String vin) {

        tracker.trackManualClosed();
        // The loader is called with this VIN and the device language. The dialog appears on
        // subscribe, and doFinally removes it once the load succeeds, fails or is disposed.
        metadataLoader.loadStatus(vin, language)
                // progress dialog
                .doOnSubscribe(disposable -> {

                    // Stops the SessionTag set through setListener, if any, before the dialog
                    // shows.
                    if (NewOwnersManualViewModel.this.listener != null) {

                        NewOwnersManualViewModel.this.listener.stop();

                    }

                    MetadataProgressDialog metadataProgress = MetadataProgressDialog.newInstance();
                    metadataProgress.show(fragmentManager, "metadata_download_progress");

                })
                .doFinally(() -> {

                        // dismiss dialog
                        Fragment dialogFragment =
                                fragmentManager.findFragmentByTag("metadata_download_progress");
                        if (dialogFragment instanceof MetadataProgressDialog) {

                            ((MetadataProgressDialog) dialogFragment).dismissAllowingStateLoss();

                        }

                     })
                // handle the result
                .subscribe(metadata -> {

                    onMetadataLoaded(vin, metadata);

                }, this::handleDownloadError);

    }

    /**
     * Maps a load failure to a MetadataException with an error type and a DownloadErrorCode,
     * reports both the mapped and the original throwable, and then shows the mapped error in
     * VinViewModel.
     */
    private void handleDownloadError(Throwable throwable) {

        MetadataException error;
        // This is tested first because UnknownHostException is an IOException and would otherwise
        // land in the IO branch.
        if (throwable instanceof UnknownHostException) {

            error = new MetadataException(ErrorType.ERROR_INTERNET_CONNECTION,
                    DownloadErrorCode.NewManualDownloadUnknownHost);

        } else if (throwable instanceof HttpException) {

            timber.log.Timber.e(throwable, "Failed to download metadata, IO error");
            // For HTTP and IO failures, connectivity at the time of the error picks a download
            // error (network up) or a connection error (network down).
            if (DeviceUtils.isNetworkConnected(context)) {

                error =
                        new MetadataException(ErrorType.ERROR_DOWNLOAD,
                                DownloadErrorCode.NewManualDownloadHttpNetworkUp);

            } else {

                error =
                        new MetadataException(ErrorType.ERROR_INTERNET_CONNECTION,
                                DownloadErrorCode.NewManualDownloadHttpNetworkDown);

            }

        } else if (throwable instanceof IOException) {

            timber.log.Timber.e(throwable, "Failed to download metadata, http error");
            if (DeviceUtils.isNetworkConnected(context)) {

                error =
                        new MetadataException(ErrorType.ERROR_DOWNLOAD,
                                DownloadErrorCode.NewManualDownloadIoNetworkUp);

            } else {

                error =
                        new MetadataException(ErrorType.ERROR_INTERNET_CONNECTION,
                                DownloadErrorCode.NewManualDownloadIoNetworkDown);

            }

        } else if (throwable instanceof NullPointerException) {

            timber.log.Timber.e(throwable, "Failed to download metadata, unknown error");
            AnalyticsTracker.INSTANCE.reportThrowable(throwable,
                    DownloadErrorCode.NewManualDownloadNullPointer);
            error =
                    new MetadataException(ErrorType.ERROR_UNKNOWN,
                            DownloadErrorCode.NewManualDownloadNullPointer);

        } else if (throwable instanceof MetadataException) {

            // A MetadataException passes through unchanged. Vehicle-not-found and wrong-VIN-format
            // also fire their tracker events before the log.
            error = (MetadataException) throwable;
            ErrorType type = error.getErrorType();
            switch (type) {

                case ERROR_VEHICLE_NOT_FOUND: {

                    tracker.trackManualOpened();
                    break;

                }

                case ERROR_WRONG_VIN_FORMAT: {

                    tracker.trackManualPaused();
                    break;

                }

                default: {

                    break;

                }

            }

            timber.log.Timber.e(throwable, "Metadata parsing failed with error: %s", type);

        } else {

            timber.log.Timber.e(throwable, "Failed to download metadata, unknown error");
            error =
                    new MetadataException(MetadataException.ErrorType.ERROR_UNKNOWN,
                            DownloadErrorCode.NewManualDownloadUnknown);

        }

        // Both reports run for every branch, so a NullPointerException is reported three times in
        // all, counting the report in its own branch.
        AnalyticsTracker.INSTANCE.reportThrowable(error, error.getMessageFormatter());
        AnalyticsTracker.INSTANCE.reportThrowable(throwable,
                DownloadErrorCode.NewManualVMDownloadErrorOriginal);

        manualView.setError(error);

    }

    /**
     * Branches on how the manual's localization matches the device. DEVICE_EN asks first and opens
     * setup only on OK, NONE only informs and opens nothing, and any other match opens setup at
     * once.
     */
    private void onMetadataLoaded(final String vin, final ManualMetadata manualMetadata) {

        timber.log.Timber.d("Manual metadata successful: %s", manualMetadata);

        if (manualMetadata.getLocalizationMatch() == ManualMetadata.LocalizationMatch.DEVICE_EN) {

            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context,
                    R.style.AlertDialogTheme);
            alertDialog.setMessage(
                    R.string.popup_nomanualfound_language);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.btn_label_ok, (dialog, which) -> {

                openManualSetup(vin, manualMetadata);

            });
            // A null listener on Cancel just closes the popup, leaving the user on this screen.
            alertDialog.setNegativeButton(R.string.btn_label_cancel, null);
            alertDialog.create().show();

        } else if (manualMetadata.getLocalizationMatch() == ManualMetadata.LocalizationMatch.NONE) {

            final String alertContent =
                    BrandStrings.formatBrandAndApp(context,
                            R.string.popup_nomanualfound_main_content);

            androidx.appcompat.app.AlertDialog.Builder noManualAvailableDialog =
                    new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogTheme);
            noManualAvailableDialog.setMessage(alertContent);
            noManualAvailableDialog.setCancelable(true);
            noManualAvailableDialog.setPositiveButton(R.string.btn_label_ok, (dialog, which) -> {

                dialog.dismiss();

            });
            noManualAvailableDialog.create().show();

        } else {

            openManualSetup(vin, manualMetadata);

        }

    }

    private void openManualSetup(String vin, ManualMetadata manualMetadata) {

        Intent settingsIntent = ManualSetupActivity.newIntent(context, vin, manualMetadata);
        context.startActivity(settingsIntent);
        tracker.trackManualCompleted();
        // Demo VINs skip the metadata event.
        if (!BrandStrings.isDemoVin(context, vin)) {

            tracker.trackManualEvent(manualMetadata);

        }

    }

    /**
     * Where the country requires consent, the download waits for Agree, and Disagree only
     * dismisses. The VIN is read from VinViewModel when Agree is pressed, not when the popup
     * opens.
     */
    private void promptSaveVinAndDownload() {

        if (Country.requiresVinConsent()) {

            String popupContent =
                    BrandStrings.formatWithLiabilityTitle(context,
                            R.string.save_vin_account_message);

            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context,
                    R.style.AlertDialogTheme);
            alertDialog.setMessage(popupContent);
            alertDialog.setPositiveButton(R.string.agree, (dialog, which) -> {

                String vin = manualView.getVin();
                checkVinAndDownload(vin);

            });
            alertDialog.setNeutralButton(R.string.disagree, (dialog, which) -> dialog.dismiss());

            androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
            dialog.show();

        } else {

            String vin = manualView.getVin();
            checkVinAndDownload(vin);

        }

    }

    /**
     * Shared by the main download button and the three demo buttons. A manual already stored for
     * this VIN shows an error dialog instead of downloading.
     */
    private void checkVinAndDownload(String vin) {

        // check if we already have the manual
        vinRepository.hasManualWithSuffix(vin).subscribe(isPresent -> {

            if (isPresent) {

                // show error message if so
                ErrorDialogFragment error =
                        ErrorDialogFragment.newInstance(com.sysalio.driversguide.china.R.string.popup_VIN_already_existing,
                                DownloadErrorCode.NewManualDownloadIfNotPresent,
                                false);
                error.show(fragmentManager, "vin_already_downloaded");

            } else {

                downloadManual(vin);

            }

        }, throwable -> timber.log.Timber.e(throwable, "Error downloading manual"));

    }

    public void onDownloadClicked() {

        promptSaveVinAndDownload();

    }

    // STRING VALUES ------------------------------------
    public String getBmwDemoVinLabel() {
        // Demo labels are read from resources again on each call.
        return context.getString(R.string.demo_vin_label_bmw);
    }

    public String getBmwiDemoVinLabel() {
        return context.getString(R.string.demo_vin_label_bmwi);
    }

    public String getBmwmDemoVinLabel() {
        return context.getString(R.string.demo_vin_label_bmwm);
    }

    // VISIBILITY BOOLEANS ------------------------------
    public int getBmwDemoVisibility() {

        // Each demo visibility getter blocks on the store query on whichever thread the binding
        // reads it; a stored manual hides that brand's demo button.
        String vinSuffix = context.getString(BrandStrings.demoVinId(Brand.BMW));
        return vinRepository.hasManualWithSuffix(vinSuffix).blockingGet() ? View.GONE
                : View.VISIBLE;

    }

    public int getBmwiDemoVisibility() {

        String vinSuffix = context.getString(BrandStrings.demoVinId(Brand.BMWi));
        return vinRepository.hasManualWithSuffix(vinSuffix).blockingGet() ? View.GONE
                : View.VISIBLE;

    }

    public int getBmwmDemoVisibility() {

        String vinSuffix = context.getString(BrandStrings.demoVinId(Brand.BMWM));
        return vinRepository.hasManualWithSuffix(vinSuffix).blockingGet() ? View.GONE
                : View.VISIBLE;

    }

    // BUTTON CALLBACKS ---------------------------------
    public void downloadBmwDemo() {

        // Each demo button resolves its brand's demo VIN from a string resource. It then takes the
        // same path as a typed VIN, but without the consent prompt.
        String vin = context.getString(BrandStrings.demoVinId(Brand.BMW));
        tracker.trackNavigation();
        checkVinAndDownload(vin);

    }

    public void downloadBmwiDemo() {

        String vin = context.getString(BrandStrings.demoVinId(Brand.BMWi));
        tracker.trackNavigation();
        checkVinAndDownload(vin);

    }

    public void downloadBmwmDemo() {

        String vin = context.getString(BrandStrings.demoVinId(Brand.BMWM));
        tracker.trackNavigation();
        checkVinAndDownload(vin);

    }

    // ACCESSORS ----------------------------------------
    @Bindable
    public int getBottomPadding() {

        // splashLayout selects between the splash and new-manual dimensions and never changes
        // after construction, so both paddings are fixed per instance.
        return context.getResources().getDimensionPixelSize(
                splashLayout ? R.dimen.activity_splash_padding_bottom
                        : R.dimen.activity_new_manual_padding_bottom);

    }

    @Bindable
    public int getTopPadding() {

        return context.getResources().getDimensionPixelSize(
                splashLayout ? R.dimen.activity_splash_padding_top
                        : R.dimen.activity_new_manual_padding_top);

    }

    @Bindable
    public int getHiddenVisibility() {

        // Refreshed through setHidden once the constructor's demo check finishes.
        return hidden ? View.GONE : View.VISIBLE;

    }

    @Bindable
    public VinViewModel getManualView() {

        return manualView;

    }

    @Bindable
    public boolean isDownloadVisible() {

        return downloadVisible;

    }

    public boolean isSplashLayout() {

        return splashLayout;

    }

    /**
     * Optional; when set, downloadManual calls stop() on it as each load starts.
     */
    private SessionTag listener;

    // UTILITY METHODS ----------------------------------
    public void setListener(SessionTag listener) {

        this.listener = listener;

    }

    // MUTATORS -----------------------------------------
    public void setHidden(boolean hidden) {

        // Called with the combined demo check result, then the numeric property id tells the
        // binding to re-read that value.
        this.hidden = hidden;
        notifyPropertyChanged(34);

    }

    public void setDownloadVisible(boolean downloadVisible) {

        // Hiding the button clears any error shown for the previous VIN; showing it leaves the
        // error as is.
        if (!downloadVisible) {

            manualView.setError((MetadataException) null);

        }

        this.downloadVisible = downloadVisible;
        notifyPropertyChanged(157);

    }

    public void openImprint() {

        ImprintFragment imprintFragment =
                ImprintFragment.FACTORY.newInstance(navigator, false);
        // The imprint screen goes through the activity's FragmentNavigator rather than the
        // FragmentManager used for the dialogs.
        navigator.addFragment(imprintFragment);

    }

}
