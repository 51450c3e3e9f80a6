/*
 * Binds an article screen (a web view, a width-limited frame, a clickable image and two included
 * child bindings) to an ArticleViewerViewModel and a SearchViewModel. Setters and change callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes those bits and
 * pushes just the affected model values into the views. Scroll position flows both ways: the
 * model's ObservableInt is written to the web view, and the web view's scroll listener writes its
 * position back into that same ObservableInt. Clicks on the image reach onViewClicked, which asks
 * the article model to scroll to the top.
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

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.listeners.IndexedClickListener;
import com.sysalio.driversguide.ui.home.article.ArticleViewerViewModel;
import com.sysalio.driversguide.ui.home.article.ObservableWebView;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.util.ViewBindingAdapters;
import com.sysalio.driversguide.util.WebViewBindingAdapters;

public class ArticleBinding2 extends ArticleBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots match the count given to mapBindings. The root layout at slot 0 hosts two
        // included layouts, whose bindings land in slots 4 and 5; the private constructor casts
        // those two slots to the included child binding types.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"view_fab_scrim", "view_search_fab"},
            new int[] {4, 5},
            new int[] {R.layout.view_fab_scrim,
                R.layout.view_search_fab});
        sViewsWithIds = null;
    }
    
    // Inverse Binding Event Handlers
    private InverseBindingListener webViewListener = new InverseBindingListener() {
        // Runs when the web view's scroll listener reports a change. It reads the current vertical
        // scroll position and stores it in the article model's scrollPosition, and does nothing
        // when the model or that field is null. Local field 0 observes this same ObservableInt, so
        // the set feeds back through onFieldChange into a rebind. ObservableInt notifies only when
        // the value really changes, so an unchanged position does not start a loop.
        @Override
        public void onChange() {
            // Inverse of articleViewModel.scrollPosition
            int callbackArg_0 = WebViewBindingAdapters.getVerticalScrollPosition(webView);
            // articleViewModel != null
            boolean articleViewModelJavaLangObjectNull = false;
            // articleViewModel.scrollPosition
            ObservableInt articleViewModelScrollPosition = null;
            // articleViewModel.scrollPosition != null
            boolean articleViewModelScrollPositionJavaLangObjectNull = false;
            // articleViewModel
            ArticleViewerViewModel articleViewModel = ArticleBinding2.this.mArticleViewModel;



            articleViewModelJavaLangObjectNull = (articleViewModel) != (null);
            if (articleViewModelJavaLangObjectNull) {


                articleViewModelScrollPosition = articleViewModel.getScrollPosition();

                articleViewModelScrollPositionJavaLangObjectNull = (articleViewModelScrollPosition) != (null);
                if (articleViewModelScrollPositionJavaLangObjectNull) {




                    articleViewModelScrollPosition.set(callbackArg_0);
                }
            }
        }
    };
    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    /**
     * Click listener for the image view; it forwards to onViewClicked with source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * mapBindings splits the inflated root into six slots, using sIncludes to place the two
     * included bindings at slots 4 and 5; the private constructor then casts each slot to its
     * field type.
     */
    public ArticleBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ArticleBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local-field count of 5 matches ids 0 to 4 dispatched in onFieldChange. The slot
        // indexes here must match the order in which mapBindings filled the array.
        super(bindingComponent, root, 5
            , (ObservableWebView) bindings[2]
            , (FrameLayout) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (AbstractSettingsItemBinding) bindings[4]
            , (ImageView) bindings[3]
            , (SearchFabBinding) bindings[5]
            );
        // The tags were only needed so mapBindings could find these views, so they are cleared
        // once the views are captured.
        this.webView.setTag(null);
        this.frameLayout.setTag(null);
        this.constraintLayout.setTag(null);
        this.imageView.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback3 = new IndexedClickListener(this, 1);
        // Starts with a full refresh, so the first executeBindings applies every value and also
        // runs the one-time 0x400 setup.
        invalidateAll();
    }

    /**
     * 0x400 is the full-refresh bit and appears in every mask in executeBindings, so setting it
     * alone reruns every binding. The two child bindings keep their own flags, so they are
     * invalidated separately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        articleBar.invalidateAll();
        articleFooter.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's own flags or either child's flags are non-zero. Its
     * own flags are read under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (articleBar.hasPendingBindings()) {
            return true;
        }
        if (articleFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable id to the matching typed setter. Any other id changes nothing and returns
     * false; a value of the wrong type fails its cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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

    /**
     * Registers the model as local field 2 so its change events arrive in onFieldChange case 2,
     * then sets bit 0x4. That bit is read only by the 0x404 block, which hands this model to both
     * child bindings.
     */
    @Override
    public void setBaseViewModel(@Nullable SearchViewModel BaseViewModel) {
        updateRegistration(2, BaseViewModel);
        this.mBaseViewModel = BaseViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    /**
     * Registers the model as local field 3 and sets 0x8. Bit 0x8 is in every article mask (0x409,
     * 0x428, 0x448, 0x488, 0x508, 0x608), so a new model refreshes every web view and image
     * binding that reads it.
     */
    @Override
    public void setArticleViewModel(@Nullable ArticleViewerViewModel ArticleViewModel) {
        updateRegistration(3, ArticleViewModel);
        this.mArticleViewModel = ArticleViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(153);
        super.requestRebind();
    }

    /**
     * Passes the owner on so the included bindings use the same lifecycle owner as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        articleBar.setLifecycleOwner(lifecycleOwner);
        articleFooter.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by the local field id each object was registered under in updateRegistration. A
     * handler returns true only for property ids it maps to a dirty bit; any other case returns
     * false and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCounterChanged((ObservableInt) object, fieldId);
            case 1 :
                return onSearchFabChanged((SearchFabBinding) object, fieldId);
            case 2 :
                return onFabViewModelChanged((SearchViewModel) object, fieldId);
            case 3 :
                return onArticleViewModelChanged((ArticleViewerViewModel) object, fieldId);
            case 4 :
                return onScrimChanged((AbstractSettingsItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Handles the scrollPosition ObservableInt registered as local field 0. Field id 0 means its
     * value changed, and that change shares bit 0x1 with the model's scrollPosition property.
     */
    private boolean onCounterChanged(ObservableInt counter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFabViewModelChanged(SearchViewModel FabViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSearchFabChanged(SearchFabBinding SearchFab, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onScrimChanged(AbstractSettingsItemBinding Scrim, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each known bindable property id of the article model to its own bit, so executeBindings
     * rereads only that property. Id 0 means the whole model changed and sets 0x8, which every
     * article mask contains. Example: a filePath change sets 0x100; 0x100 & 0x508 is non-zero and
     * the other masks give zero, so only the file path is reapplied.
     */
    private boolean onArticleViewModelChanged(ArticleViewerViewModel ArticleViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 158) {
            // articleViewModel.webViewClient
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 80) {
            // articleViewModel.scrollToTopEnabled
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 129) {
            // articleViewModel.scrollOffset
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 55) {
            // articleViewModel.filePath
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 151) {
            // articleViewModel.scrollPosition
            synchronized(this) {
                    // Reuses 0x1, the bit of the ObservableInt itself. Replacing the field and
                    // changing its value therefore both rerun the 0x409 block, which also
                    // re-registers the current instance.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 114) {
            // articleViewModel.fabVisibility
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change that arrives while views are
            // being updated sets new bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel baseViewModel = this.mBaseViewModel;
        ArticleViewerViewModel articleViewModel = this.mArticleViewModel;
        String articleViewModelFilePath = null;
        WebViewClient articleViewModelWebViewClient = null;
        int articleViewModelScrollOffset = 0;
        boolean articleViewModelScrollToTopEnabled = false;
        int articleViewModelFabVisibility = 0;
        int articleViewModelScrollPositionGetValue = 0;
        ObservableInt articleViewModelScrollPosition = null;

        // 0x7e9 is the union of every mask that reads the article model. When the model is null
        // the values keep their defaults (null, 0, false), and those defaults are still written to
        // the views below.
        if ((dirtyFlags & 0x7e9L) != 0) {


                if ((dirtyFlags & 0x409L) != 0) {

                        if (articleViewModel != null) {
                            // read articleViewModel.scrollPosition
                            articleViewModelScrollPosition = articleViewModel.getScrollPosition();
                        }


                    // Called even when the field is null, so a previously observed ObservableInt
                    // stops reporting into local field 0.
                    updateRegistration(0, articleViewModelScrollPosition);


                    if (articleViewModelScrollPosition != null) {
                        // read articleViewModel.scrollPosition.get()
                        articleViewModelScrollPositionGetValue = articleViewModelScrollPosition.get();
                    }
                }
                if ((dirtyFlags & 0x448L) != 0) {

                        if (articleViewModel != null) {
                            // read articleViewModel.scrollToTopEnabled
                            articleViewModelScrollToTopEnabled = articleViewModel.isScrollToTopEnabled();
                        }
                }
                if ((dirtyFlags & 0x488L) != 0) {

                        if (articleViewModel != null) {
                            // read articleViewModel.scrollOffset
                            articleViewModelScrollOffset = articleViewModel.getScrollOffset();
                        }
                }
                if ((dirtyFlags & 0x508L) != 0) {

                        if (articleViewModel != null) {
                            // read articleViewModel.filePath
                            articleViewModelFilePath = articleViewModel.getPageUrl();
                        }
                }
                if ((dirtyFlags & 0x608L) != 0) {

                        if (articleViewModel != null) {
                            // read articleViewModel.fabVisibility
                            articleViewModelFabVisibility = articleViewModel.getFabVisibility();
                        }
                }
                if ((dirtyFlags & 0x428L) != 0) {

                        if (articleViewModel != null) {
                            // read articleViewModel.webViewClient
                            articleViewModelWebViewClient = articleViewModel.getWebViewClient();
                        }
                }
        }
        // Views are written only after all values are read. Each write uses the same mask as its
        // read, so a value is never applied without being read in this pass.
        if ((dirtyFlags & 0x428L) != 0) {

            this.webView.setWebViewClient(articleViewModelWebViewClient);
        }
        if ((dirtyFlags & 0x448L) != 0) {

            WebViewBindingAdapters.setJavaScriptEnabled(this.webView, articleViewModelScrollToTopEnabled);
        }
        if ((dirtyFlags & 0x488L) != 0) {

            WebViewBindingAdapters.setTextZoom(this.webView, articleViewModelScrollOffset);
        }
        if ((dirtyFlags & 0x508L) != 0) {

            WebViewBindingAdapters.setFilePath(this.webView, articleViewModelFilePath);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            WebViewBindingAdapters.setVerticalScrollPosition(this.webView, articleViewModelScrollPositionGetValue);
        }
        // The 0x400 block runs only after invalidateAll, never on an ordinary property change. It
        // installs the scroll and click listeners and sets the frame's maximum width from a
        // dimension resource.
        if ((dirtyFlags & 0x400L) != 0) {

            WebViewBindingAdapters.setScrollListener(this.webView, null, webViewListener);
            ViewBindingAdapters.setMaxWidth(this.frameLayout, this.frameLayout.getResources().getDimension(R.dimen.content_background_width));
            this.imageView.setOnClickListener(mCallback3);
        }
        // 0x404: the search model is handed to both included bindings when it is set and on every
        // full refresh.
        if ((dirtyFlags & 0x404L) != 0) {

            this.articleBar.setViewModel(baseViewModel);
            this.articleFooter.setViewModel(baseViewModel);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.imageView.setVisibility(articleViewModelFabVisibility);
        }
        // The child bindings run after this binding has given them their model, so they bind the
        // current value in the same pass.
        executeBindingsOn(articleBar);
        executeBindingsOn(articleFooter);
    }
    // Listener Stub Implementations
    @Override
    public final void onViewClicked(int sourceId , View callbackArg_0) {
        // articleViewModel
        ArticleViewerViewModel articleViewModel = this.mArticleViewModel;
        // articleViewModel != null
        boolean articleViewModelJavaLangObjectNull = false;



        // The only click source is the image view (id 1), so sourceId is not checked; a click with
        // no article model set is ignored.
        articleViewModelJavaLangObjectNull = (articleViewModel) != (null);
        if (articleViewModelJavaLangObjectNull) {




            articleViewModel.scrollToTop();
        }
    }
}
