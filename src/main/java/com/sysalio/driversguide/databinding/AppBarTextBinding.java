/*
 * Keeps an app bar's toolbar, title and subtitle in step with a ToolbarViewModel. setViewModel
 * registers the model as local field 0, so its property changes come back through
 * onModelFieldChange. Each change only sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits, calls only the getters whose bits are set,
 * and writes the results into the views. Every flag update is made under the binding's own
 * monitor.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.util.FontBindingAdapter;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarTextBinding extends AbstractToolbarBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final AppBarLayout appBar;
    private final TextView titleText;
    private final TextView subtitleText;
    // one bit per property whose bindings still have to run
    private long mDirtyFlags = -1L;

    public AppBarTextBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns four views in the order the private constructor unpacks them: 0 is
        // the app bar, 1 the toolbar, 2 the title and 3 the subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private AppBarTextBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // The 1 is the number of observable local fields; only slot 0, the view model, is used.
        super(bindingComponent, root, 1
                , (Toolbar) bindings[1]);
        this.appBar = (AppBarLayout) bindings[0];
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.appBar.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Starts from the full-rebind bit, so the first pass writes every view even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is the full-rebind bit, and every mask in executeBindings includes it. It is
            // assigned rather than ORed because it already covers every finer bit.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only 153, the id that setViewModel itself announces, is accepted. Any other id returns
        // false, so the caller learns that this layout has no such variable.
        if (153 == variableId) {
            setViewModel((ToolbarViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ToolbarViewModel viewModel) {
        // Slot 0 is the slot onFieldChange dispatches as case 0. Registering a new object there
        // moves the listener off the previous model.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in every mask below, so swapping the model refreshes all seven view
            // updates.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelFieldChange((ToolbarViewModel) object, fieldId);

        }
        return false;
    }

    private boolean onModelFieldChange(
            ToolbarViewModel viewModel,
            int fieldId) {
        // Field id 0 means the whole model changed and is treated like a replacement. Each other
        // id sets one bit tied to one getter. For example, id 131 sets 0x4, which only the 0x105
        // mask contains, so just the title font is reapplied.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 131) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 130) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 128) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 132) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 121) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 122) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float titleSize = 0f;
        int titleTextColor = 0;
        String subtitle = null;
        String titleFont = null;
        ToolbarViewModel viewModel = this.viewModel;
        String title = null;
        int toolbarVisibility = 0;
        int toolbarBackground = 0;

        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x121L) != 0) {

                // With no view model the locals keep their defaults. The texts are cleared, size
                // and color become 0, and visibility becomes 0, which is View.VISIBLE.
                if (viewModel != null) {
                    titleSize = viewModel.getTitleSize();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {

                if (viewModel != null) {
                    titleTextColor = viewModel.getTitleColor();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                if (viewModel != null) {
                    subtitle = viewModel.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x105L) != 0) {

                if (viewModel != null) {
                    titleFont = viewModel.getTitleText();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                if (viewModel != null) {
                    title = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // The title visibility drives only the title text, under the name
                    // toolbarVisibility.
                    toolbarVisibility = viewModel.getTitleVisibility();
                }
            }
            if ((dirtyFlags & 0x103L) != 0) {

                if (viewModel != null) {
                    toolbarBackground = viewModel.getBackgroundColor();
                }
            }
        }
        if ((dirtyFlags & 0x105L) != 0) {

            FontBindingAdapter.applyFont(this.titleText, titleFont);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // One color from getTitleColor is used for both the title and the subtitle, so both
            // refresh on bit 0x10.
            this.titleText.setTextColor(titleTextColor);
            this.subtitleText.setTextColor(titleTextColor);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setTextSize(this.titleText, titleSize);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.titleText.setVisibility(toolbarVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // The color int is wrapped in a ColorDrawable before it becomes the toolbar
            // background. With no view model this is color 0, which is fully transparent.
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(toolbarBackground));
        }
    }
}
