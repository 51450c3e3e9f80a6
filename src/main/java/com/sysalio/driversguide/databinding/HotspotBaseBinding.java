/*
 * Declares the base for the hotspot screen binding. It holds public references to a static hotspot
 * image view and a recycler view list, plus two bindable model slots: a picture-search model and a
 * list model. Subclasses receive the two views through the constructor and must implement both
 * setters to store the models.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel;
import com.sysalio.driversguide.ui.loading.SearchViewModel;

/**
 * This is a DataBinding setup file.
 */
public abstract class HotspotBaseBinding extends ViewDataBinding {

    /** Bindable view references **/
    public final HotspotStaticImageView hotspotImage;
    public final RecyclerView hotspotList;

    protected HotspotBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, HotspotStaticImageView hotspotImage, RecyclerView hotspotList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hotspotImage = hotspotImage;
        this.hotspotList = hotspotList;
    }

    /**
     * Both model slots start as null, and outside subclasses they change only through the abstract
     * setters below.
     */
    @Bindable
    protected PictureSearchViewModel hotspotViewModel;
    @Bindable
    protected SearchViewModel hotspotListViewModel;

    public abstract void setHotspotViewModel(@Nullable PictureSearchViewModel hotspotViewModel);
    public abstract void setHotspotListViewModel(@Nullable SearchViewModel hotspotListViewModel);

}
