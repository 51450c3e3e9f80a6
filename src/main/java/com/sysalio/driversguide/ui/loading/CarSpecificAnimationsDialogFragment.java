/*
 * Asks the user to confirm downloading car-specific animations. OK reports RESULT_OK with no data
 * to the target fragment under its target request code, and Cancel only closes the dialog.
 */
package com.sysalio.driversguide.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.china.R;

public class CarSpecificAnimationsDialogFragment extends DialogFragment {

  public static CarSpecificAnimationsDialogFragment newInstance() {
    return new CarSpecificAnimationsDialogFragment();
  }

  private void confirmDownload() {
    androidx.fragment.app.Fragment parent = getTargetFragment();
    // Without a target fragment, confirming does nothing beyond closing the dialog.
    if (parent != null) {
      parent.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme);
    dialogBuilder.setMessage(R.string.popup_car_specific_animations_download);
    dialogBuilder.setPositiveButton(R.string.btn_label_ok, (dialog, which) -> confirmDownload());
    // A null listener lets Cancel just dismiss the dialog without sending any result.
    dialogBuilder.setNegativeButton(R.string.btn_label_cancel, null);
    return dialogBuilder.create();
  }

}
