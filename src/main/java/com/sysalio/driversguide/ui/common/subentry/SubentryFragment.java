/*
 * Shows the subentries of one manual link and section as a list, and offers download and deletion
 * of car-specific animations when the list holds videos. createContent builds a
 * SubentryListViewModel, wires its resolving and error streams to a progress dialog and an error
 * dialog, and loads entries from the ManualStore. Once the entries arrive, a first entry that is a
 * VideoItem turns on the options menu. Menu actions, download confirmation and download status all
 * come back through onActivityResult. That method first forwards every result to the list view
 * model and then handles its own request codes 1 and 2.
 */
package com.sysalio.driversguide.ui.common.subentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.databinding.SubentryItemBinding;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualItem;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.model.data.VideoItem;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;
import com.sysalio.driversguide.service.AnimationDownloadService;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.ui.home.toc.TocSection;
import com.sysalio.driversguide.ui.loading.CarSpecificAnimationsDialogFragment;
import com.sysalio.driversguide.ui.loading.DownloadStatusDialogFragment;
import com.sysalio.driversguide.ui.loading.ErrorDialogFragment;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.ui.newownersmanual.MetadataProgressDialog;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.DownloadErrorCode;

import java.util.List;
import java.util.UUID;

public class SubentryFragment extends BaseToolbarFragment {

  /**
   * Both codes leave bit 15 clear, so the adapter ignores them when onActivityResult forwards
   * every result.
   */
  private static final int REQUEST_DOWNLOAD_CONFIRM = 1;
  private static final int REQUEST_DOWNLOAD_STATUS = 2;

  /**
   * Boolean extras read from the status dialog's result data in onActivityResult.
   */
  private static final String EXTRA_DOWNLOAD_COMPLETE = "download_complete";
  private static final String EXTRA_RESTART_DOWNLOAD = "restart_download";

  private static final String DIALOG_TAG_INTENT_PROGRESS = "intent_resolve_progress";
  private static final String DIALOG_TAG_INTENT_ERROR = "intent_resolve_error";
  private static final String DIALOG_TAG_CONFIRM_DOWNLOAD_VIDEOS = "confirm_download_videos";
  private static final String DIALOG_TAG_DOWNLOAD_PROGRESS = "download_progress";

  /**
   * Argument keys with the same strings that SubentriesActivity uses for its intent extras; here
   * they go into the fragment's arguments Bundle.
   */
  private static final String EXTRA_MANUAL_LINK = "manual_link";
  private static final String EXTRA_ITEM_TYPE = "table_of_contents_item_type";

  /**
   * Package-private so SubentryFragmentInjector can assign it; used for search, entry loading and
   * animation management.
   */
  ManualStore repository;

  /**
   * Supplies a fresh UUID per download, which the download service and the status dialog share.
   */
  DownloadRegistry uuidProvider;

  AnalyticsTracker2 analyticsTracker;

  okhttp3.OkHttpClient imageLoader;

  private ManualLink manualLink;
  /**
   * Last loaded entries, kept so the menu logic can check whether they are videos; null until the
   * repository delivers.
   */
  private List<ManualItem> subentries;
  private SubentryItemBinding binding;
  private SubentryListViewModel listViewModel;

  /**
   * Set only in onCreateOptionsMenu when video entries exist; updateDownloadMenu toggles them so
   * that exactly one of the two is visible.
   */
  private MenuItem downloadMenuItem;
  private MenuItem deleteMenuItem;

  public static SubentryFragment newInstance(ManualLink link, TocSection tocItemType) {
    SubentryFragment fragment = new SubentryFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable(EXTRA_MANUAL_LINK, link);
    bundle.putSerializable(EXTRA_ITEM_TYPE, tocItemType);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection runs before any field use; createContent relies on repository, imageLoader and
    // analyticsTracker being set.
    DriversGuideApplication.appComponentOf(requireContext()).injectSubEntryAdapter(this);
    // The link may be null; createViewModel then uses an empty title.
    manualLink = (ManualLink) getArguments().getSerializable(EXTRA_MANUAL_LINK);
  }

  @Override
  protected boolean hasUpNavigation() {
    return true;
  }

