/*
 * Declares typed handles for a card layout's header, footer, card, title, subtitle, detail and
 * action views, plus the account view model slot; a concrete subclass supplies setAccount and the
 * binding work.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.account.manage.AccountViewModel;

public abstract class AccountManageBinding extends ViewDataBinding {

	@Bindable
	protected AccountViewModel mAccount;

	public final TextView actionView;
	public final CardView cardView;
	public final TextView detailView;
	public final LinearLayout footerLayout;
	public final LinearLayout headerLayout;
	public final TextView subtitleView;
	public final TextView titleView;

	protected AccountManageBinding(Object bindingComponent, View root,
			int localFieldCount, LinearLayout bodyLayout, LinearLayout headerLayout,
			LinearLayout footerLayout, CardView cardView, TextView titleView,
			View bodyLayout2, TextView titleView2, TextView subtitleView,
			TextView detailView, TextView subtitleView2, TextView detailView2,
			TextView actionView) {
		// The base constructor takes the root view and the number of observed fields the subclass
		// will register.
		super(bindingComponent, root, localFieldCount);
		this.headerLayout = headerLayout;
		this.footerLayout = footerLayout;
		this.cardView = cardView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.detailView = detailView;
		this.actionView = actionView;
	}

	public abstract void setAccount(@Nullable AccountViewModel account);
}
