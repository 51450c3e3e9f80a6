/*
 * Shows picture search by illustration: a toolbar whose title depends on the parent target, an
 * entry view model fed from ManualStore, and a results SearchViewModel, both bound into one
 * layout. onCreate must inject dependencies and read the arguments before createContent builds the
 * view models. Back presses go first to the results view model.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.databinding.HotspotBaseBinding;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

import javax.inject.Inject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import timber.log.Timber;

public class IllustrationSearchFragment extends BaseToolbarFragment {

    private SearchViewModel resultsViewModel;
    private String upperSubtitle;
    private String entryTarget;

    @Inject
    AnalyticsTracker2 dataStore;
    @Inject
    ManualStore searchRepository;

    public static IllustrationSearchFragment newInstance(String parentTarget, String entryTarget, String title, String subtitle) {
        IllustrationSearchFragment fragment = new IllustrationSearchFragment();
        Bundle args = new Bundle();
        // Null targets are stored as empty strings so later code can test with isEmpty; title and
        // subtitle are stored as given and may be null.
        args.putString("parent_target", parentTarget == null ? "" : parentTarget);
        args.putString("picture_search_entry_target", entryTarget == null ? "" : entryTarget);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    private PictureSearchViewModel createEntryViewModel() {
        PictureSearchViewModel viewModel = new PictureSearchViewModel(requireContext(), dataStore);
        // An empty entry target loads the start entries of the graphics index; any other target
        // loads the entries starting with it. The raw Single and the casts let both repository
        // results pass through one lambda.
        io.reactivex.Single observable = io.reactivex.Single.just(entryTarget)
                .flatMap((Function) ((Function<String, io.reactivex.SingleSource>) (target) -> target.isEmpty() ?
                        searchRepository.startGfxIndexEntries() : searchRepository.pictureEntriesStartingWith(target)));
        // Errors are only logged, and the view model then never receives an entry.
        observable.subscribe((Consumer<PictureSearchEntry>) viewModel::showEntry, (Consumer<Throwable>) (e) -> Timber.e(e, "Failed to find picture search entry"));
        return viewModel;
    }

    private SearchViewModel createResultsViewModel() {
        SearchViewModel viewModel = new SearchViewModel(requireContext(), searchRepository);
        // This screen always turns smartview off for its results.
        viewModel.setSmartviewAvailable(false);
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run here, before createContent reads dataStore and searchRepository.
        DriversGuideApplication.appComponentOf(requireContext()).injectIllustrationFragment(this);
        Bundle args = getArguments();
        String subtitle = args != null ? args.getString("subtitle") : "";
        // The subtitle is upper-cased once for the toolbar; a null subtitle stays null.
        upperSubtitle = subtitle != null ? subtitle.toUpperCase() : null;
        // Without arguments the target is empty, so the start entries are loaded.
        entryTarget = args != null ? args.getString("picture_search_entry_target") : "";
    }

    @Override
    protected void handleBackPress() {
        // The results view model may consume the back press; default handling runs only if it
        // declines.
        if (!resultsViewModel.onBackPressed()) {
            super.handleBackPress();
        }
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    protected ToolbarViewModel createViewModel() {
        String defaultTitle = getString(R.string.picture_search);
        // getArguments() is dereferenced without a null check, so this relies on the arguments set by
        // newInstance.
        String parentTarget = getArguments().getString("parent_target");
        String title;
        if (parentTarget != null && !parentTarget.isEmpty()) {
            // The parent target needs at least one slash: for "a/b", split[1] is "b", and the
            // title argument is used only when "b" starts with the ILLUSTRATION target.
            String[] split = parentTarget.split("/");
            title = split[1].startsWith(HotspotTargetType.ILLUSTRATION.getTarget()) ? getArguments().getString("title") : defaultTitle;
        } else {
            title = defaultTitle;
        }

        return new ToolbarViewModel(requireContext(), title, upperSubtitle);
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HotspotBaseBinding contentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_by_illustration, container, false);
        // Stored in the field so handleBackPress can reach it later.
        resultsViewModel = createResultsViewModel();
        contentBinding.setHotspotViewModel(createEntryViewModel());
        contentBinding.setHotspotListViewModel(resultsViewModel);
        return contentBinding.getRoot();
    }
}
