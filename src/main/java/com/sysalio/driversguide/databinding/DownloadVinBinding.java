/*
 * Binds a text string and an icon drawable onto a ConstraintLayout that holds an image and a
 * label. Each setter stores its value, sets a dirty bit under the object lock and asks for a
 * rebind. executeBindings later takes and clears those bits and writes only the views they cover.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.china.R;

public class DownloadVinBinding extends ImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The icon view has an id but no bound value; mapBindings puts it in slot 3 of the
        // four-slot array, and executeBindings never writes it.
        VIEWS_WITH_IDS.put(R.id.download_vin_button_download_icon, 3);
    }

    /**
     * Bit 0x1 marks text, 0x2 the icon and 0x4 a full refresh; all bits start set until the
     * constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public DownloadVinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, DownloadVinBinding.INCLUDES, DownloadVinBinding.VIEWS_WITH_IDS));
    }

    private DownloadVinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2], (ConstraintLayout) bindings[0]
        );
        this.image.setTag(null);
        this.label.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setIcon(@Nullable Drawable _mIcon) {
        this.icon = _mIcon;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // 93 is the variable id that setVariable routes to this setter, as 19 is for setText.
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String _mText) {
        this.text = _mText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (19 == variableId) {
            setText((String) variable);
        } else if (93 == variableId) {
            setIcon((Drawable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered (local field count 0), so no change reaches this
        // method.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing in one lock means a setter running during the pass sets its bit
            // again and is handled by the next pass rather than lost.
            mDirtyFlags = 0;
        }
        String text = this.text;
        Drawable icon = this.icon;
        // Mask 0x6 is icon or full refresh. For example, after only setText the flags are 0x1: 0x1
        // & 0x6 is 0, so the image is skipped, while 0x1 & 0x5 updates the label.
        if ((dirtyFlags & 0x6L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, icon);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.label, text);
        }
    }
}
