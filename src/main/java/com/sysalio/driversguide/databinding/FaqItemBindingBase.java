/*
 * Abstract base for a view binding that holds one bindable FAQ item model, with a setter left for
 * subclasses to implement so the model can be stored and the views refreshed from it.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.faq.FaqItemModel;

public abstract class FaqItemBindingBase extends ViewDataBinding {

  @Bindable
  protected FaqItemModel faqItemModel;

  protected FaqItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFaqViewModel(@Nullable FaqItemModel faqViewModel);
}
