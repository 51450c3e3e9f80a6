/*
 * Declares the base for the rating feedback binding. It holds public references to the value,
 * unit, label and description texts, the submit button and a discrete seek bar, plus one bindable
 * RatingViewModel slot. The constructor only stores the six views it is given. Subclasses must
 * implement setFeedbackViewModel to store and apply the model.
 */
package com.sysalio.driversguide.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.ui.feedback.DiscreteSeekBar;
import com.sysalio.driversguide.ui.feedback.RatingViewModel;

public abstract class FeedbackBaseBinding extends ViewDataBinding {

    /** Bindable view references **/
    public final TextView valueText;
    public final TextView unitText;
    public final Button submitButton;
    public final TextView labelText;
    public final TextView descriptionText;
    public final DiscreteSeekBar ratingSeekBar;

    /**
     * Null until a subclass's setFeedbackViewModel stores a model; only subclasses can write it
     * directly.
     */
    @Bindable
    protected RatingViewModel feedbackViewModel;

    protected FeedbackBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView valueText, TextView unitText, Button submitButton, TextView labelText, TextView descriptionText, DiscreteSeekBar ratingSeekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.valueText = valueText;
        this.unitText = unitText;
        this.submitButton = submitButton;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
        this.ratingSeekBar = ratingSeekBar;
    }

    public abstract void setFeedbackViewModel(@Nullable RatingViewModel feedbackViewModel);

}
