/*
 * Declares a binding base that holds one FAQViewModel in mFaqItem, which subclasses set and bind
 * through setFaqItem.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.faq.FAQViewModel;

abstract public class FaqBinding extends ViewDataBinding {

    @Bindable
    protected FAQViewModel mFaqItem;

    protected FaqBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFaqItem(FAQViewModel faqItem);
}
