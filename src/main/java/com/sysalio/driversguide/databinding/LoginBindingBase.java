/*
 * Holds the login, legal notice and register buttons of the login layout as public non-null
 * fields. Subclasses pass the views in through the constructor and implement setViewModel.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.bindings.LoginViewModel;

public abstract class LoginBindingBase extends ViewDataBinding {
    @NonNull
    public final Button loginButton;
    @NonNull
    public final Button legalNoticeButton;
    @NonNull
    public final Button registerButton;

    /**
     * Subclasses must pass the buttons in the order login, legal notice, register; since all three
     * are Buttons, a wrong order would compile and silently swap the fields.
     */
    protected LoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                               Guideline buttonEndGuideline, Guideline buttonStartGuideline,
                               Button loginButton, Button legalNoticeButton, Button registerButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.legalNoticeButton = legalNoticeButton;
        this.registerButton = registerButton;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);
}
