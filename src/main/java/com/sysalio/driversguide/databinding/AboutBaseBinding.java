/*
 * Declares the shared base for the about-handbook binding. It holds a public reference to the
 * "don't show again" check box and two bindable model slots: one for the about screen and one for
 * the legal disclaimer. AboutHandbookBinding implements both setters by registering the model for
 * change notifications and scheduling a rebind.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookViewModel;
import com.sysalio.driversguide.ui.loading.DisclaimerViewModel;

public abstract class AboutBaseBinding extends ViewDataBinding {
    public final CheckBox dontShowAgainCheckBox;

    /**
     * Read by the subclass's executeBindings and its inverse listener; while it is null, the check
     * box is bound as unchecked.
     */
    @Bindable
    protected AboutHandbookViewModel aboutViewModel;
    @Bindable
    protected DisclaimerViewModel legalViewModel;

    protected AboutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               CheckBox dontShowAgainCheckBox, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dontShowAgainCheckBox = dontShowAgainCheckBox;
    }

    public abstract void setLegalViewModel(@Nullable DisclaimerViewModel legalViewModel);
    public abstract void setAboutViewModel(@Nullable AboutHandbookViewModel aboutViewModel);
}
