/*
 * Shows a migration screen whose update button opens a warning about download charges. Confirming
 * the warning finishes the host activity with RESULT_OK and a slide-down animation. Cancelling
 * closes only the dialog and leaves the user on the screen.
 */
package com.sysalio.driversguide.ui.videomigration

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.sysalio.driversguide.BaseFragment
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.FragmentVideoMigrationBinding2

class VideoMigrationFragment : BaseFragment() {

    /**
     * This is set in onCreateView and used in onViewCreated.
     */
    private lateinit var binding: FragmentVideoMigrationBinding2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentVideoMigrationBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.updateNowButton.setOnClickListener { showDownloadWarning() }
    }

    /**
     * Each call is null-safe on its own, so a detached fragment does nothing.
     */
    private fun onDownloadConfirmed() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
        activity?.overridePendingTransition(R.anim.slide_down_enter,
                                            R.anim.slide_down_exit)
    }

    private fun showDownloadWarning() {
        // The negative button shares this listener, but the when matches only BUTTON_POSITIVE, so
        // Cancel just dismisses the dialog.
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> onDownloadConfirmed()
            }
        }
        // Without an attached context, no dialog is shown.
        context?.let { ctx ->
            AlertDialog.Builder(ctx, R.style.AlertDialogTheme).apply {
                setMessage(R.string.download_charges_warning_message)
                setPositiveButton(R.string.download_button_title, listener)
                setNegativeButton(R.string.cancel, listener)
            }.show()
        }
    }

}
