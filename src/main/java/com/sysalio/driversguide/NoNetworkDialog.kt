/*
 * Extension that shows an OK-only connection-problem alert from a BaseFragment and runs an
 * optional callback after it closes.
 */
package com.sysalio.driversguide

import androidx.appcompat.app.AlertDialog
import com.sysalio.driversguide.china.R

fun BaseFragment.showNoNetworkDialog(callback: (() -> Unit)? = null) {
    // If the fragment has no context, the builder is null, nothing is shown and the callback never
    // runs.
    val alertDialog = context?.let { AlertDialog.Builder(it, R.style.AlertDialogTheme) }
    alertDialog?.setMessage(R.string.popup_connectionproblem_main_content)
    alertDialog?.setPositiveButton(R.string.btn_label_ok, DismissOnClickListener)
    alertDialog?.show()
        ?.setOnDismissListener {
            callback?.invoke()
        }
}
