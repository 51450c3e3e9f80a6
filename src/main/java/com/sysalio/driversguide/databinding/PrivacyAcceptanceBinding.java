/*
 * Fills the two text views of a privacy acceptance dialog with formatted resource strings. Both
 * include the brand name and one also includes the app name, each taken from BrandStrings with the
 * root view's context. No variables or observables are involved, so the only dirty bit, 0x1, comes
 * from invalidateAll, which the constructor calls. executeBindings then formats both texts and
 * sets them.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.BrandStrings;

public class PrivacyAcceptanceBinding extends ButtonPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title, decline and allow views are found by id and placed in slots 3 to 5. Slots 0
        // to 2 are the scroll view root and the two text views whose text is bound.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.privacy_acceptance_title, 3);
        sViewsWithIds.put(R.id.decline_button, 4);
        sViewsWithIds.put(R.id.allow_button, 5);
    }
    private final ScrollView scrollView;

    public PrivacyAcceptanceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PrivacyAcceptanceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (Button) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.titleText.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Reports any variable as set without storing it; this binding holds none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // titleText gets the body string formatted with the brand name and the app name;
            // messageText gets the subtitle formatted with the brand name only. Both are rebuilt
            // only when bit 0x1 is set.
            TextViewBindingAdapter.setText(this.titleText, this.titleText.getResources().getString(R.string.privacy_acceptance_body, BrandStrings.brandName(getRoot().getContext()), BrandStrings.appName(getRoot().getContext())));
            TextViewBindingAdapter.setText(this.messageText, this.messageText.getResources().getString(R.string.privacy_acceptance_subtitle, BrandStrings.brandName(getRoot().getContext())));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
