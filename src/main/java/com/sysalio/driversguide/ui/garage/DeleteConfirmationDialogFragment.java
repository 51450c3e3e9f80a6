package com.sysalio.driversguide.ui.garage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.databinding.FragmentDeleteDialogBinding;
import com.sysalio.driversguide.util.Country;

/**
 * Show a confirmation dialog for a deletion.
 */

public class DeleteConfirmationDialogFragment extends DialogFragment {

    private AppCompatCheckBox deleteDownloadCheckbox;
    private AppCompatCheckBox deleteAccountCheckbox;
    @Nullable private FragmentDeleteDialogBinding binding;

    /**
     * Creates a Confirmation dialog.
     *
     * @param message                - Resource ID for message to present on the Dialog
     * @param showDeleteDownloadPref - Whether the "delete download" option should be given.
     * @param showDeleteAccountPref  - Whether the "delete from account" option should be given.
     */
    public static DeleteConfirmationDialogFragment newInstance(@StringRes int message,
            boolean showDeleteDownloadPref,
            boolean showDeleteAccountPref) {
        DeleteConfirmationDialogFragment deleteConfirmationDialogFragment
                = new DeleteConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", message);
        args.putBoolean("show_delete_download_option", showDeleteDownloadPref);
        args.putBoolean("show_delete_account_option", showDeleteAccountPref);
        deleteConfirmationDialogFragment.setArguments(args);
        return deleteConfirmationDialogFragment;
    }

    private void onCancelClicked() {
        sendResult(false, false);
    }

    private void onConfirmClicked() {
        // Without the delete download option for the country, downloads are always deleted.
        sendResult(!Country.isDeleteDownloadOptionAvailable() || deleteDownloadCheckbox.isChecked(),
                deleteAccountCheckbox.isChecked());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Must run before the dialog content is set, otherwise the window feature request fails.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = FragmentDeleteDialogBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView message = binding.titleView;

        deleteDownloadCheckbox = binding.deleteDownloadCheckBox;
        deleteAccountCheckbox = binding.deleteFromAccountCheckBox;
        // Checking account removal forces the local removal on and locks it, so account removal
        // never leaves local data behind.
        deleteAccountCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // if the user has chosen to remove it from his account we additionally remove it locally.
            // Inverse is not applicable. I.e. this box is disabled if the user only want to remove
            // the local data.
            deleteDownloadCheckbox.setChecked(isChecked);
            // Unchecking the account box unlocks local removal but also clears it, so any earlier
            // choice is lost.
            deleteDownloadCheckbox.setEnabled(!isChecked);
        });

        message.setText(getArguments().getInt("message"));

        // Hidden when either the caller or the country disallows it; a missing argument counts as
        // disallowed.
        if (!getArguments().getBoolean("show_delete_download_option", false) || !Country.isDeleteDownloadOptionAvailable()) {
            deleteDownloadCheckbox.setVisibility(View.GONE);
        }

        // A missing argument hides the account option.
        if (!getArguments().getBoolean("show_delete_account_option", false)) {
            deleteAccountCheckbox.setVisibility(View.GONE);
        }

        binding.okButton.setOnClickListener(v -> onConfirmClicked());

        binding.cancelButton.setOnClickListener(v -> onCancelClicked());
    }

    private void sendResult(boolean result, boolean removeFromAccount) {
        // Without a target fragment no result is sent and the dialog stays open.
        if (getTargetFragment() == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("delete_download", result);
        intent.putExtra("delete_from_account", removeFromAccount);
        // The result is delivered with the target's request code; cancel also reports RESULT_OK,
        // told apart only by the extras.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Dismissed only after the target has received the result.
        dismiss();
    }
}
