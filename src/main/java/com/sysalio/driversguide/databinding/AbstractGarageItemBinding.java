/*
 * Declares the base data binding for one garage vehicle item. It holds final references to the
 * item's views and a bindable VehicleViewModel, which a concrete subclass stores through
 * setViewModel and applies to those views. A subclass calls the constructor once with the views it
 * found, and the references never change after that.
 */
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

public abstract class AbstractGarageItemBinding extends ViewDataBinding {



    @NonNull
    public final View copyIcon;
    @NonNull
    public final TextView copyText;
    @NonNull
    public final TextView downloadStatus;
    @NonNull
    public final TextView themisTitle;
    @NonNull
    public final ImageView status;
    @NonNull
    public final TextView update;
    @NonNull
    public final ImageView vehicleBrand;
    @NonNull
    public final CheckBox vehicleCheckbox;
    @NonNull
    public final ImageView vehicleImage;
    @NonNull
    public final TextView vehicleModel;
    @NonNull
    public final TextView vehicleSubtitle;
    @NonNull
    public final FrameLayout contentLayout;

    /**
     * Stays null until setViewModel is called on the subclass.
     */
    @Bindable
    protected VehicleViewModel viewModel;

    /**
     * barrier is not kept; carOvalBgFrame is kept as contentLayout; note that vehicleImage holds the
     * parameter named imageView, not carOvalBg.
     */
    protected AbstractGarageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View carColor, TextView carDetails, Barrier barrier, TextView carName, TextView carNumber, ImageView carOvalBg, FrameLayout carOvalBgFrame, TextView carYear, ImageView carPicture, CheckBox checkbox, ImageView imageView, TextView lastUsed, TextView simNumber) {
        // Views are matched to fields by parameter position, not by name: the sixth view argument
        // (carOvalBg) lands in status and the thirteenth (simNumber) in vehicleSubtitle, so a
        // subclass must pass its views in exactly this order.
        super(_bindingComponent, _root, _localFieldCount);
        this.copyIcon = carColor;
        this.copyText = carDetails;
        this.downloadStatus = carName;
        this.themisTitle = carNumber;
        this.status = carOvalBg;
        this.update = carYear;
        this.vehicleBrand = carPicture;
        this.vehicleCheckbox = checkbox;
        this.vehicleImage = imageView;
        this.vehicleModel = lastUsed;
        this.vehicleSubtitle = simNumber;
        this.contentLayout = carOvalBgFrame;
    }
    public abstract void setViewModel(@Nullable VehicleViewModel viewModel);
}
