/*
 * Abstract base for a list row binding. It exposes a check box, an icon, a title and a subtitle as
 * public final views and holds one VehicleViewModel as its bindable item.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.bindings.form.VehicleViewModel;

public abstract class SelectionItemBinding extends ViewDataBinding {
  public final CheckBox checkBox;
  public final ImageView icon;
  public final TextView title;
  public final TextView subtitle;
  @Bindable
  protected VehicleViewModel mItem;

  /**
   * The concrete subclass supplies the four views; this constructor only stores them.
   */
  protected SelectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    , CheckBox checkBox
    , ImageView icon
    , TextView title
    , TextView subtitle
    ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }
  public abstract void setItem(VehicleViewModel item);
  /**
   * Returns the stored item, which is null until one is assigned.
   */
  public VehicleViewModel getItem() {
    return mItem;
  }
}
