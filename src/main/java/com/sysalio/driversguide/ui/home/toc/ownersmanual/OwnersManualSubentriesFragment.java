/*
 * Shows the subentries of one owners manual entry. The arguments carry a link target and an entry
 * uid; createContent loads the entry by uid and wraps it in an EntryLinkHolder, then loads the
 * link by target and stores it in the same holder through ManualLinkMapper. bindEntry takes the
 * filled holder, builds the subentry list and a SearchViewModel, sets the toolbar title and
 * subtitle and binds both view models to the layout. onCreate injects repository, router and
 * searchTracker, which createContent and bindEntry depend on.
 */
package com.sysalio.driversguide.ui.home.toc.ownersmanual;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.SubentryBinding2;
import com.sysalio.driversguide.model.data.ManualEntry;
import com.sysalio.driversguide.model.data.ManualEntryItem;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.ui.common.subentry.IntentLauncher;
import com.sysalio.driversguide.ui.common.subentry.SubentryListViewModel;
import com.sysalio.driversguide.ui.home.toc.TocSection;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.util.DeviceUtils;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public class OwnersManualSubentriesFragment extends BaseToolbarFragment {

  /**
   * Carries the entry and its link through the two chained lookups so bindEntry receives both as
   * one value.
   */
  class EntryLinkHolder {
    ManualEntry entry;
    ManualLink link;

    private EntryLinkHolder() {}

    ManualEntry getEntry() {
      return entry;
    }

    ManualLink getLink() {
      return link;
    }

    void setEntry(ManualEntry _entry) {
      entry = _entry;
    }

    void setLink(ManualLink _link) {
      link = _link;
    }
  }

  /**
   * Assigned through OwnersManualSubentriesFragmentInjector; repository serves the lookups, while
   * router and searchTracker go to the subentry list view model.
   */
  ManualStore repository;
  OkHttpClient router;
  AnalyticsTracker2 searchTracker;

  private SubentryBinding2 binding;

  /**
   * The target is stored as a string and the uid as an int; createContent reads them back under
   * the same keys.
   */
  public static OwnersManualSubentriesFragment newInstance(String target, int entryUid) {
    OwnersManualSubentriesFragment fragment = new OwnersManualSubentriesFragment();
    Bundle bundle = new Bundle();
    bundle.putString("manual_link_target", target);
    bundle.putInt("manual_entry_uid", entryUid);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DriversGuideApplication.appComponentOf(requireContext()).injectManualDetailFragment(this);
  }

  @Override
  protected boolean hasUpNavigation() {
    return true;
  }

  @Override
  protected void handleBackPress() {
    // Until bindEntry binds a SearchViewModel the item is null and default back handling runs;
    // afterwards that view model may consume the press.
    if (binding.getItem() == null || !binding.getItem().onBackPressed()) {
      super.handleBackPress();
    }
  }

  @Override
  protected ToolbarViewModel createViewModel() {
    return new ToolbarViewModel(requireContext());
  }

  @Override
  protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_owners_manual_subentries, container, false);

    final String target = getArguments().getString("manual_link_target");
    final int entryId = getArguments().getInt("manual_entry_uid");

    // The link lookup starts only after the entry lookup succeeds; a failure in either skips
    // bindEntry and logs one message without the exception.
    repository.manualEntryById(entryId)
        .map(entry -> {
          EntryLinkHolder entryLinkHolder = new EntryLinkHolder();
          entryLinkHolder.setEntry(entry);
          return entryLinkHolder;
        })
        .flatMap((Function<EntryLinkHolder,SingleSource<EntryLinkHolder>>) entryLinkHolder ->
            repository.manualLinkById(target)
                .map(new ManualLinkMapper(entryLinkHolder))
        )
        .subscribe(this::bindEntry, e -> Timber.e("Error locating manual's article"));

    return binding.getRoot();
  }

  public void bindEntry(EntryLinkHolder entryLinkHolder) {
    ManualEntry manualEntry = entryLinkHolder.getEntry();
    ManualLink manualLink = entryLinkHolder.getLink();
    Context context = requireContext();

    // Without an entry nothing is bound, and the screen keeps its empty layout.
    if (manualEntry == null) {
      return;
    }

    SubentryListViewModel viewModel;
    // On a simulator the hosting context is cast to IntentLauncher; otherwise launches go through
    // this fragment's startActivityForResult.
    if (DeviceUtils.isSimulator()) {
      //noinspection ConstantConditions
      viewModel = new SubentryListViewModel(context, router, searchTracker, (IntentLauncher) getContext());
    } else {
      viewModel = new SubentryListViewModel(context, router, searchTracker, this::startActivityForResult);
    }

    // Each subentry becomes a list item tagged with the owners manual section and the parent link.
    viewModel.setSubentries(ManualEntryItem.createItems(manualEntry.getSubEntries(),
        TocSection.OWNERS_MANUAL, manualLink));

    SearchViewModel searchViewModel = new SearchViewModel(context, repository);
    repository.hasStartGfxEntries()
        .subscribe(searchViewModel::setSmartviewAvailable,
            e -> Timber.e(e, "Error setting search by illustration visibility."));

    getViewModel().setSubtitle(manualLink.getTitle());
    // The link title becomes the subtitle and the upper-cased entry name the title.
    getViewModel().setTitle(manualEntry.getName().toUpperCase());

    binding.setSubentry(viewModel);
    // Binding the search view model here is what makes handleBackPress start passing presses to
    // it.
    binding.setItem(searchViewModel);
  }

}