  @Override
  protected void handleBackPress() {
    // The bound item is the SearchViewModel, and default back handling runs only if that view
    // model does not consume the press.
    if (!binding.getItem().onBackPressed()) {
      super.handleBackPress();
    }
  }

  @Override
  protected ToolbarViewModel createViewModel() {
    String title = manualLink == null ? "" : manualLink.getTitle();
    return new ToolbarViewModel(requireContext(), title);
  }

  @Override
  protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_subentry, container, false);
    TocSection itemType = (TocSection) getArguments().getSerializable(EXTRA_ITEM_TYPE);

    // On a simulator the hosting context itself is cast to IntentLauncher; otherwise launches go
    // through this fragment, so their results reach this fragment's onActivityResult.
    if (DeviceUtils.isSimulator()) {
      listViewModel = new SubentryListViewModel(requireContext(), imageLoader, analyticsTracker, (IntentLauncher) requireContext());
    } else {
      listViewModel = new SubentryListViewModel(requireContext(), imageLoader, analyticsTracker, this::startActivityForResult);
    }

    // The progress dialog follows the adapter's deduplicated loading flag, and each resolve error
    // opens an error dialog.
    listViewModel.resolvingStates().subscribe(this::showResolveProgress,
      e -> timber.log.Timber.e(e, "Error setting intent resolution state"));
    listViewModel.resolveErrors().subscribe(this::showResolveError,
      e -> timber.log.Timber.e(e, "Error handling intent resolution error"));

    SearchViewModel search = new SearchViewModel(requireContext(), repository);
    // Forwards hasStartGfxEntries to the search view model's illustration-search availability.
    repository.hasStartGfxEntries().subscribe(search::setSmartviewAvailable,
      e -> timber.log.Timber.e(e, "Error setting search by illustration availability"));

    // Entries arrive asynchronously; onSubentriesLoaded fills the list and may enable the options
    // menu.
    repository.entriesForCategory(itemType, manualLink).subscribe(this::onSubentriesLoaded,
      e -> timber.log.Timber.e(e, "Error loading subentries for manual link"));

    binding.setItem(search);
    binding.setSubentry(listViewModel);

    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.menu_item_download_videos) {
      downloadVideos();
      return true;
    }

    if (menuItem.getItemId() == R.id.menu_item_delete_videos) {
      deleteVideos();
      return true;
    }

    return super.onOptionsItemSelected(menuItem);
  }

  private void showResolveProgress(boolean showProgress) {
    if (showProgress) {
      // Add intent resolution progress dialog
      androidx.fragment.app.DialogFragment dialog = MetadataProgressDialog.newInstance();
      // Not cancelable, so it stays until a false loading flag removes it by tag.
      dialog.setCancelable(false);
      dialog.show(getFragmentManager(), DIALOG_TAG_INTENT_PROGRESS);
    } else {
      // Looked up by tag; if no progress dialog is showing, nothing happens.
      Fragment dialog = getFragmentManager().findFragmentByTag(DIALOG_TAG_INTENT_PROGRESS);
      if (dialog != null) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(dialog);
        transaction.commit();
      }
    }
  }

  private void showResolveError(Throwable throwable) {
    // Only a MetadataException carries a format code; other throwables are reported and displayed
    // with null.
    DownloadErrorCode formatCode = null;
    if (throwable instanceof MetadataException) {
      formatCode = ((MetadataException) throwable).getMessageFormatter();
    }

    AnalyticsTracker.INSTANCE.reportThrowable(throwable, formatCode);
    ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(R.string.popup_unknown_problem_main_content, formatCode, false);
    // Shown in the child fragment manager, unlike the progress and download dialogs, which use
    // getFragmentManager.
    dialog.show(getChildFragmentManager(), DIALOG_TAG_INTENT_ERROR);
  }

  private void deleteVideos() {
    // Tracks the deletion, purges the current manual, then refreshes menu visibility.
    repository.currentManual().subscribe(manual -> {
        analyticsTracker.trackAnimationDeletion();
        repository.purgeManual(requireContext(), manual);
        updateDownloadMenu();
      },
      e -> timber.log.Timber.e(e, "Failed to delete animations"));
  }

  private void downloadVideos() {
    CarSpecificAnimationsDialogFragment dialog = CarSpecificAnimationsDialogFragment.newInstance();
    // Target fragment and request code route the confirmation back to onActivityResult(int, int, Intent).
    dialog.setTargetFragment(this, REQUEST_DOWNLOAD_CONFIRM);
    dialog.show(getFragmentManager(), DIALOG_TAG_CONFIRM_DOWNLOAD_VIDEOS);
    // Paired with trackScreenResumed, which runs when the confirmation returns RESULT_OK.
    analyticsTracker.trackScreenStopped();
  }

  private boolean hasVideoSubentries() {
    // Judged by the first entry alone; a null or empty list gives false.
    return subentries != null && !subentries.isEmpty() && (subentries.get(0) instanceof VideoItem);
  }

  private void onSubentriesLoaded(List<ManualItem> entries) {
    // Stored before the check because hasVideoSubentries reads this field.
    subentries = entries;
    listViewModel.setSubentries(entries);
    if (hasVideoSubentries()) {
      // Requests the options menu only once video entries are known, which triggers onCreateOptionsMenu(Menu,
      // MenuInflater).
      setHasOptionsMenu(true);
    }
  }

  private void updateDownloadMenu() {
    repository.hasAnimations().subscribe(hasAnimations -> {
        // Download is visible while no animations exist, and delete while they do.
        downloadMenuItem.setVisible(!hasAnimations);
        deleteMenuItem.setVisible(hasAnimations);
      },
      e -> timber.log.Timber.e(e, "Failed to update download menu state"));
  }

  private void startVideoDownload(Manual manual) {
    // One UUID ties the download service to the status dialog that tracks it.
    UUID uuid = uuidProvider.newDownloadId();
    requireContext().startService(AnimationDownloadService.createIntent(requireContext(), uuid, manual));

    DownloadStatusDialogFragment dialog = DownloadStatusDialogFragment.newInstance(uuid);
    // The status dialog reports back under REQUEST_DOWNLOAD_STATUS with restart or completion
    // extras.
    dialog.setTargetFragment(this, REQUEST_DOWNLOAD_STATUS);
    dialog.show(getFragmentManager(), DIALOG_TAG_DOWNLOAD_PROGRESS);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // Without video entries nothing is inflated and the two menu item fields stay unset.
    if (!hasVideoSubentries()) {
      return;
    }

    inflater.inflate(R.menu.menu_video_subentry, menu);
    downloadMenuItem = menu.findItem(R.id.menu_item_download_videos);
    deleteMenuItem = menu.findItem(R.id.menu_item_delete_videos);

    // Called only after both fields are assigned, because updateDownloadMenu dereferences them.
    updateDownloadMenu();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Forwarded first for every code; the adapter acts only on codes with bit 15 set.
    listViewModel.onActivityResult(requestCode, resultCode, data);

    // Confirmation accepted: fetch the current manual and start its download with a new status
    // dialog.
    if (requestCode == REQUEST_DOWNLOAD_CONFIRM && resultCode == Activity.RESULT_OK) {
      repository.currentManual().subscribe(manual -> {
          startVideoDownload(manual);
        },
        e -> timber.log.Timber.e(e, "Error starting video download"));
      analyticsTracker.trackScreenResumed();
    } else if (requestCode == REQUEST_DOWNLOAD_STATUS && resultCode == Activity.RESULT_OK) {
      // data is read only when the status dialog returns RESULT_OK, and restart is checked before
      // completion.
      if (data.getBooleanExtra(EXTRA_RESTART_DOWNLOAD, false)) {
        repository.currentManual().subscribe(manual -> {
            startVideoDownload(manual);
          },
          e -> timber.log.Timber.e(e, "Error restarting video download"));
      } else if (data.getBooleanExtra(EXTRA_DOWNLOAD_COMPLETE, false)) {
        // Completion refreshes the menu so delete replaces download once the store reports
        // animations.
        updateDownloadMenu();
        analyticsTracker.trackAppBackground();
      }
    }
  }
}
