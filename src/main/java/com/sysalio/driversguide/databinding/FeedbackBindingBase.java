/*
 * Abstract base for a binding that carries a bindable rating model and a toolbar model and owns a
 * nested toolbar binding. Subclasses implement both setters to store the models and update the
 * views.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.feedback.RatingViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;

public abstract class FeedbackBindingBase extends ViewDataBinding {

  @Bindable
  protected RatingViewModel feedbackModel;

  @Bindable
  protected ToolbarViewModel toolbarModel;

  protected FeedbackBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AbstractToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    // Registering the toolbar as a contained binding routes its rebind requests through this
    // binding, so both refresh in the same pass.
    setContainedBinding(toolbar);
  }

  public abstract void setToolbarViewModel(@Nullable ToolbarViewModel toolbarModel);

  public abstract void setViewModel(@Nullable RatingViewModel feedbackModel);

  @NonNull
  public final AbstractToolbarBinding toolbar;
}
