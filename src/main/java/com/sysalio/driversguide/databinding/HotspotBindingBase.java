/*
 * Abstract binding base that exposes the hotspot image view as a public non-null field, set once
 * in the constructor, plus a @Bindable picture-search model field for subclasses; no model setter
 * is declared here.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.illustration.HotspotStaticImageView;
import com.sysalio.driversguide.ui.home.illustration.PictureSearchViewModel;

public abstract class HotspotBindingBase extends ViewDataBinding {

    @NonNull
    public final HotspotStaticImageView hotspotImage;

    @Bindable
    protected PictureSearchViewModel model;

    protected HotspotBindingBase(Object _bindingComponent, View _root, int _localFieldCount, HotspotStaticImageView hotspotImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hotspotImage = hotspotImage;
    }
}
