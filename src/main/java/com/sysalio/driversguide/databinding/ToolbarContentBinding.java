/*
 * Wraps an included toolbar layout and hands it a ToolbarViewModel: setViewModel stores and
 * observes the model, and executeBindings forwards it to the included binding and then runs that
 * binding's own pass. Invalidation, pending-work checks and the lifecycle owner are all passed on
 * to the included toolbar binding.
 */
package com.sysalio.driversguide.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

@SuppressWarnings("CanBeFinal")
public class ToolbarContentBinding extends ToolbarBinding {

    /**
     * Three slots: the included view_toolbar binding is stored in slot 1, inside the root in slot
     * 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;

    /**
     * Bit layout: 0x01 included toolbar binding, 0x02 view model, 0x04 full rebind.
     */
    private long dirtyFlags = -1;

    static {

        ToolbarContentBinding.sIncludes.setIncludes(0, new String[]{"view_toolbar"}, new int[]{1}, new int[]{R.layout.view_toolbar});

        sViewsWithIds = new SparseIntArray();
        // The content frame has no binding tag and is found by id into slot 2.
        ToolbarContentBinding.sViewsWithIds.put(R.id.fragment_base_toolbar_content, 2);

    }

    @SuppressLint("RestrictedApi")
    public ToolbarContentBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ToolbarContentBinding.mapBindings(bindingComponent, root, 3, ToolbarContentBinding.sIncludes, ToolbarContentBinding.sViewsWithIds));
    }

    private ToolbarContentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {

        // Two observed local fields: index 0 for the toolbar binding and index 1 for the view
        // model; slots 2 and 1 become the parent's frame and toolbar fields.
        super(bindingComponent, root, 2, (FrameLayout) bindings[2], (AbstractToolbarBinding) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable final ToolbarViewModel toolbarViewModel) {
        // Index 1 routes the model's notifications to onToolbarChanged.
        this.updateRegistration(1, toolbarViewModel);
        this.toolbarModel = toolbarViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x02L;
        }
        this.notifyPropertyChanged(133);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock so changes made during the pass set bits for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final ToolbarViewModel toolbarViewModel = this.toolbarModel;
        // 0x06 matches a new view model or a full rebind; a pass flagged only by 0x01 skips this
        // but still reaches executeBindingsOn below.
        if ((dirtyFlags & 0x06L) != 0) {

            this.toolbar.setViewModel(toolbarViewModel);
        }
        // The included binding's pending work is run on every pass, whatever bits were set.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The toolbar binding is invalidated too, so both bind completely on the next pass.
            this.dirtyFlags = 0x04L;
        }
        this.toolbar.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onViewChanged((AbstractToolbarBinding) object, fieldId);
            case 1:
                return this.onToolbarChanged((ToolbarViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewChanged(final AbstractToolbarBinding viewBinding, final int fieldId) {
        // Only the whole-object notification (field id 0) sets a bit; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    private boolean onToolbarChanged(final ToolbarViewModel viewModel, final int fieldId) {
        // Same rule for the view model: field id 0 sets 0x02, which the 0x06 mask picks up.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x02L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        switch (variableId) {
            case 133:
                this.setViewModel((ToolbarViewModel) variable);
                return true;
        }
        return false;
    }

}
