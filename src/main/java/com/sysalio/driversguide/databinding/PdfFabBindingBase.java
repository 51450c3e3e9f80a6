/*
 * Abstract base for a PDF screen binding that holds a PDF model and a search model and exposes the
 * root layout and the recycler view, with both setters left for subclasses to implement.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.pdf.PdfViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;

public abstract class PdfFabBindingBase extends ViewDataBinding {

  /**
   * The two models are separate bindable variables, so each can be set or replaced on its own.
   */
  @Bindable
  protected PdfViewModel pdfModel;

  @Bindable
  protected SearchViewModel fabSearchModel;

  protected PdfFabBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  public abstract void setPdfModel(@Nullable PdfViewModel pdfModel);

  public abstract void setFabSearchModel(@Nullable SearchViewModel fabSearchModel);

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;
}
