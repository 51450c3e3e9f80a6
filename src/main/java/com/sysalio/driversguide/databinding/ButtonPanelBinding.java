/*
 * Exposes the two buttons and two text views of a button panel layout, which the caller fills in
 * and wires up itself since this binding binds no variables.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

abstract public class ButtonPanelBinding extends ViewDataBinding {

    public final Button positiveButton;
    public final Button negativeButton;
    public final TextView titleText;
    public final TextView messageText;

    /**
     * Only the four views passed as positiveButton, negativeButton, titleText and messageText are
     * kept as fields.
     */
    protected ButtonPanelBinding(Object bindingComponent, View root, int localFieldCount, Button positiveButton, Button negativeButton, TextView titleText, TextView messageText, TextView contactEDIP) {
        super(bindingComponent, root, localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }

}
