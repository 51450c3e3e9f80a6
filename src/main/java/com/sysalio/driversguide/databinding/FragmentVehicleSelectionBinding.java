/*
 * Declares a binding base for a vehicle selection screen that exposes an action button, an
 * empty-state text and a RecyclerView, and holds a VehicleSelectionViewModel that subclasses set
 * through setViewModel and callers read back through getViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionViewModel;

abstract public class FragmentVehicleSelectionBinding extends ViewDataBinding {

    public final Button actionButton;
    public final TextView emptyText;
    public final RecyclerView listView;
    @Bindable
    protected VehicleSelectionViewModel mViewModel;

    /**
     * Of the views passed in, only actionButton, emptyText and listView are kept as fields.
     */
    protected FragmentVehicleSelectionBinding(Object bindingComponent, View root, int localFieldCount, Button actionButton, LinearLayout buttonFrame, CardView headerCard, TextView title, TextView emptyText, RecyclerView listView) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.emptyText = emptyText;
        this.listView = listView;
    }

    public abstract void setViewModel(VehicleSelectionViewModel viewModel);

    /**
     * Returns the model last stored by the subclass, or null before one is set.
     */
    public VehicleSelectionViewModel getViewModel() {
        return mViewModel;
    }
}
