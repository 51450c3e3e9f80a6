/*
 * Declares the data-binding base for a home list row that shows an icon and a title from a
 * TocItemViewModel; subclasses hold the item in mItem and implement setItem to rebind the two
 * views when it or its properties change.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.toc.TocItemViewModel;

abstract public class AbstractHomeItemBinding extends ViewDataBinding {

    /**
     * Holds the row's current model; subclasses read it at bind time and on click, so it may be
     * null before setItem is called.
     */
    @Bindable
    protected TocItemViewModel mItem;
    public final ImageView icon;
    public final TextView title;

    /**
     * Stores the icon and title views the subclass found in the layout, so callers can reach them
     * directly.
     */
    protected AbstractHomeItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    public abstract void setItem(TocItemViewModel item);
}
