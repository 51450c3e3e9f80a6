/*
 * Shows an error message, optionally tagged with a download error code, with Cancel and an
 * optional Try again button, and reports the choice to its target fragment. Every way out reports
 * RESULT_OK. Only the retry extra differs: true for Try again, and false for Cancel or for
 * dismissal by back or outside touch.
 */
package com.sysalio.driversguide.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.DownloadErrorCode;

public class ErrorDialogFragment extends DialogFragment {

  public static ErrorDialogFragment newInstance(int messageId, DownloadErrorCode code, boolean showTryAgain) {
    ErrorDialogFragment fragment = new ErrorDialogFragment();
    Bundle args = new Bundle();
    args.putInt("message", messageId);
    // The enum is stored by name and rebuilt with valueOf in onCreateDialog; a null code stores
    // null and leads to the plain message.
    args.putString("user_facing_error", code != null ? code.name() : null);
    args.putBoolean("show_try_again", showTryAgain);
    fragment.setArguments(args);
    return fragment;
  }

  private void sendCancelResult() {
    sendResult(Activity.RESULT_OK, false);
  }

  private void sendRetryResult() {
    sendResult(Activity.RESULT_OK, true);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);

    final Bundle args = getArguments();
    final int messageId = args.getInt("message");
    boolean showTryAgain = args.getBoolean("show_try_again");

    Context ctx = requireContext();
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);

    // Dismissal by back or an outside touch goes through onCancel, which sends the same result as
    // Cancel.
    dialogBuilder.setCancelable(true);

    dialogBuilder.setNegativeButton(R.string.btn_label_cancel, (dialog, which) -> sendCancelResult());

    String userFacingErrorName = args.getString("user_facing_error");
    if (userFacingErrorName != null) {
      DownloadErrorCode errorCode = DownloadErrorCode.valueOf(userFacingErrorName);
      String code = ctx.getString(messageId);
      dialogBuilder.setMessage(errorCode.withErrorCode(code));
    } else {
      dialogBuilder.setMessage(messageId);
    }

    // When showTryAgain is false, Cancel is the only button.
    if (showTryAgain) {
      dialogBuilder.setPositiveButton(R.string.try_again, (dialog, which) -> sendRetryResult());
    }

    return dialogBuilder.create();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    sendCancelResult();
  }

  private void sendResult(int resultCode, boolean retry) {
    // Without a target fragment nothing is sent.
    if (getTargetFragment() == null) {
      return;
    }

    Intent resultIntent = new Intent();
    resultIntent.putExtra("retry", retry);
    getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, resultIntent);
  }

}
