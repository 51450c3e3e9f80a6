/*
 * Abstract base for a loading dialog binding. It exposes the icon, progress bar and title views as
 * final public fields, and holds the current LoadingViewModel in the bindable field model.
 * setModel is declared for subclasses to implement.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.LoadingViewModel;

public abstract class LoadingDialogBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor from the views the subclass maps, so it is never reassigned
     * afterwards.
     */
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView title;
    @Bindable
    protected LoadingViewModel model;

    protected LoadingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Guideline guideline, ImageView icon, ProgressBar progress, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.progress = progress;
        this.title = title;
    }

    public abstract void setModel(@Nullable LoadingViewModel model);
}
