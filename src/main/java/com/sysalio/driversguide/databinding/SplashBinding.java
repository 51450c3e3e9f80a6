/*
 * Gives typed access to a splash layout's two buttons, checkbox and card and holds two separately
 * settable view models, one of type LegalDisclaimerViewModel and one of type DisclaimerViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;
import com.sysalio.driversguide.ui.splash.LegalDisclaimerViewModel;

public abstract class SplashBinding extends ViewDataBinding {

	/**
	 * Each view model field is filled by its own abstract setter below, so either may be null
	 * while the other is set.
	 */
	@Bindable
	protected LegalDisclaimerViewModel mSplashViewModel;
	@Bindable
	protected DisclaimerViewModel mDialogViewModel;

	public final Button firstButton;
	public final Button secondButton;
	public final CheckBox checkBox;
	public final CardView cardView;

	protected SplashBinding(Object bindingComponent, View root,
			int localFieldCount, Button firstButton, Button secondButton,
			CheckBox checkBox, CardView cardView) {
		super(bindingComponent, root, localFieldCount);
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.checkBox = checkBox;
		this.cardView = cardView;
	}

	public abstract void setSplashViewModel(@Nullable LegalDisclaimerViewModel splashViewModel);
	public abstract void setDialogViewModel(@Nullable DisclaimerViewModel dialogViewModel);
}
