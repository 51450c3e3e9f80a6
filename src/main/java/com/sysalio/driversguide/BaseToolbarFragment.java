/*
 * Base for fragments shown under a shared toolbar. The final onCreateView inflates a layout
 * holding the toolbar and a content frame, binds the subclass's view model, installs the toolbar
 * as the activity's action bar, adds the subclass's content view and then calls setupViews().
 * Subclasses supply the content and the view model, and may opt into an up arrow whose clicks
 * reach onHomeClicked().
 */
package com.sysalio.driversguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.ToolbarBinding;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public abstract class BaseToolbarFragment extends BaseFragment {
    private ToolbarBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                         ViewGroup container,
                         Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_base_toolbar, container, false
        );
        binding.setViewModel(createViewModel());
        setupToolbar(binding.toolbar.toolbar);
        FrameLayout contentContainer = binding.container;
        View contentView = createContent(inflater, contentContainer, savedInstanceState);
        // setupViews() runs after this, so subclass views already sit in the layout when it is
        // called.
        contentContainer.addView(contentView);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            // Returns the subclass's answer; the default false leaves the click unconsumed.
            return onHomeClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    protected Toolbar getToolbar() {
        // binding is set only in onCreateView, so this method and getViewModel() need the view to
        // have been created.
        return binding.toolbar.toolbar;
    }

    protected ToolbarViewModel getViewModel() {
        return binding.getViewModel();
    }

    protected void setupToolbar(Toolbar toolbar) {
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasUpNavigation());

            actionBar.setDisplayShowTitleEnabled(false);
            if (hasUpNavigation()) {
              // Registers an options menu so the up arrow click reaches onOptionsItemSelected(MenuItem).
              setHasOptionsMenu(true);
            }
        }
    }

    protected abstract View createContent(LayoutInflater inflater,
                                          ViewGroup container,
                                          Bundle savedInstanceState);

    protected boolean hasUpNavigation() {
        return false;
    }


    protected abstract ToolbarViewModel createViewModel();

    protected void setupViews() {
    }

    protected boolean onHomeClicked() {
        return false;
    }
}
