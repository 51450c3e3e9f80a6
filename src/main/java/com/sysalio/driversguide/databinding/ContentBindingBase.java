/*
 * Declares the abstract binding for a content layout: it keeps five views from the inflated layout
 * as public final fields and two bindable view-model variables, and leaves the setters for those
 * variables to a concrete subclass. The constructor hands the binding component, root and
 * observed-field count to ViewDataBinding before it assigns the views.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.illustration.OnBoardAnimationView;
import com.sysalio.driversguide.ui.home.illustration.smartview.SmartViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;

public abstract class ContentBindingBase extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView scrimView;
  @NonNull
  public final OnBoardAnimationView animationView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final ImageView logoView;
  // variables
  @Bindable
  protected SearchViewModel mFabViewModel;
  @Bindable
  protected SmartViewModel mIllustrationViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve for
   * updateRegistration calls.
   */
  protected ContentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
      ,     @NonNull ImageView scrimView
      ,     @NonNull FrameLayout fabContainer
      ,     @NonNull OnBoardAnimationView animationView
      ,     @NonNull RecyclerView recyclerView
      ,     @NonNull RelativeLayout rootLayout
      ,     @NonNull ImageView logoView) {
    super(_bindingComponent,  _root,  _localFieldCount
        );
    this.scrimView = scrimView;
    this.animationView = animationView;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.logoView = logoView;
  }
  public abstract void setFabViewModel(@Nullable SearchViewModel fabViewModel);
  public abstract void setIllustrationViewModel(@Nullable SmartViewModel illustrationViewModel);

}
