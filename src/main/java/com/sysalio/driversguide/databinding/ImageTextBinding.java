/*
 * Abstract base for bindings of a layout with an image and a label inside a container. Concrete
 * subclasses implement setText and setIcon to store the bindable values.
 */
package com.sysalio.driversguide.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    public final ImageView image;
    public final TextView label;
    @Bindable
    protected String text;
    @Bindable
    protected Drawable icon;
    public final ConstraintLayout container;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView image, ImageView icon, TextView label,
                               ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.label = label;
        this.container = container;
    }

    public abstract void setText(String text);
    public abstract void setIcon(Drawable icon);
}
