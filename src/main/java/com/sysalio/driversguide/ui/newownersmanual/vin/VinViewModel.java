package com.sysalio.driversguide.ui.newownersmanual.vin;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.fragment.app.FragmentManager;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.StringFormatUtils;

import androidx.core.view.ViewCompat;

/**
 * View model for data binding in the VIN page of the New Owners Manual experience.
 */
public class VinViewModel extends BaseObservable {

    private Context context;
    private ManualNavigator navigator;
    /**
     * Emits true once the entered text reaches 17 characters and false otherwise, so observers can
     * enable or disable the next step.
     */
    private io.reactivex.subjects.PublishSubject<Boolean> vinValidSubject;
    /**
     * Starts empty rather than null so getVinSpacing can call length() before any text is entered.
     */
    private String vin = "";
    private MetadataException error;
    private FragmentManager fragmentManager;

    /**
     * Constructor.
     * 
     * @param context The current context
     * @param navigator The navigator to handle navigation between pages
     * @param fragmentManager The fragment manager used to show dialogs
     */
    public VinViewModel(Context context, ManualNavigator navigator, FragmentManager fragmentManager) {
        this.context = context;
        this.navigator = navigator;
        this.fragmentManager = fragmentManager;
        vinValidSubject = io.reactivex.subjects.PublishSubject.create();
    }

    /**
     * Adds filters to the VIN {@link EditText} field.
     * 
     * @param editText The {@link EditText} field to add filters to
     * @param hasVinFilters If true filters are added
     */
    @BindingAdapter("hasVinFilters")
    public static void setVinFilters(EditText editText, boolean hasVinFilters) {
        if (hasVinFilters) {
            // Replaces any filters already on the field. LengthFilter caps input at 17 characters
            // and AllCaps upper-cases letters as they are typed.
            editText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(17),
                    new InputFilter.AllCaps()
            });
        }
    }

    /**
     * Sets the VIN {@link EditText} field color to red if there is an error, normal background color
     * if there is no error.
     * 
     * @param editText The {@link EditText} field
     * @param hasError If true the background color of the entry field is set to red
     */
    @BindingAdapter("vinError")
    public static void setVinErrorColor(EditText editText, boolean hasError) {
        if (hasError) {
            // Tints the field background; the colour is resolved through the view's own context so
            // theme overrides apply.
            ViewCompat.setBackgroundTintList(editText, androidx.core.content.ContextCompat.getColorStateList(editText.getContext(), R.color.red));
        } else {
            ViewCompat.setBackgroundTintList(editText, androidx.core.content.ContextCompat.getColorStateList(editText.getContext(),
                    R.color.color_background_vin_character_edit_text));
        }
    }

    @Bindable
    public int getVinVisibility() {
        // Visible only while hasError() is true, so a null error or an error without a type keeps
        // the view hidden.
        return hasError() ? View.VISIBLE : View.GONE;
    }

    /**
     * Stores the text without notifying, so bindings that read the VIN refresh only when another
     * notification fires.
     */
    @Bindable
    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }

    public io.reactivex.subjects.PublishSubject<Boolean> getVinValidSubject() {
        return vinValidSubject;
    }

    /**
     * Check to see if there is an error
     * 
     * @return true if there is an error with an error type, false otherwise
     */
    @Bindable
    public boolean hasError() {
        // An exception with no error type is treated as no error, even though getErrorMessage
        // still builds a message for it.
        return error != null && error.getErrorType() != null;
    }

    public void openVinLocation() {
        VinLocationDialogFragment.Factory.newInstance().show(fragmentManager, "vin_location");
    }

    @Bindable
    public float getVinSpacing() {
        // Returns 0.40 for any non-empty text and 0 for empty text, with nothing in between.
        return vin.length() > 0 ? .40f : 0.0f;
    }

    /**
     * Sets an error if one exists
     * 
     * @param exception The current error
     */
    public void setError(MetadataException exception) {
        error = exception;
        // Notify the bindings that depend on the error.
        notifyPropertyChanged(156);
        // These numeric ids are generated binding property ids, so they have to match the
        // @Bindable getters that depend on the error.
        notifyPropertyChanged(44);
        notifyPropertyChanged(43);
    }

    /**
     * Gets the current error message
     * 
     * @return The error message if there is an error, empty string if there is no current error
     */
    @Bindable
    public String getErrorMessage() {
        if (error == null) {
            return "";
        }
        String buildMessage;
        // Brand mismatches get a brand-specific message. Without a brand, a generic
        // unsupported-car text with the app name is shown instead.
        if (error.getErrorType() == MetadataException.ErrorType.ERROR_BRAND_MISMATCH) {
            final Brand brand = error.getBrand();
            if (brand != null) {
                buildMessage = BrandStrings.wrongBrandMainContent(context, brand);
            } else {
                buildMessage =
                        BrandStrings.formatWithAppName(context,
                                R.string.popup_unsupported_car_main_content);
            }
        } else {
            buildMessage = error.buildMessage(context);
        }
        return buildMessage;
    }

    /**
     * Called whenever the VIN {@link EditText} text changed
     * 
     * @param charSequence The current value of the VIN
     * @param start Unused
     * @param before Unused
     * @param count Unused
     */
    public void onVinTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length check is inclusive, so exactly 17 characters counts as valid. Longer text is
        // normally already cut by the length filter.
        if (!StringFormatUtils.isNullOrEmpty(charSequence.toString())
                && charSequence.length() >= 17) {
            vinValidSubject.onNext(true);
        } else {
            vinValidSubject.onNext(false);
            // Refreshes a dependent binding only on the invalid path; a valid entry emits without
            // notifying.
            notifyPropertyChanged(89);
        }

    }

    /**
     * Called when text is changed in the VIN {@link EditText}. Filters special characters and
     * spaces.
     * 
     * @param editable The VIN {@link Editable}
     */
    public void filterVinCharacters(Editable editable) {
        // Removes at most one disallowed character per call and then returns. The editable change
        // fires again, so repeated calls clear the rest.
        for (int i = 0; i < editable.length(); i++) {
            // The letters I, O and Q are absent from this set and get removed along with spaces
            // and symbols.
            if (!"ABCDEFGHJKLMNPRSTUVWXYZ1234567890".contains(String.valueOf(editable.charAt(i)))) {
                editable.replace(i, i + 1, "");
                return;
            }
        }
    }

    public void onManualClick(View view) {
        navigator.openOwnersManual(context);
        // Gives focus to the tapped view after navigating, which moves it away from the VIN field.
        view.requestFocus();
    }
}
