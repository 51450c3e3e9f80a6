/*
 * Abstract data-binding base for a layout with two UntouchableRecyclerView lists and a bindable
 * SetupViewModel; generated subclasses pass the lists in through the constructor and implement
 * setManualSetupModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.manualsetup.SetupViewModel;
import com.sysalio.driversguide.ui.manualsetup.UntouchableRecyclerView;

public abstract class ManualSetupListBinding extends ViewDataBinding {

    @NonNull
    public final UntouchableRecyclerView primaryList;
    @NonNull
    public final UntouchableRecyclerView secondaryList;

    @Nullable
    @Bindable
    protected SetupViewModel manualSetupModel;

    /**
     * localFieldCount tells the base class how many observables the subclass will register; both
     * lists are stored as given and declared non-null.
     */
    protected ManualSetupListBinding(final Object bindingComponent, final View root, final int localFieldCount, final UntouchableRecyclerView primaryList, final UntouchableRecyclerView secondaryList) {
        super(bindingComponent, root, localFieldCount);
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }

    public abstract void setManualSetupModel(@Nullable SetupViewModel manualSetupDetails);

}
