/*
 * Stateless shared dialog button listener that simply dismisses whichever dialog was clicked.
 */
package com.sysalio.driversguide

import android.content.DialogInterface

object DismissOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
