/*
 * Looks up the views of the edit dialog layout by id and holds them in final fields: a title, a
 * text entry, and cancel and OK buttons, with the ConstraintLayout root returned by getRoot.
 * inflate creates the layout and hands it to bind, which is the only place the fields are filled.
 */
package com.sysalio.driversguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysalio.driversguide.china.R;

public final class ViewEditDialogBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final EditText editDialogEntry;
    @NonNull
    public final TextView okButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final ConstraintLayout rootView;

    private ViewEditDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton,
                              @NonNull EditText entryField, @NonNull TextView okButton,
                              @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.editDialogEntry = entryField;
        this.okButton = okButton;
        this.titleText = titleText;
    }

    @NonNull
    public static ViewEditDialogBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating with attach false returns the new view itself rather than root, which bind
        // needs; the view is then attached by hand.
        View view = inflater.inflate(R.layout.view_edit_dialog, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ViewEditDialogBinding bind(@NonNull View rootView) {
        // Name of the first view that is missing, used in the exception message
        String missingId;
        // Each lookup first records its id name, so breaking out of the block leaves the name of
        // the first missing view for the message; if the cancel button is absent, the later
        // lookups never run.
        missingId:
        {
            missingId = "editDialogCancel";
            TextView cancelButton = rootView.findViewById(R.id.editDialogCancel);
            if (cancelButton == null) {
                break missingId;
            }

            missingId = "editDialogEntry";
            EditText entryField = rootView.findViewById(R.id.editDialogEntry);
            if (entryField == null) {
                break missingId;
            }

            missingId = "editDialogOk";
            TextView okButton = rootView.findViewById(R.id.editDialogOk);
            if (okButton == null) {
                break missingId;
            }

            missingId = "editDialogTitle";
            TextView titleText = rootView.findViewById(R.id.editDialogTitle);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all four views exist; the root must itself be a ConstraintLayout,
            // or the cast throws.
            return new ViewEditDialogBinding((ConstraintLayout) rootView, cancelButton,
                    entryField, okButton, titleText);
        }
        // Example: with only the OK button missing, the message ends with editDialogOk.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
