package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.faq.FaqEntry;

/**
 * Base for a binding that holds one FaqEntry. There is no getter, so the entry can be set here but
 * not read back.
 */
public abstract class ImprintBinding2 extends ViewDataBinding {
  @Bindable
  protected FaqEntry mItem;

  protected ImprintBinding2(Object _bindingComponent, View _root, int _localFieldCount
    ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setItem(FaqEntry item);
}
