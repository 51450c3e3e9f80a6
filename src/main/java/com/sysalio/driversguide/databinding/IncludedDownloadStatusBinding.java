/*
 * Abstract base for a download status view binding that holds a bindable progress model and
 * exposes its message text view and progress bar. Subclasses implement setModel, which accepts
 * null.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.DownloadStatusViewModel;

public abstract class IncludedDownloadStatusBinding extends ViewDataBinding {

  @Bindable
  protected DownloadStatusViewModel progressModel;

  protected IncludedDownloadStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView messageView, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageView = messageView;
    this.progressBar = progressBar;
  }

  public abstract void setModel(
      @Nullable DownloadStatusViewModel progressViewModel);

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ProgressBar progressBar;
}
