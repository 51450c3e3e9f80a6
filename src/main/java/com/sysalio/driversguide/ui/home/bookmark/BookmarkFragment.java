/*
 * Shows the bookmarks of the current manual and lets the user select and delete them in an edit
 * mode. onCreate injects the stores and tracker, and createContent then builds BookmarkViewModel
 * and a SearchViewModel and binds both to the layout. Bookmarks are loaded when the content is
 * created and again on every resume. The view model's edit-mode subject drives the toolbar: the
 * menu subscribes to it once the view model exists, and each emitted value swaps the menu items,
 * the up icon and the toolbar colours. Deleting asks the view model to remove the selected entries
 * and then reloads the list from the store.
 */
package com.sysalio.driversguide.ui.home.bookmark;

import android.content.Context;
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

import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.BaseBookmarkBinding;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.util.DeviceUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class BookmarkFragment extends BaseToolbarFragment {
    ManualStore manualRepository;
    BookmarkStore bookmarkRepository;
    AnalyticsTracker2 tracker;

    private BaseBookmarkBinding binding;
    private BookmarkViewModel viewModel;

    /**
     * Runs on every edit-mode emission, including the current value delivered as soon as
     * onCreateOptionsMenu subscribes, so the toolbar starts out in the non-edit look. Exactly one
     * of Edit and Delete is visible at a time.
     */
    private void applyEditMode(boolean editMode) {
        Toolbar toolbar = getToolbar();
        MenuItem edit = toolbar.getMenu().findItem(R.id.menu_item_edit);
        MenuItem delete = toolbar.getMenu().findItem(R.id.menu_item_delete);
        edit.setVisible(!editMode);
        delete.setVisible(editMode);

        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (editMode) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
            } else {
                // Passing null restores the default up indicator, replacing the close icon shown
                // during edit mode.
                actionBar.setHomeAsUpIndicator((Drawable) null);
            }
        }
        // For these two brands the status bar is set to light only outside edit mode, so that it
        // contrasts with the delete colours.
        if(Brands.defaultBrand == Brand.BMW || Brands.defaultBrand == Brand.BMWi)
            DeviceUtils.setLightStatusBar(requireActivity().getWindow(), !editMode);

        if (editMode) {
            applyToolbarColors(R.color.delete_primary, R.color.delete_primary_dark, R.color.delete_toolbar_text);
        } else {
            applyToolbarColors(R.color.primary, R.color.primary_dark, R.color.text_toolbar);
        }
    }

    /**
     * Gets the current manual, asks the bookmark store for that manual's sorted bookmarks and
     * hands the list to the view model, which refreshes the list and the empty-state visibility.
     * Failures are only logged, so the previously shown list stays on screen.
     */
    private void loadBookmarks() {
        manualRepository.currentManual()
            .flatMap((Function<Manual, io.reactivex.Maybe<java.util.List<com.sysalio.driversguide.model.data.Bookmark>>>) bookmarkRepository::sortedBookmarks)
            .subscribe(viewModel::setBookmarks, error -> timber.log.Timber.e(error, "Failed to load bookmarks"));
    }

    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }

    /**
     * Removal must run before the reload so that the reloaded list no longer contains the deleted
     * entries; confirmDelete also leaves edit mode, which clears the selection.
     */
    private void deleteSelected() {
        viewModel.confirmDelete();
        loadBookmarks();
    }

    /**
     * Reads the edit mode once: first(false) takes the subject's current value, since the subject
     * is created with a default of false. Home leaves edit mode if it is on and otherwise closes
     * the activity. If reading the value fails, the error is logged and the activity is closed.
     */
    private void handleHomePressed() {
        viewModel.getEditModeSubject()
            .first(false)
            .subscribe(editMode -> {
                if (editMode) {
                    viewModel.setEditMode(false);
                } else {
                    requireActivity().finish();
                }
            }, error -> {
                timber.log.Timber.e(error, "Error pressing home in bookmarks");
                requireActivity().finish();
            });
    }

    /**
     * Reloads on every resume, so bookmarks added or removed on other screens show up when the
     * user returns.
     */
    @Override public void onResume() {
        super.onResume();
        loadBookmarks();
    }

    @Override protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        setHasOptionsMenu(true);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_edit) {
            viewModel.startEditMode();
            return true;
        }
        if (item.getItemId() == R.id.menu_item_delete) {
            deleteSelected();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            handleHomePressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Injection happens here, before createContent reads manualRepository, bookmarkRepository and
     * tracker.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DriversGuideApplication.appComponentOf(requireContext()).injectBookmarkFragment(this);
    }

    /**
     * The search detail view model gets the first chance to consume Back; default handling runs
     * only when it returns false.
     */
    @Override protected void handleBackPress() {
        if (!binding.getDetail().onBackPressed()) {
            super.handleBackPress();
        }
    }

    @Override protected ToolbarViewModel createViewModel() {
        return new ToolbarViewModel(requireContext(), getString(R.string.bookmark_headline));
    }

    /**
     * Subscribing here requires viewModel to exist already, so createContent must have run before
     * the menu is created.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_bookmarks, menu);
        viewModel.getEditModeSubject().subscribe(this::applyEditMode, error -> timber.log.Timber.e(error, "Error toggling bookmark edit mode"));
    }

    /**
     * Builds the page's view model and the search detail view model, binds both to the layout and
     * starts the first bookmark load.
     */
    @Override protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookmark, container, false);
        Context context = requireContext();
        viewModel = new BookmarkViewModel(context, bookmarkRepository, tracker);
        SearchViewModel searchViewModel = new SearchViewModel(context, manualRepository);

        // Search by illustration is made available only when the manual store reports start
        // graphic entries; errors are logged and the availability is left unchanged.
        manualRepository.hasStartGfxEntries()
            .subscribe((Consumer<Boolean>) searchViewModel::setSmartviewAvailable,
                (Consumer<Throwable>) error -> timber.log.Timber.e(error, "Error setting search by illustration availability"));

        binding.setBookmark(viewModel);
        binding.setDetail(searchViewModel);

        loadBookmarks();
        return binding.getRoot();
    }

    /**
     * Resolves three colour resources and applies them in order: the first becomes the title
     * colour, the second the status bar colour and the third the toolbar background.
     */
    private void applyToolbarColors(int selectedTextColor, int selectedStatusBarColor, int selectedBackgroundColor) {
        Context context = requireContext();
        int textColor = androidx.core.content.ContextCompat.getColor(context, selectedTextColor);
        int statusBarColor = androidx.core.content.ContextCompat.getColor(context, selectedStatusBarColor);
        int backgroundColor = androidx.core.content.ContextCompat.getColor(context, selectedBackgroundColor);
        getViewModel().setBackgroundColor(backgroundColor);
        getViewModel().setTitleColor(textColor);
        // Window.setStatusBarColor exists only from API 21, so on older devices just the toolbar
        // colours change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().getWindow().setStatusBarColor(statusBarColor);
        }
    }


    @Override protected boolean hasUpNavigation() {
        return true;
    }
}
