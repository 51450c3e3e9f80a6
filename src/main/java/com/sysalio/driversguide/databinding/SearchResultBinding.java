/*
 * Binds an index-entry view model to a single TextView: the text comes from the model's getTitle,
 * and a click on the view calls the model's openArticle. The model is observed in local slot 0. A
 * whole-object change sets bit 0x1, property id 130 sets 0x2, and invalidateAll sets 0x4. The
 * binding itself is the click callback, receiving clicks through one IndexedClickListener built in
 * the constructor.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;

public class SearchResultBinding extends SearchFragmentBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    @NonNull
    private final TextView searchText;
    /**
     * Built once in the constructor with this binding as callback and index 1, and attached to the
     * text view during executeBindings.
     */
    private final View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public SearchResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
    }

    private SearchResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                @Nullable Object[] bindings) {
        // One observed local field, slot 0, for the index-entry model.
        super(bindingComponent, root, 1);
        this.searchText = (TextView) bindings[0];
        this.searchText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new IndexedClickListener(this, 1);
        // Sets 0x4, so the first pass both attaches the listener and sets the text.
        invalidateAll();
    }

    @Override
    public void setSearchViewModel(@Nullable com.sysalio.driversguide.ui.home.search.IndexEntryViewModel viewModel) {
        // Observes the new model in slot 0, so its changes reach onSearchItemChanged.
        updateRegistration(0, viewModel);
        this.mSearchViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSearchItemChanged((com.sysalio.driversguide.ui.home.search.IndexEntryViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 marks a whole-object change and 130 a single property; both lead to the title
     * being re-read, and other ids return false.
     */
    private boolean onSearchItemChanged(com.sysalio.driversguide.ui.home.search.IndexEntryViewModel searchViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 130) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelText = null;
        com.sysalio.driversguide.ui.home.search.IndexEntryViewModel viewModel = mSearchViewModel;
        // 0x7 is any of the three bits; for example a change to property 130 sets 0x2, 0x2 & 0x7
        // is nonzero, and the title is read again.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.text
                viewModelText = viewModel.getTitle();
            }
        }
        // Only invalidateAll sets 0x4, so the listener is attached on the first pass and after
        // later invalidations, not on model changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.searchText.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.searchText, viewModelText);
        }
    }

    /**
     * The index argument is not consulted; the model is read at click time, so the current model
     * opens its article, and with no model the click does nothing.
     */
    @Override
    public final void onViewClicked(int uniqueIndex, android.view.View clickingView) {
        com.sysalio.driversguide.ui.home.search.IndexEntryViewModel viewModel = mSearchViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.openArticle();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for id 153; setSearchViewModel then notifies observers under the same
        // id.
        if (153 == variableId) {
            setSearchViewModel((com.sysalio.driversguide.ui.home.search.IndexEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping pending 0x1 and 0x2 bits, but 0x4 is inside the
            // 0x7 text mask, so the title is still re-read.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
