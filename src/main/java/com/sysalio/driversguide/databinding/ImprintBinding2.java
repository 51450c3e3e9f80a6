package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.faq.FAQDetailViewModel;

/**
 * Base for a binding that holds one FAQDetailViewModel. There is no getter, so the entry can be set here but
 * not read back.
 */
public abstract class ImprintBinding2 extends ViewDataBinding {
  @Bindable
  protected FAQDetailViewModel mItem;

  protected ImprintBinding2(Object _bindingComponent, View _root, int _localFieldCount
    ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public abstract void setItem(FAQDetailViewModel item);
}
