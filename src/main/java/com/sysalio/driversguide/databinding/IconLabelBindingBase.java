/*
 * Abstract binding base for a layout with an icon and a label, exposed as public final fields. It
 * also holds a @Bindable PDF view model that subclasses supply through setModel and that callers
 * read back through getModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.injection.PdfViewModel;

public abstract class IconLabelBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;

    @Bindable
    protected PdfViewModel model;

    protected IconLabelBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView icon, Guideline guidelineVerticalCenter, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    /**
     * Returns the model field as it stands, which is null until a subclass assigns it.
     */
    public PdfViewModel getModel() {
        return model;
    }

    public abstract void setModel(@Nullable PdfViewModel model);
}
