/*
 * Binds one TocItemViewModel to a table-of-contents row, showing its icon and title and opening it
 * on click. setItem or a watched property change sets a bit in mDirtyFlags (bit 0 item, bit 1
 * icon, bit 2 title, bit 3 full refresh), and executeBindings updates only the views whose bit is
 * set. The click listener is made once in the constructor and calls onViewClicked, which acts on
 * the item held at click time.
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
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.home.toc.TocItemViewModel;

public class ListItemTableOfContentsBinding extends AbstractHomeItemBinding implements IndexedClickListener.ClickCallback {

    // Included layouts
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    // Fields with IDs
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Attached to the root layout only on a full refresh, because its target is looked up at click
     * time rather than bound.
     */
    final private View.OnClickListener mClickListener;
    private final ConstraintLayout mRootLayout;
    /**
     * Overwritten with 0x8 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ListItemTableOfContentsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, sViewsWithIds));
    }

    /**
     * Id 153 is the only accepted variable; any other returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (153 == variableId) {
            setItem((TocItemViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the item as local field 0 so its property changes arrive in onFieldChange; bit 0
     * forces both icon and title to be reread, as when a recycled row gets a new item.
     */
    @Override
    public void setItem(@Nullable TocItemViewModel Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChanged((TocItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 64 sets bit 1 (icon) and 130 sets bit 2 (title), so a title change alone does not
     * reset the image; fieldId 0 marks the whole item.
     */
    private boolean onItemChanged(TocItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 64) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 130) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are snapshotted and cleared under the lock, so a change raised while the views update
     * sets fresh bits for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable itemIconRes = null;
        String itemTitle = null;
        com.sysalio.driversguide.ui.home.toc.TocItemViewModel item = mItem;

        // 0xf covers all four bits, so the item is read only if anything is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is bits 0, 1 and 3; with a null item the icon drawable passed on is null.
            if ((dirtyFlags & 0xbL) != 0) {
                // read item.iconRes
                itemIconRes = ((item) != null) ? item.getIcon() : null;
            }
            // 0xd is bits 0, 2 and 3; with a null item the title text passed on is null.
            if ((dirtyFlags & 0xdL) != 0) {
                // read item.title
                itemTitle = ((item) != null) ? item.getTitle() : null;
            }
        }
        // 0x8 is set only by invalidateAll, so the listener is attached at construction and on
        // later full refreshes, not on each item change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mRootLayout.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, itemIconRes);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }

    /**
     * Sets only bit 3, which every mask includes, so the next pass rereads all values and
     * reattaches the click listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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

    /**
     * Passes 1 watched local field and the icon and title views at bindings indices 1 and 2; index
     * 0 is the root layout. The 1 given to IndexedClickListener comes back as the unused index
     * argument.
     */
    private ListItemTableOfContentsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Reads mItem when clicked, so a row rebound to another item opens that item; a click with no
     * item does nothing.
     */
    @Override
    public final void onViewClicked(int index, View view) {
        com.sysalio.driversguide.ui.home.toc.TocItemViewModel item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;

        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {

            item.open();
        }
    }

    // dirty flag
    // flag mapping
    //   flag 0: item
    //   flag 1: item.iconRes
    //   flag 2: item.title
    //   flag 3: null
    // end
}
