/*
 * Abstract base binding that exposes a layout's FrameLayout as the public contentFrame field, set
 * once in the constructor, so subclasses and callers can place content into it.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentFrame;

    protected FrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
    }
}
