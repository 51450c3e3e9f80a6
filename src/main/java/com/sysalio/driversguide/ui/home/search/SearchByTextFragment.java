/*
 * Drives the text search screen. onCreate injects repository and searchTracker, then seeds
 * queryRelay with the query saved under "query", or with an empty string; onSaveInstanceState
 * writes the relay's latest value back under that key. The toolbar SearchView pushes every text
 * change into queryRelay, and the SearchResultsViewModel built in createContent answers each value
 * by searching the repository. onCreate must run before createContent and onCreateOptionsMenu,
 * since both read queryRelay and the injected fields.
 */
package com.sysalio.driversguide.ui.home.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.SearchBinding;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

import io.reactivex.subjects.BehaviorSubject;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class SearchByTextFragment extends BaseToolbarFragment {

  /**
   * Assigned through SearchByTextFragmentInjector; createContent passes it to both view models.
   */
  ManualStore repository;
  AnalyticsTracker2 searchTracker;

  private SearchBinding binding;
  private BehaviorSubject<String> queryRelay;

  public static SearchByTextFragment newInstance() {
    return new SearchByTextFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DriversGuideApplication.appComponentOf(requireContext()).injectSearchByTextFragment(this);
    setHasOptionsMenu(true);
    // A BehaviorSubject keeps its latest value, so the results view model that subscribes later
    // still gets the starting query; with "brake" saved before rotation, the list is searched for
    // "brake" again.
    queryRelay = BehaviorSubject.createDefault(savedInstanceState != null ? savedInstanceState.getString("query", "") : "");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString("query", queryRelay.getValue());
  }

  @Override
  protected boolean hasUpNavigation() {
    return true;
  }

  @Override
  protected void handleBackPress() {
    // The search view model sees the back press first; default navigation runs only when its
    // onBackPressed returns false.
    if (!binding.getBaseViewModel().onBackPressed()) {
      super.handleBackPress();
    }
  }

  @Override
  protected ToolbarViewModel createViewModel() {
    return new ToolbarViewModel(requireContext(), "");
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.fragment_search_by_text, menu);

    SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
    searchView.setQueryHint(getString(R.string.search_input_placeholder));
    // The text is set before the listener below is attached, so this restore does not push a
    // duplicate value into queryRelay.
    searchView.setQuery(queryRelay.getValue(), false);

    applyFont(searchView);

    // Expands the search field and gives it focus so typing can start at once.
    searchView.setIconified(false);
    searchView.requestFocus();

    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; results already
        // follow each keystroke.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        // Every change, including clearing the field to an empty string, becomes a new query for
        // the results list.
        queryRelay.onNext(s);
        return true;
      }
    });
  }

  @Override
  protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_by_text, container, false);

    Context context = requireContext();
    SearchResultsViewModel viewModel =
        new SearchResultsViewModel(context, searchTracker, queryRelay, repository);
    binding.setSearchViewModel(viewModel);

    SearchViewModel searchViewModel = new SearchViewModel(context, repository);
    // Its own search UI is hidden; it is bound as the base view model so back presses and the
    // smartview flag go through it.
    searchViewModel.setVisible(false);
    binding.setBaseViewModel(searchViewModel);

    // On error only a log line is written and setSmartviewAvailable is not called.
    repository.hasStartGfxEntries()
        .subscribe(searchViewModel::setSmartviewAvailable,
            e -> timber.log.Timber.e(e, "Failed to find starting picture search entry"));

    return binding.getRoot();
  }

  private void applyFont(SearchView searchView) {
    // search_src_text is the SearchView's inner text field, so the search font is applied to the
    // typed text.
    TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
    CalligraphyUtils.applyFontToTextView(requireContext(), searchText, getString(R.string.font_search_view));
  }
}
