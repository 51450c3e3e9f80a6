/*
 * Abstract base for an imprint text list item binding. It holds a TextEntryViewModel in the
 * bindable, protected field entry and declares setViewModel for subclasses to implement.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.entry.TextEntryViewModel;

public abstract class ListItemImprintTextBinding extends ViewDataBinding {

    @Bindable
    protected TextEntryViewModel entry;

    protected ListItemImprintTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable TextEntryViewModel viewModel);
}
