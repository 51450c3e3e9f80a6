/*
 * A dialog with a title and a text entry, prefilled from its arguments, that hands the typed value
 * back to its target fragment. newInstance packs the title resource, the current value and the
 * edit type into the arguments bundle, and onViewCreated reads them back. The OK button calls the
 * target's onActivityResult directly with the new text and the same edit type, then dismisses.
 * Cancel only dismisses, so the target receives nothing.
 */
package com.sysalio.driversguide.ui.account.manage

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sysalio.driversguide.databinding.ViewEditDialogBinding

/**
 * Dialog that allows editing of the account's user name.
 */
class EditDialogFragment : DialogFragment() {

    companion object {
        /**
         * These keys are shared with the caller: AccountFragment reads KEY_DIALOG_NEW_VALUE and
         * KEY_EDIT_TYPE from the result intent.
         */
        const val KEY_DIALOG_TITLE = "KeyDialogTitle"
        const val OLD_VALUE = "OldValue"
        const val KEY_DIALOG_NEW_VALUE = "KeyDialogNewValue"
        const val KEY_EDIT_TYPE = "KeyEditType"

        /**
         * Creates a new instance of the account edit dialog
         *
         * @param title string resource of the dialog title
         * @param editType field that is edited
         * @param currentValue current field value
         * @return new instance of the dialog
         */
        fun newInstance(title: Int, editType: EditType, currentValue: String): EditDialogFragment {
            val arguments = Bundle()
            arguments.putInt(KEY_DIALOG_TITLE, title)
            arguments.putString(OLD_VALUE, currentValue)
            // The enum is stored as a Serializable and read back the same way in
            // sendResultAndDismiss.
            arguments.putSerializable(KEY_EDIT_TYPE, editType)
            arguments.putString(OLD_VALUE, currentValue)

            val dialog = EditDialogFragment()
            dialog.arguments = arguments
            return dialog
        }
    }

    private lateinit var binding: ViewEditDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ViewEditDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { bundle ->
            val title = bundle.getInt(KEY_DIALOG_TITLE)
            // The title is a string resource id, so setText looks up the text.
            binding.titleText.setText(title)
        }

        arguments?.let { bundle: Bundle ->
            bundle.getString(OLD_VALUE)?.let {
                binding.editDialogEntry.setText(it)
                // Puts the cursor at the end of the prefilled text, so typing appends to it.
                binding.editDialogEntry.setSelection(it.length)
            }
        }

        binding.okButton.setOnClickListener { sendResultAndDismiss() }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    private fun sendResultAndDismiss() {
        // The result is the host activity's own intent with extras added; with no activity it is
        // null, and the fragment then treats this as no result.
        val intent = activity?.intent
        intent?.putExtra(KEY_DIALOG_NEW_VALUE, binding.editDialogEntry.text.toString())
        intent?.putExtra(KEY_EDIT_TYPE, arguments?.getSerializable(KEY_EDIT_TYPE))
        // targetRequestCode is the 123 that AccountFragment set, and RESULT_OK is the only code
        // sent here.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }
}
