/*
 * Abstract binding for a splash overlay layout that exposes its title text, icon and message text
 * as public fields. Its static inflate methods create the concrete binding by inflating
 * view_splash_overlay through ViewDataBinding.inflateInternal, which returns the binding typed as
 * this class.
 */
package com.sysalio.driversguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.china.R;

public abstract class SplashOverlayBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView messageText;

    protected SplashOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   TextView titleText, View spacer,
                                   ImageView iconView, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.messageText = messageText;
    }

    @NonNull
    public static SplashOverlayBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil; attachToRoot decides whether
        // the inflated layout is added to root.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SplashOverlayBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root,
                                                            boolean attachToRoot, Object component) {
        // The type argument sets the static type of the returned binding, and the layout resource
        // is fixed, so every call yields a binding for view_splash_overlay.
        return ViewDataBinding.<SplashOverlayBinding>inflateInternal(inflater, R.layout.view_splash_overlay, root, attachToRoot, component);
    }
}
