/*
 * Exposes the single ImageView of an image layout to callers, with no bound variables.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {

	public final ImageView imageView;

	protected ImageBinding(Object bindingComponent, View root,
			int localFieldCount, ImageView icon) {
		super(bindingComponent, root, localFieldCount);
		this.imageView = icon;
	}
}
