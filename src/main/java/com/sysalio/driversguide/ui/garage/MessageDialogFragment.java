/*
 * Builds a cancelable alert dialog that shows one message string with a single cancel button. The
 * message travels in the fragment's argument bundle, so Android can restore it when it recreates
 * the fragment.
 */
package com.sysalio.driversguide.ui.garage;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.china.R;

public class MessageDialogFragment extends DialogFragment {

    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        messageDialogFragment.setArguments(bundle);

        return messageDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        Bundle arguments = getArguments();
        // With no argument bundle the dialog shows an empty message; a bundle without the
        // "message" key gives null instead.
        String message = (arguments != null) ? arguments.getString("message") : "";

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setCancelable(true);
        // A null listener means the button only dismisses the dialog.
        builder.setNegativeButton(R.string.btn_label_cancel, null);

        AlertDialog dialog = builder.create();

        return dialog;
    }
}
