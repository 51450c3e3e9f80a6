/*
 * Shows a simple alert that tells the user where the VIN is located. It has a single OK button
 * that only closes the dialog, and it is built with the app's alert dialog style.
 */
package com.sysalio.driversguide.ui.newownersmanual.vin

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sysalio.driversguide.china.R

class VinLocationDialogFragment : DialogFragment() {

    companion object Factory {
        @JvmStatic
        fun newInstance() = VinLocationDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(),
                                   R.style.AlertDialogTheme).apply {
            setMessage(R.string.vindialog_box_description_location_of_vin)
            setPositiveButton(R.string.btn_label_ok, DismissOnClickListener)
        }.create()
    }

    /**
     * The listener keeps no state, so this one object can serve every dialog instance and simply
     * dismisses whichever dialog was clicked.
     */
    private object DismissOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
