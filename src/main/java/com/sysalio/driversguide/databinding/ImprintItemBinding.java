/*
 * Gives typed access to an imprint item's icon, card and title views and declares setImprint,
 * through which a subclass receives the ImprintViewModel to bind.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.ImprintViewModel;

public abstract class ImprintItemBinding extends ViewDataBinding {

	/**
	 * Stores the model passed to setImprint; null is allowed.
	 */
	@Bindable
	protected ImprintViewModel mImprint;

	public final ImageView iconView;
	public final CardView cardView;
	public final TextView titleView;

	protected ImprintItemBinding(Object bindingComponent, View root,
			int localFieldCount, ImageView iconView, CardView cardView,
			TextView titleView) {
		super(bindingComponent, root, localFieldCount);
		this.iconView = iconView;
		this.cardView = cardView;
		this.titleView = titleView;
	}

	public abstract void setImprint(@Nullable ImprintViewModel imprint);
}
