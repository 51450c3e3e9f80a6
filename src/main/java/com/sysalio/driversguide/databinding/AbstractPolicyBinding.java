/*
 * Declares the base data binding for a policy acceptance screen, keeping the accept button, the
 * policy image and the check box, plus a bindable PolicyAcceptanceViewModel that a subclass sets.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceViewModel;

public abstract class AbstractPolicyBinding extends ViewDataBinding {



    @NonNull
    public final Button button;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CheckBox checkBox;

    @Bindable
    protected PolicyAcceptanceViewModel viewModel;

    /**
     * Returns null until setViewModel has stored a model.
     */
    @Nullable
    public PolicyAcceptanceViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Only three of the five views are kept: policyDecline and policyDeclineText are received but
     * not stored, and the kept ones are renamed, for example policyAccept becomes button.
     */
    protected AbstractPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount, View policyDecline, Button policyAccept, ImageView policyImage, CheckBox policyCheck, TextView policyDeclineText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = policyAccept;
        this.imageView = policyImage;
        this.checkBox = policyCheck;
    }
    public abstract void setViewModel(@Nullable PolicyAcceptanceViewModel viewModel);
}
