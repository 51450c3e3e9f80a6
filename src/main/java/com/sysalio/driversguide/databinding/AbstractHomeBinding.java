/*
 * Declares the base data binding for the home screen: it keeps final references to the screen's
 * views, three included sub-bindings and three bindable models, while a concrete subclass
 * implements the setters and the binding logic. The constructor receives every view in layout
 * order but keeps only those that have fields, so the scroll views, barrier, guidelines, app bar
 * and several layouts are passed in and dropped. The included bindings are registered as contained
 * bindings, so their rebinds go through this one.
 */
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

public abstract class AbstractHomeBinding extends ViewDataBinding {



    @NonNull
    public final ImageView accountView;
    @NonNull
    public final LinearLayout tocContainer;
    @NonNull
    public final LinearLayout rightColumn;
    /**
     * Same type as settingsItem2, but the two fields hold separate instances rather than one
     * shared binding.
     */
    @NonNull
    public final AbstractSettingsItemBinding fabScrimBinding;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout fabLayout;
    @NonNull
    public final SearchFabBinding searchFabBinding;
    @NonNull
    public final ConstraintLayout homeRoot;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView garageButton;
    @NonNull
    public final ImageView brandLogo;
    @NonNull
    public final ImageView heroImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView headerQuickLinkAnimation;
    @NonNull
    public final ImageView headerQuickLinkServiceEvent;
    @NonNull
    public final ImageView headerQuickLinkImprint;
    @NonNull
    public final ImageView imprintButton;
    @NonNull
    public final TextView toolbarRootView;
    @NonNull
    public final LinearLayout leftColumn;
    @NonNull
    public final AbstractSettingsItemBinding settingsItem2;

    /**
     * Bound model of type SearchViewModel; it stays null until setItemViewModel is called.
     */
    @Bindable
    protected SearchViewModel itemViewModel;

    /**
     * Returns the stored field as it is, without creating a model; it is the only getter among the
     * three bindable fields.
     */
    @NonNull
    public SearchViewModel getItemViewModel() {
        return itemViewModel;
    }
    /**
     * Holds a TocListViewModel and is set by setHomeViewModel, while the HomeViewModel goes to
     * homeState, so match the setters by parameter type rather than by field name.
     */
    @Bindable
    protected TocListViewModel homeViewModel;

    @Bindable
    protected HomeViewModel homeState;

    protected AbstractHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView accountView, LinearLayout tocContainer, LinearLayout rightColumn, AbstractSettingsItemBinding fabScrimBinding, ConstraintLayout contentLayout, ConstraintLayout fabLayout, SearchFabBinding searchFabBinding, NestedScrollView nestedScrollView, ConstraintLayout homeRoot, FrameLayout frameLayout, ImageView garageButton, Barrier barrier, ImageView brandLogo, Guideline guideline, ImageView heroImage, TextView titleText, View view2, NestedScrollView nestedScrollView2, ConstraintLayout constraintLayout4, ImageView headerQuickLinkAnimation, ImageView headerQuickLinkServiceEvent, ImageView headerQuickLinkImprint, ConstraintLayout constraintLayout5, ImageView imprintButton, Guideline guideline2, Guideline guideline3, TextView toolbarRootView, Guideline guideline4, Guideline guideline5, LinearLayout leftColumn, AppBarLayout appBarLayout, AbstractSettingsItemBinding settingsItem2) {
        // Passes the field count on to ViewDataBinding, which sizes its table of observed objects
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountView = accountView;
        this.tocContainer = tocContainer;
        this.rightColumn = rightColumn;
        this.fabScrimBinding = fabScrimBinding;
        // setContainedBinding makes this binding the container of the included one, so a rebind
        // requested by the include is forwarded here and runs as part of this binding's pass.
        setContainedBinding(this.fabScrimBinding);
        this.contentLayout = contentLayout;
        this.fabLayout = fabLayout;
        this.searchFabBinding = searchFabBinding;
        setContainedBinding(this.searchFabBinding);
        this.homeRoot = homeRoot;
        this.frameLayout = frameLayout;
        this.garageButton = garageButton;
        this.brandLogo = brandLogo;
        this.heroImage = heroImage;
        this.titleText = titleText;
        this.headerQuickLinkAnimation = headerQuickLinkAnimation;
        this.headerQuickLinkServiceEvent = headerQuickLinkServiceEvent;
        this.headerQuickLinkImprint = headerQuickLinkImprint;
        this.imprintButton = imprintButton;
        this.toolbarRootView = toolbarRootView;
        // fabScrimBinding and settingsItem2 are two separate includes of the same settings item
        // layout; both must be registered.
        this.leftColumn = leftColumn;
        this.settingsItem2 = settingsItem2;
        // This is the third contained registration; without it, this include would schedule its
        // own rebinds apart from the home screen.
        setContainedBinding(this.settingsItem2);
    }
    public abstract void setItemViewModel(@Nullable SearchViewModel itemViewModel);
    public abstract void setHomeState(@Nullable HomeViewModel homeState);
    public abstract void setHomeViewModel(@Nullable TocListViewModel homeViewModel);
}
