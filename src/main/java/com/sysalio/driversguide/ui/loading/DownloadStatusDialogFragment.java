/*
 * Shows a progress dialog for one download, named by a UUID argument, and follows that download
 * through the download registry. Back presses and outside touches don't close it. Each start
 * subscribes to the registry's progress stream on the main thread and feeds the values to the
 * bound view model. The value 1000 reports success to the target fragment and closes the dialog. A
 * stream error releases the download, reports it, and opens an error dialog targeted back here,
 * and that dialog's retry or cancel answer returns through onActivityResult.
 */
package com.sysalio.driversguide.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.FragmentDownloadStatusBinding;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.util.DownloadErrorCode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.UUID;

import timber.log.Timber;

public class DownloadStatusDialogFragment extends DialogFragment {

  /**
   * Both fields are filled by injection in onCreate and must be set before onStart runs
   * startDownload.
   */
  AnalyticsTracker2 analyticsTracker;
  DownloadRegistry downloadService;

  private UUID downloadUuid;
  private Disposable downloadSubscription;
  private DownloadStatusViewModel statusViewModel;

  public static DownloadStatusDialogFragment newInstance(UUID downloadUuid) {
    DownloadStatusDialogFragment dialogFragment = new DownloadStatusDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("download_uuid", downloadUuid);
    dialogFragment.setArguments(args);
    return dialogFragment;
  }

  /**
   * Stops this dialog's progress updates and then releases the UUID in the registry; both the
   * completion path and the error path call it.
   */
  private void cancelDownload() {
    downloadSubscription.dispose();
    downloadService.releaseFromUi(downloadUuid);
  }

  private void startDownload() {
    Observable<Integer> downloadTask = downloadService.observeProgress(downloadUuid);
    Subject<Boolean> cancelSubject = downloadService.getCancelSubject(downloadUuid);
    // If the registry has no progress stream or cancel subject for this UUID, nothing is
    // subscribed and the dialog keeps its current progress.
    if (downloadTask == null || cancelSubject == null) {
      return;
    }
    // The view model's result stream starts at false, so subscribing forwards false to the cancel
    // subject at once. A later true also closes the dialog, releases the download and records an
    // analytics event.
    statusViewModel.getResultObservable().subscribe(cancelled -> {
      cancelSubject.onNext(cancelled);
      if (cancelled) {
        dismiss();
        cancelDownload();
        analyticsTracker.trackAppLaunch();
      }
    }, error -> {
      Timber.e(error, "Failed to cancel download");
    });

    downloadSubscription = downloadTask
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(percent -> {
          statusViewModel.setProgress(percent);
          // 1000 marks a finished download
          if (percent == 1000) {
            sendResult(Activity.RESULT_OK, false, true);
            cancelDownload();
            dismiss();
          }
        }, error -> {
          Timber.e(error, "Failed to download animations");
          cancelDownload();

          // Only a MetadataException carries an error code; for any other error the code stays
          // null and the error dialog shows the plain message.
          DownloadErrorCode code = null;
          if (error instanceof MetadataException) {
            MetadataException exception = (MetadataException) error;
            code = exception.getMessageFormatter();
          }
          AnalyticsTracker.INSTANCE.reportThrowable(error, code);

          ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(R.string.popup_unknown_problem_main_content, code, true);
          // Request code 1 is the value onActivityResult checks, so the retry or cancel answer
          // comes back here.
          fragment.setTargetFragment(this, 1);
          fragment.show(getParentFragmentManager(), "dialog_error");

          analyticsTracker.trackScreenStarted();
        });
  }

  @Override
  public void onStart() {
    super.onStart();

    // The download starts on every pass through this hook, and onStop disposes the subscription, so it
    // restarts each time.
    startDownload();
  }

  @Override
  public void onStop() {
    super.onStop();
    if (downloadSubscription != null) {
      downloadSubscription.dispose();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection has to come before onStart, since startDownload reads downloadService and
    // analyticsTracker.
    DriversGuideApplication.appComponentOf(requireContext()).injectDownloadStatusDialogFragment(this);

    downloadUuid = (UUID) getArguments().getSerializable("download_uuid");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(requireContext());
    FragmentDownloadStatusBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_download_status, null, false);
    // startDownload in onStart reads this view model, so the dialog must exist before the first
    // start.
    statusViewModel = new DownloadStatusViewModel(getString(R.string.downloading_animations));
    binding.setModel(statusViewModel);

    setCancelable(false);

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
    dialogBuilder.setView(binding.getRoot());

    return dialogBuilder.create();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != 1) {
      return;
    }

    if (resultCode == Activity.RESULT_CANCELED) {
      dismiss();
      return;
    }

    if (resultCode == Activity.RESULT_OK) {
      // With retry the bar resets to 0, the download is subscribed again and the target fragment
      // is told to restart; in both cases the dialog then closes.
      boolean shouldRetry = data.getBooleanExtra("retry", false);
      if (shouldRetry) {
        statusViewModel.setProgress(0);
        startDownload();
        sendResult(Activity.RESULT_OK, true, false);
      }
      dismiss();
      return;
    }
  }

  private void sendResult(int resultCode, boolean shouldRestart, boolean downloadComplete) {
    if (getTargetFragment() == null) {
      return;
    }

    Intent resultIntent = new Intent();
    resultIntent.putExtra("restart_download", shouldRestart);
    resultIntent.putExtra("download_complete", downloadComplete);

    getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, resultIntent);
  }
}
