/*
 * Abstract base for the required-update screen binding. It exposes the update button and static
 * inflate helpers.
 */
package com.sysalio.driversguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.china.R;

public abstract class FragmentVideoMigrationBinding2 extends ViewDataBinding {

  protected FragmentVideoMigrationBinding2(
    Object _bindingComponent,
    View _root,
    int _localFieldCount,
    TextView requiredUpdateBody1,
    TextView requiredUpdateBody2,
    TextView requiredUpdateTitle,
    Button updateNowButton) {
    // Of the four views passed in, only the button is stored as a public field.
    super(_bindingComponent, _root, _localFieldCount);
    this.updateNowButton = updateNowButton;
  }

  @NonNull
  public final Button updateNowButton;

  @NonNull
  public static FragmentVideoMigrationBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoMigrationBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent,
      @Nullable Object component) {
    // inflateInternal inflates the fragment_video_migration layout and returns the binding for it,
    // attaching it to the container only when attachToParent is true.
    return ViewDataBinding.<FragmentVideoMigrationBinding2>inflateInternal(inflater, R.layout.fragment_video_migration, container, attachToParent, component);
  }
}
