/*
 * Binds an article screen, driving a web view, a scroll-to-top image and two included bindings
 * (articleBar and articleFooter) from an ArticleViewerViewModel and a SearchViewModel. Setters and
 * observable callbacks only set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits and applies just the values whose bits are
 * set. Scrolling the web view flows back into the model's scroll position through an inverse
 * listener, and a click on the image asks the model to scroll to top. The includes are
 * invalidated, checked, flushed and given the lifecycle owner along with this binding.
 */
package com.sysalio.driversguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sysalio.driversguide.generated.callback.OnClickListener;
import com.sysalio.driversguide.ui.home.article.ArticleViewerViewModel;
import com.sysalio.driversguide.ui.home.article.ObservableWebView;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.ViewBindingAdapters;
import com.sysalio.driversguide.util.WebViewBindingAdapters;

public class FragmentArticleViewerBinding extends ArticleBinding implements OnClickListener.Listener {
  private static final ViewDataBinding.IncludedLayouts INCLUDES;

  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    // Six slots, as the constructor's casts read them: the root at 0, the web view at 1, the image
    // at 2, the two includes at 3 and 4, and the article_container view at 5.
    INCLUDES = new ViewDataBinding.IncludedLayouts(6);
    // Both layouts are included under the root (index 0), and their bindings land in slots 3 and
    // 4.
    INCLUDES.setIncludes(0, 
        new String[] {"view_fab_scrim", "view_search_fab"},
        new int[] {3, 4},
        new int[] {com.sysalio.driversguide.china.R.layout.view_fab_scrim,
                com.sysalio.driversguide.china.R.layout.view_search_fab});
    VIEWS_WITH_IDS = new SparseIntArray();
    // The article_container view has no binding expression, so it is found by id and stored in
    // slot 5.
    VIEWS_WITH_IDS.put(com.sysalio.driversguide.china.R.id.article_container, 5);
  }

  // listeners
  @NonNull
  private final View.OnClickListener clickListener;
  // inverse binding of the web view scroll position
  @NonNull
  private InverseBindingListener articleInverseListener = new InverseBindingListener() {
  // Runs when the web view reports a scroll and copies its vertical position into the model's
  // scrollPosition. That set() notifies slot 0, so onChangeScrollPosition marks 0x1 and the next
  // pass writes the position back to the view.
  @Override
  public void onChange() {
    // Inverse of articleViewModel.scrollPosition
    //         is articleViewModel.scrollPosition.set((java.lang.Integer) callbackArg_0)
    int callbackArg_0 = WebViewBindingAdapters.getVerticalScrollPosition(webView);
    // localize variables for thread safety
    ArticleViewerViewModel articleViewModel = FragmentArticleViewerBinding.this.mArticleViewModel;
    // Reading the field once keeps the null check and the use on the same object even if
    // setArticleViewModel runs in between.
    if (articleViewModel != null) {
      ObservableInt articleViewModelScrollPosition = articleViewModel.getScrollPosition();
      if (articleViewModelScrollPosition != null) {
        articleViewModelScrollPosition.set(callbackArg_0);
      }
    }
  }
};

  /**
   * Starts with every bit set; invalidateAll in the constructor then replaces the value with
   * 0x800.
   */
  private long mDirtyFlags = -1;

  public FragmentArticleViewerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree into six slots using INCLUDES and VIEWS_WITH_IDS, and
    // the private constructor unpacks those slots.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
  }
  private FragmentArticleViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 5 is the number of observable slots, matching localFieldId 0 to 4 in onFieldChange.
    super(bindingComponent, root, 5
        , (ObservableWebView) bindings[1]
        , (FrameLayout) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (AbstractSettingsItemBinding) bindings[3]
        , (ImageView) bindings[2]
        , (SearchFabBinding) bindings[4]
        );
    // mapBindings located these views by their tags; clearing the tags leaves them unset once
    // binding is set up.
    this.webView.setTag(null);
    this.constraintLayout.setTag(null);
    this.imageView.setTag(null);
    setRootTag(root);
    // Id 1 comes back as the first argument of _internalCallbackOnClick; there is one click
    // source, so the callback does not check it.
    this.clickListener = new OnClickListener(this, 1);
    // Runs last so that the first pass sees the full-invalidate bit with every view and listener
    // already assigned.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs the bits: every mask in executeBindings includes 0x800, so this
      // bit alone re-reads all values and reattaches the one-time listeners.
      mDirtyFlags = 0x800L;
    }
    articleBar.invalidateAll();
    articleFooter.invalidateAll();
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either include also counts, so the screen is not reported as settled while
    // an include still has to bind.
    if (articleBar.hasPendingBindings()) {
      return true;
    }
    if (articleFooter.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than 49 or 153 returns false, telling the caller that this layout has no such
    // variable.
    if (49 == variableId) {
      setBaseViewModel((SearchViewModel) variable);
    }
    else if (153 == variableId) {
      setArticleViewModel((ArticleViewerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setBaseViewModel(@Nullable SearchViewModel BaseViewModel) {
    // Moves the slot 2 observer from the old model to the new one, so only the current model's
    // changes reach onFieldChange.
    updateRegistration(2, BaseViewModel);
    this.mBaseViewModel = BaseViewModel;
    synchronized(this) {
      // Bit 0x4 is matched by mask 0x804, which passes the model to both includes.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }
  @Override
  public void setArticleViewModel(@Nullable ArticleViewerViewModel ArticleViewModel) {
    // Same pattern on slot 3; bit 0x8 is in every article mask, so a new model re-reads all of its
    // values and re-registers the scroll field.
    updateRegistration(3, ArticleViewModel);
    this.mArticleViewModel = ArticleViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(153);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeScrollPosition((ObservableInt) object, fieldId);
      case 1 :
        return onChangeFabBinding((SearchFabBinding) object, fieldId);
      case 2 :
        return onChangeBaseViewModel((SearchViewModel) object, fieldId);
      case 3 :
        return onChangeArticleViewModel((ArticleViewerViewModel) object, fieldId);
      case 4 :
        return onChangeScrimBinding((AbstractSettingsItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeScrollPosition(ObservableInt ScrollPosition, int fieldId) {
    // ObservableInt.set notifies with field id 0, so any new scroll value marks bit 0x1.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFabBinding(SearchFabBinding FabBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeBaseViewModel(SearchViewModel BaseViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeArticleViewModel(ArticleViewerViewModel ArticleViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 55) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 80) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 129) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 151) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 158) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 46) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 114) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeScrimBinding(AbstractSettingsItemBinding ScrimBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The includes get the same owner, so their observation follows the same lifecycle as this
    // screen.
    super.setLifecycleOwner(lifecycleOwner);
      articleBar.setLifecycleOwner(lifecycleOwner);
      articleFooter.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means changes that arrive during the pass set
    // new bits and cause another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final com.sysalio.driversguide.ui.loading.SearchViewModel baseViewModel = this.mBaseViewModel;
    final com.sysalio.driversguide.ui.home.article.ArticleViewerViewModel articleViewModel = this.mArticleViewModel;

    // read articleViewModel.shareEnabled
    boolean articleViewModelShareEnabled = false;
    // read articleViewModel.scrollPosition.get()
    int articleViewModelScrollPositionGet = 0;
    // read articleViewModel.textZoom
    int articleViewModelTextZoom = 0;
    // read articleViewModel.fabImageResource
    int articleViewModelFabImageResource = 0;
    // read articleViewModel.fileToOpen
    java.lang.String articleViewModelFileToOpen = null;
    // read articleViewModel.articleBarMargin
    int articleViewModelArticleBarMargin = 0;
    // read articleViewModel.webPageClient
    WebViewClient articleViewModelWebPageClient = null;
    // When the article model is null the defaults are applied: null URL and client, false, and
    // zero for zoom, scroll, margin and visibility.
    if ((dirtyFlags & 0xfe9L) != 0) {
      // Bits 0x1, 0x8 or 0x800 mean the scroll ObservableInt may have been replaced, so slot 0 is
      // pointed at the current one before its value is read.
      if ((dirtyFlags & 0x809L) != 0) {
        ObservableInt articleViewModelScrollPosition = null;
        if (articleViewModel != null) {
          articleViewModelScrollPosition = articleViewModel.getScrollPosition();
        }
        updateRegistration(0, articleViewModelScrollPosition);
        if (articleViewModelScrollPosition != null) {
          articleViewModelScrollPositionGet = articleViewModelScrollPosition.get();
        }
      }
      // Each read uses the same mask as its setter below, so a value is fetched only when it will
      // be applied.
      if ((dirtyFlags & 0x848L) != 0 && articleViewModel != null) {
        articleViewModelShareEnabled = articleViewModel.isScrollToTopEnabled();
      }
      if ((dirtyFlags & 0xa08L) != 0 && articleViewModel != null) {
        articleViewModelArticleBarMargin = articleViewModel.getScrollToTopMargin();
      }
      if ((dirtyFlags & 0x888L) != 0 && articleViewModel != null) {
        articleViewModelTextZoom = articleViewModel.getScrollOffset();
      }
      if ((dirtyFlags & 0x828L) != 0 && articleViewModel != null) {
        articleViewModelFileToOpen = articleViewModel.getPageUrl();
      }
      if ((dirtyFlags & 0xc08L) != 0 && articleViewModel != null) {
        articleViewModelFabImageResource = articleViewModel.getFabVisibility();
      }
      if ((dirtyFlags & 0x908L) != 0 && articleViewModel != null) {
        articleViewModelWebPageClient = articleViewModel.getWebViewClient();
      }
    }

    if ((dirtyFlags & 0x828L) != 0) {
        WebViewBindingAdapters.setFilePath(this.webView, articleViewModelFileToOpen);
    }
    if ((dirtyFlags & 0x848L) != 0) {
        WebViewBindingAdapters.setJavaScriptEnabled(this.webView, articleViewModelShareEnabled);
    }
    if ((dirtyFlags & 0x888L) != 0) {
        WebViewBindingAdapters.setTextZoom(this.webView, articleViewModelTextZoom);
    }
    if ((dirtyFlags & 0x809L) != 0) {
        WebViewBindingAdapters.setVerticalScrollPosition(this.webView, articleViewModelScrollPositionGet);
    }
    if ((dirtyFlags & 0x908L) != 0) {
        this.webView.setWebViewClient(articleViewModelWebPageClient);
    }
    // This runs only on full invalidation, so the scroll and click listeners are attached once
    // instead of on every pass.
    if ((dirtyFlags & 0x800L) != 0) {
        WebViewBindingAdapters.setScrollListener(this.webView, null, articleInverseListener);
        this.imageView.setOnClickListener(clickListener);
    }
    // Mask 0x804 matches a new base model or a full invalidate.
    if ((dirtyFlags & 0x804L) != 0) {
        articleBar.setViewModel(baseViewModel);
        articleFooter.setViewModel(baseViewModel);
    }
    if ((dirtyFlags & 0xa08L) != 0) {
        ViewBindingAdapters.setBottomMargin(this.imageView, articleViewModelArticleBarMargin);
    }
    if ((dirtyFlags & 0xc08L) != 0) {
        // The value is used as a View visibility constant, so the default 0 leaves the image
        // visible.
        this.imageView.setVisibility(articleViewModelFabImageResource);
    }
      // These run on every pass so each include flushes its own pending bindings, including a view
      // model just passed to it above.
      ViewDataBinding.executeBindingsOn(articleBar);
      ViewDataBinding.executeBindingsOn(articleFooter);
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int callbackArg_0, View callbackArg_1) {
    // localize variables for thread safety
    ArticleViewerViewModel articleViewModel = this.mArticleViewModel;
    // With no model the click does nothing; the callback arguments are not used.
    if (articleViewModel != null) {
      articleViewModel.scrollToTop();
    }
  }
  /* flag mapping
      flag 0 (0x1L): articleViewModel.scrollPosition
      flag 1 (0x2L): searchFabBinding
      flag 2 (0x4L): baseViewModel
      flag 3 (0x8L): articleViewModel
      flag 4 (0x10L): fabScrimBinding
      flag 5 (0x20L): articleViewModel.fileToOpen
      flag 6 (0x40L): articleViewModel.shareEnabled
      flag 7 (0x80L): articleViewModel.textZoom
      flag 8 (0x100L): articleViewModel.webPageClient
      flag 9 (0x200L): articleViewModel.articleBarMargin
      flag 10 (0x400L): articleViewModel.fabImageResource
      flag 11 (0x800L): null
    flag mapping end*/
}
