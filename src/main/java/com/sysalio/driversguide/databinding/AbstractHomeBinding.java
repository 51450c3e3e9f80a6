package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.HomeViewModel;
import com.sysalio.driversguide.ui.home.toc.TocListViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base for the home screen binding. The constructor receives every view slot, but only the fields
 * below are kept; views such as the barriers, guidelines and scroll views are dropped.
 */
public abstract class AbstractHomeBinding extends ViewDataBinding {



    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final AbstractSettingsItemBinding settingsItem;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final ConstraintLayout constraintLayout2;
    @NonNull
    public final SearchFabBinding searchFab;
    @NonNull
    public final ConstraintLayout constraintLayout3;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final AbstractSettingsItemBinding settingsItem2;

    @Bindable
    protected SearchViewModel itemViewModel;

    @NonNull
    public SearchViewModel getItemViewModel() {
        return itemViewModel;
    }
    /**
     * The names are crossed: homeViewModel holds a TocListViewModel, while homeState holds a
     * HomeViewModel.
     */
    @Bindable
    protected TocListViewModel homeViewModel;

    @Bindable
    protected HomeViewModel homeState;

    protected AbstractHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, AbstractSettingsItemBinding settingsItem, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, SearchFabBinding searchFab, NestedScrollView nestedScrollView, ConstraintLayout constraintLayout3, FrameLayout frameLayout, ImageView imageView2, Barrier barrier, ImageView imageView3, Guideline guideline, ImageView imageView4, TextView textView, View view2, NestedScrollView nestedScrollView2, ConstraintLayout constraintLayout4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ConstraintLayout constraintLayout5, ImageView imageView8, Guideline guideline2, Guideline guideline3, TextView textView2, Guideline guideline4, Guideline guideline5, LinearLayout linearLayout3, AppBarLayout appBarLayout, AbstractSettingsItemBinding settingsItem2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.settingsItem = settingsItem;
        // Included bindings are registered as contained bindings, so that their pending bindings
        // run together with this one.
        setContainedBinding(this.settingsItem);
        this.constraintLayout = constraintLayout;
        this.constraintLayout2 = constraintLayout2;
        this.searchFab = searchFab;
        setContainedBinding(this.searchFab);
        this.constraintLayout3 = constraintLayout3;
        this.frameLayout = frameLayout;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.textView = textView;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.textView2 = textView2;
        // settingsItem and settingsItem2 are two separate includes of the same settings item
        // layout; both must be registered.
        this.linearLayout3 = linearLayout3;
        this.settingsItem2 = settingsItem2;
        setContainedBinding(this.settingsItem2);
    }
    public abstract void setItemViewModel(@Nullable SearchViewModel itemViewModel);
    public abstract void setHomeState(@Nullable HomeViewModel homeState);
    public abstract void setHomeViewModel(@Nullable TocListViewModel homeViewModel);
}
