/*
 * Runs one manual download and shows its progress. On first creation it allocates a download id
 * and starts ManualSetupService with it; the id survives recreation through saved state. While
 * resumed, the fragment subscribes to that id's progress stream and passes each value to
 * SetupViewModel, which drives the icon animation. A value of 1000 ends setup and moves to the
 * home screen, while a stream error shows a retry dialog whose answer comes back through
 * onActivityResult. The fragment shares the download id with the view model, and both must be
 * cleared together once the fragment stops following the download.
 */
package com.sysalio.driversguide.ui.manualsetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.ManualSetupListBinding;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.service.ManualSetupService;
import com.sysalio.driversguide.ui.home.HomeActivity;
import com.sysalio.driversguide.ui.loading.ErrorDialogFragment;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.Country;
import com.sysalio.driversguide.util.DownloadErrorCode;
import com.sysalio.driversguide.core.SessionTag;

import java.util.UUID;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;

public class ManualSetupFragment extends BaseFragment {

    /**
     * All injected fields are filled in onCreate by the application component, before any other
     * lifecycle method here uses them.
     */
    @Inject
    SessionTag setupHandler;
    @Inject
    AccountManager manualStore;

    @Inject
    ManualStore manualRepository;

    @Inject
    DownloadRegistry downloadService;

    @Inject
    AnalyticsTracker2 tracker;

    private static final String VIN = "ManualSetupFragment.vin";
    private static final String MANUAL_METADATA = "ManualSetupFragment.manualMetadata";
    private static final String IS_MIGRATION = "ManualSetupFragment.migration";
    private static final String UUID_STATE = "STATE_UUID";

    private String vin;

    private ManualMetadata manualMetadata;
    /**
     * Null until startSetupService or restored state sets it, and reset to null after completion
     * or error.
     */
    private UUID downloadId;
    private boolean migration;
    private SetupViewModel progressViewModel;

    private Disposable downloadSubscription;

    public static ManualSetupFragment newMigrationInstance() {
        ManualSetupFragment fragment = new ManualSetupFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_MIGRATION, true);
        fragment.setArguments(args);

