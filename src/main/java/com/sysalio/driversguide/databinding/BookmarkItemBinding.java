/*
 * Binds one bookmark row, made of a clickable root, a check box and a title, to a
 * BookmarkItemViewModel in both directions. Setting the model, or a change notification from it,
 * sets bits in mDirtyFlags and schedules a rebind. executeBindings then takes a snapshot of the
 * bits and updates only the views whose bits are set. User input flows back in two ways: toggling
 * the check box writes the selected state into the model, and a tap on the row calls the model's
 * onClick.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkItemViewModel;

public class BookmarkItemBinding extends BookmarkBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final CheckBox bookmarkCheckBox;
    @NonNull
    private final TextView bookmarkTitle;
    /**
     * Runs when the user toggles the check box; while no model is set, the new state is dropped
     * rather than stored.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isSelected()
            //         is viewModel.setSelected((selected))
            boolean selected = bookmarkCheckBox.isChecked();
            boolean viewModelJavaLangObjectNull = false;
            BookmarkItemViewModel viewModel = BookmarkItemBinding.this.viewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setSelected(((boolean) (selected)));
            }
        }
    };
    /**
     * Dirty bits: 0x1 means the model was replaced, 0x2, 0x4 and 0x8 each mean one property
     * changed, and 0x10 means a full rebind. Every read and write of these bits happens under this
     * object's lock.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;

        sViewsWithIds = null;
    }

    public BookmarkItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the three bound views by their layout tags; with no includes and no id
        // map, bindings[0] is the root layout, [1] the check box and [2] the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BookmarkItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers once the views are mapped; setRootTag then
        // marks the root as belonging to this binding.
        this.rootLayout.setTag(null);
        this.bookmarkCheckBox = (CheckBox) bindings[1];
        this.bookmarkCheckBox.setTag(null);
        this.bookmarkTitle = (TextView) bindings[2];
        this.bookmarkTitle.setTag(null);
        setRootTag(root);
        clickListener = new IndexedClickListener(this, 1);
        // invalidateAll replaces the initial -1 flags with 0x10, which every mask in
        // executeBindings includes, so the first pass attaches the listeners and reads every
        // property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (153 == variableId) {
            setViewModel((BookmarkItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BookmarkItemViewModel ViewModel) {
        // updateRegistration stops observing the previous model in slot 0 and starts observing the
        // new one, so later notifications from it reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BookmarkItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BookmarkItemViewModel ViewModel, int fieldId) {
        // Id 0 sets the same bit as replacing the model, so every property is re-read. The other
        // ids each set one bit; for example, 14 sets 0x4, which only the 0x15 mask tests, so only
        // the checked state is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so notifications that arrive during the view
        // updates set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelCheckboxVisibility = 0;
        boolean viewModelSelected = false;
        String viewModelTitle = null;
        BookmarkItemViewModel viewModel = this.viewModel;

        // With no model the values keep their defaults: visibility 0, unchecked, and a null title.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkboxVisibility
                        viewModelCheckboxVisibility = viewModel.getCheckboxVisibility();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selected
                        viewModelSelected = viewModel.isSelected();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
        }
        // Listeners are attached only on a full rebind; a plain model swap leaves them in place
        // because both listeners read the current model when they fire.
        if ((dirtyFlags & 0x10L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
            CompoundButtonBindingAdapter.setListeners(this.bookmarkCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            this.bookmarkCheckBox.setVisibility(viewModelCheckboxVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.bookmarkCheckBox, viewModelSelected);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.bookmarkTitle, viewModelTitle);
        }
    }
    @Override
    public final void onViewClicked(int viewId, View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        BookmarkItemViewModel viewModel = this.viewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) { 


            viewModel.onClick();
        }
    }
}
