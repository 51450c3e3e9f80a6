/*
 * Holds the icon and edit-text views of a layout binding along with its bindable VinViewModel;
 * subclasses implement the setter that stores the model.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.newownersmanual.vin.VinViewModel;

public abstract class OwnersManualItemBinding extends ViewDataBinding {

    @Bindable
    protected VinViewModel ownersManualViewModel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final EditText editText;

    /**
     * The edit text arrives as the label parameter and is kept in editText; both view fields are
     * final and set only here.
     */
    protected OwnersManualItemBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull ImageView icon, @NonNull EditText label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.editText = label;
    }

    public abstract void setOwnersManualViewModel(@Nullable VinViewModel ownersManualViewModel);
}
