/*
 * Abstract base for the article screen's binding. It holds the web view, the layout containers, an
 * image view and two included bindings, and declares setters for an ArticleViewerViewModel and a
 * SearchViewModel that subclasses implement.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.article.ArticleViewerViewModel;
import com.sysalio.driversguide.ui.home.article.ObservableWebView;
import com.sysalio.driversguide.ui.loading.SearchViewModel;

public abstract class ArticleBinding extends ViewDataBinding {

  public final ObservableWebView webView;

  public final FrameLayout frameLayout;

  public final ConstraintLayout constraintLayout;

  public final AbstractSettingsItemBinding articleBar;

  public final ImageView imageView;

  public final SearchFabBinding articleFooter;

  @Bindable
  protected ArticleViewerViewModel mArticleViewModel;

  @Bindable
  protected SearchViewModel mBaseViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding, where it sizes the observable slots that
   * subclasses register.
   */
  protected ArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ObservableWebView webView, FrameLayout frameLayout, ConstraintLayout constraintLayout,
      AbstractSettingsItemBinding articleBar, ImageView imageView, SearchFabBinding articleFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.frameLayout = frameLayout;
    this.constraintLayout = constraintLayout;
    this.articleBar = articleBar;
    // Marking articleBar and articleFooter as contained bindings sends their rebind requests
    // through this binding instead of scheduling them on their own.
    setContainedBinding(this.articleBar);
    this.imageView = imageView;
    this.articleFooter = articleFooter;
    setContainedBinding(this.articleFooter);
  }

  public abstract void setArticleViewModel(ArticleViewerViewModel articleViewModel);

  public abstract void setBaseViewModel(SearchViewModel baseViewModel);

  /**
   * Returns whatever the last setBaseViewModel stored, which is null until one is set.
   */
  public SearchViewModel getBaseViewModel() {
    return mBaseViewModel;
  }
}
