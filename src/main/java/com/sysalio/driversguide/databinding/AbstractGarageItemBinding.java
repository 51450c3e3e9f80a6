package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.garage.items.VehicleViewModel;

/**
 * Base for a garage vehicle row. The constructor's parameter names tell which view goes into each
 * generic field.
 */
public abstract class AbstractGarageItemBinding extends ViewDataBinding {



    @NonNull
    public final View view;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;

    @Bindable
    protected VehicleViewModel viewModel;

    /**
     * barrier and carOvalBgFrame are not kept; note that imageView3 holds the parameter named
     * imageView, not carOvalBg.
     */
    protected AbstractGarageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View carColor, TextView carDetails, Barrier barrier, TextView carName, TextView carNumber, ImageView carOvalBg, FrameLayout carOvalBgFrame, TextView carYear, ImageView carPicture, CheckBox checkbox, ImageView imageView, TextView lastUsed, TextView simNumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.view = carColor;
        this.textView = carDetails;
        this.textView2 = carName;
        this.textView3 = carNumber;
        this.imageView = carOvalBg;
        this.textView4 = carYear;
        this.imageView2 = carPicture;
        this.checkBox = checkbox;
        this.imageView3 = imageView;
        this.textView5 = lastUsed;
        this.textView6 = simNumber;
    }
    public abstract void setViewModel(@Nullable VehicleViewModel viewModel);
}
