/*
 * Binds the about-handbook layout to two models. The about model drives a check box in both
 * directions, and the legal model is forwarded into an included disclaimer binding. Setters and
 * change notifications only set bits in dirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under a lock and applies only the branches whose masks match.
 * invalidateAll sets the one bit that selects every branch, so the first pass after construction
 * writes everything and attaches the check box's inverse listener. Model slots 0 and 1 must match
 * between updateRegistration and onFieldChange.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookViewModel;
import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;

public class AboutHandbookBinding extends AboutBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // There are five binding slots in all. The include of view_legal_disclaimer_content sits
        // under slot 1 (the scroll view), and its binding lands in slot 3, which the private
        // constructor reads as legalDisclaimerBinding.
        includedLayouts = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts.setIncludes(1,
            new String[]{"view_legal_disclaimer_content"},
            new int[]{3},
            new int[]{R.layout.view_legal_disclaimer_content});
        viewsWithIds = new SparseIntArray();
        // The check box container carries no binding tag, so it is found by id and mapped to slot
        // 4.
        viewsWithIds.put(R.id.about_handbook_dont_show_again_checkbox_container, 4);
    }


    @NonNull
    private final LinearLayout legalRootLayout;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final DisclaimerBindingBase legalDisclaimerBinding;
    @Nullable
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = dontShowAgainCheckBox.isChecked();
            AboutHandbookViewModel aboutViewModel = AboutHandbookBinding.this.aboutViewModel;
            if(aboutViewModel != null) {
                aboutViewModel.setChecked(checked);
            }
        }
    };
    /**
     * Bit meanings: 0x1 means the legal model was replaced, 0x2 means the about model was replaced
     * or fully changed, 0x4 means a field-38 change on the about model, and 0x8 means full
     * invalidation. The field starts at -1, but the constructor's invalidateAll overwrites it with
     * 0x8.
     */
    private long dirtyFlags = -1;

    public AboutHandbookBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }

    @Override
    public void setLegalViewModel(@Nullable DisclaimerViewModel legalViewModel) {
        // Update registration.
        updateRegistration(0, legalViewModel);

        this.legalViewModel = legalViewModel;
        // The OR is locked because executeBindings reads and clears the same word; without the
        // lock, a bit set between its read and clear could be lost.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 87 is the id that setVariable routes to this setter, so listeners on that property learn
        // of the swap.
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a bit set during this pass
            // triggers a later pass instead of vanishing.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean aboutViewModelIsChecked = false;
        DisclaimerViewModel legalViewModel = this.legalViewModel;
        AboutHandbookViewModel aboutViewModel = this.aboutViewModel;


        // 0xe covers 0x2, 0x4 and 0x8. For example, setAboutViewModel sets 0x2, 0x2 & 0xe is
        // nonzero, so isChecked is read again; with a null model the box is forced to unchecked.
        if (((dirtyFlags & 0xeL) != 0) && (aboutViewModel != null)) {
            // read aboutViewModel.checked
            aboutViewModelIsChecked = aboutViewModel.isChecked();
        }

        if ((dirtyFlags & 0xeL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.dontShowAgainCheckBox, aboutViewModelIsChecked);
        }
        // Only a full invalidation attaches the inverse listener, so it is wired after
        // construction rather than on every model change.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.dontShowAgainCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, inverseBindingListener);
        }
        // 0x9 matches a legal-model swap or a full invalidation; an about-model change (0x2) skips
        // this branch.
        if ((dirtyFlags & 0x9L) != 0) {
            this.legalDisclaimerBinding.setViewModel(legalViewModel);
        }
        // The included disclaimer binding is flushed on every pass, so its own pending changes
        // appear in the same frame as this one's.
        executeBindingsOn(legalDisclaimerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, because this binding's pass is what
        // flushes it.
        if (legalDisclaimerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: 0x8 alone already matches the 0xe, 0x8 and 0x9
            // masks, so every branch runs.
            dirtyFlags = 0x8L;
        }
        legalDisclaimerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is the legal model and 1 is the about
        // model; any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return markLegalDirty((DisclaimerViewModel) object, fieldId);
            case 1:
                return markAboutDirty((AboutHandbookViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so it observes lifecycle-aware data on the
        // same schedule as this screen.
        legalDisclaimerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell that the variable does not belong to
        // this layout.
        if (87 == variableId) {
            setLegalViewModel((DisclaimerViewModel) variable);
        } else if (153 == variableId) {
            setAboutViewModel((AboutHandbookViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    private AboutHandbookBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // There are two observable slots; bindings[2] is the check box and bindings[4] is the
        // container.
        super(bindingComponent, root, 2
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
        );
        this.dontShowAgainCheckBox.setTag(null);
        this.legalRootLayout = (android.widget.LinearLayout) bindings[0];
        this.legalRootLayout.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.legalDisclaimerBinding = (com.sysalio.driversguide.databinding.DisclaimerBindingBase) bindings[3];
        setContainedBinding(this.legalDisclaimerBinding);
        // View tags are cleared after mapping, and the root is tagged with this binding so the
        // binding can be found again from the view.
        setRootTag(root);
        // Marks everything dirty so the first pass applies every value and attaches the check box
        // listener.
        invalidateAll();
    }

    @Override
    public void setAboutViewModel(@Nullable AboutHandbookViewModel aboutViewModel) {
        updateRegistration(1, aboutViewModel);
        this.aboutViewModel = aboutViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    private boolean markLegalDirty(DisclaimerViewModel object, int fieldId) {
        // Field id 0 is a whole-model change and maps to the same bit as a model swap; other
        // legal-model fields are not observed here and return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean markAboutDirty(AboutHandbookViewModel object, int fieldId) {
        // Field 0 maps to 0x2, like a swap, and field 38 maps to 0x4; both fall inside the 0xe
        // mask, so either one re-reads isChecked. Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
}// end class
