/*
 * Declares the bindable RatingViewModel variable of a layout binding; subclasses keep it in
 * mFeedbackViewModel and decide in setFeedbackViewModel how it reaches the views.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.feedback.RatingViewModel;

public abstract class FeedbackBinding2 extends ViewDataBinding {

    @Bindable
    protected RatingViewModel mFeedbackViewModel;

    protected FeedbackBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFeedbackViewModel(@Nullable RatingViewModel feedbackViewModel);
}