        return fragment;
    }

    public static ManualSetupFragment newInstance(String vin, ManualMetadata manualMetadata) {
        ManualSetupFragment fragment = new ManualSetupFragment();
        Bundle args = new Bundle();
        args.putString(VIN, vin);
        args.putSerializable(MANUAL_METADATA, manualMetadata);
        fragment.setArguments(args);
        return fragment;
    }

    private void observeDownload() {
        // With no progress stream for this id there is nothing to follow, so no subscription is
        // made.
        if (downloadService.observeProgress(downloadId) == null) {
            return;
        }
        // Progress is delivered on the main thread because it updates bound views; its scale is 0
        // to 1000.
        downloadSubscription = downloadService.observeProgress(downloadId).observeOn(AndroidSchedulers.mainThread()).subscribe(progress -> {
            progressViewModel.setProgress(progress);
            if (progress == 1000) {
                // Tracking runs before subscribeToBackPress because it reads the start time by
                // downloadId, which that call sets to null.
                trackDownloadCompletion();
                // Releases the download from the UI and clears the id, so a later back press in
                // the view model no longer cancels a finished download.
                subscribeToBackPress();
                setupHandler.start();

                // The found manual is added to the account only for a non-demo VIN in China; any
                // failure is only logged.
                if (!BrandStrings.isDemoVin(getContext(), vin) && Country.isChina()) {
                    manualRepository.findManual(vin).subscribe(manualStore::addManual, Timber::e);
                }

                // Clears the whole task first, so the home screen starts as the only activity and
                // back cannot return to setup.
                requireActivity().finishAffinity();
                startActivity(HomeActivity.createIntent(getContext()));
            }
        }, error -> {
            subscribeToBackPress();
            Timber.e(error, "Error setting up manual");

            // The dialog reports back to this fragment with request code 0, which onActivityResult
            // handles as retry or exit.
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(R.string.popup_car_specific_download_fail, DownloadErrorCode.ManualSetupObserveProgress, true);
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), "download_error");

            if (!migration) {
                final long startTime = downloadService.getStartTime(downloadId);
                long duration = System.currentTimeMillis() - startTime;
                tracker.trackDownloadProgress(manualMetadata, duration / 1000);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriversGuideApplication.appComponentOf(getContext()).injectManualSetupFragment(this);
        vin = getArguments().getString(VIN);
        manualMetadata = (ManualMetadata) getArguments().getSerializable(MANUAL_METADATA);
        migration = getArguments().getBoolean(IS_MIGRATION, false);
        // Only a fresh start launches the service; after recreation the saved id is reused, so the
        // running download is followed and not started twice.
        if (savedInstanceState == null) {
            startSetupService();
        } else {
            downloadId = (UUID) savedInstanceState.getSerializable(UUID_STATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ManualSetupListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manual_setup, container, false);

        Drawable iconDivider = ContextCompat.getDrawable(getContext(), R.drawable.progress_image_divider);

        // Built after onCreate, so downloadId is already set when the view model receives it.
        progressViewModel = new SetupViewModel(downloadService, downloadId, requireActivity(), iconDivider, manualMetadata, migration, tracker);
        binding.setManualSetupModel(progressViewModel);
        final View view = binding.getRoot();

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Scrolls both lists toward their last position, Integer.MAX_VALUE minus
                        // one, so the endless icon strips crawl for the whole setup at the speeds
                        // set by their layout managers. The listener then removes itself, so this
                        // runs only once, after the first layout.
                        binding.secondaryList.smoothScrollToPosition(2147483646);
                        binding.primaryList.smoothScrollToPosition(2147483646);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        return view;
    }

    private void subscribeToBackPress() {
        // Stops following the download: it ends the UI subscription, releases the download from
        // the UI, and clears the id in both the fragment and the view model.
        downloadSubscription.dispose();
        downloadService.releaseFromUi(downloadId);
        downloadId = null;
        progressViewModel.setDownloadId(null);
    }

    private void trackDownloadCompletion() {
        // Migration downloads are not reported to analytics.
        if (migration) {
            return;
        }

        final long startTime = downloadService.getStartTime(downloadId);
        // Duration is measured in milliseconds and sent in whole seconds, so 95,400 ms becomes 95.
        long duration = System.currentTimeMillis() - startTime;

        manualRepository.currentManual()
                .map(Manual::getDescriptionText)
                .subscribe(
                        modelDescription -> tracker.trackFileDownload(modelDescription, manualMetadata, duration / 1000),
                        throwable -> Timber.e(throwable, "Failed to track download completion")
                );

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current id, which is null after completion or error, so that onCreate can
        // reattach after recreation.
        outState.putSerializable(UUID_STATE, downloadId);
    }

    @Override
    public void onResume() {
        super.onResume();
        observeDownload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null before the first subscription; onResume subscribes again after a pause.
        if (downloadSubscription != null) {
            downloadSubscription.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a dismissed dialog, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Retry resets the progress display, starts a new download under a new id, and
                // follows it; otherwise the setup activity closes.
                if (data.getBooleanExtra("retry", false)) {
                    progressViewModel.setProgress(0);
                    startSetupService();
                    observeDownload();
                } else {
                    requireActivity().finish();
                }
                break;
        }
    }

    private void startSetupService() {
        // Each call allocates a fresh id, so a retry never follows the failed download's stream.
        downloadId = downloadService.newDownloadId();
        Context context = getContext();
        Intent intent;
        if (migration) {
            intent = ManualSetupService.createMigrationIntent(context, downloadId);
        } else {
            intent = ManualSetupService.createIntent(context, downloadId, vin, manualMetadata);
            // Page-open tracking happens only for non-migration setups.
            tracker.trackPageOpened(manualMetadata);
        }

        try {
            // startService can throw IllegalStateException when the app may not start services in
            // its current state; the exception is logged and the id stays assigned.
            context.startService(intent);
        } catch (IllegalStateException ise) {
            Timber.e(ise, "Unable to start setup, app is in invalid lifecycle state");
        }

        // On first creation the view model does not exist yet and gets the id in onCreateView
        // instead; on retry it must be handed the new id here.
        if (progressViewModel == null) {
            return;
        }
        progressViewModel.setDownloadId(downloadId);
    }
}
