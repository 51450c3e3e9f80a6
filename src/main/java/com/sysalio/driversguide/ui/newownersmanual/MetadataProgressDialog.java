/*
 * Supplies the non-cancelable progress dialog that NewOwnersManualViewModel shows under the tag
 * "metadata_download_progress" while manual metadata loads, and later finds by that tag to
 * dismiss.
 */
package com.sysalio.driversguide.ui.newownersmanual;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.china.R;

public class MetadataProgressDialog extends DialogFragment {

    public static MetadataProgressDialog newInstance() {

        return new MetadataProgressDialog();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder progressDialog =
                new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
        progressDialog.setView(R.layout.view_progress_dialog);
        // Back presses and outside taps can't close it, so it stays until the loader's doFinally
        // dismisses it.
        progressDialog.setCancelable(false);
        return progressDialog.create();

    }

}
