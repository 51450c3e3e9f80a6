/*
 * Shows an untitled loading dialog that cannot be cancelled, with its content driven by a
 * LoadingViewModel. newInstance stores the two string resource ids in the arguments and the result
 * subject in a plain field. onCreateView combines the ids and the subject into the view model.
 */
package com.sysalio.driversguide.ui.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.net.ApiResult
import com.sysalio.driversguide.databinding.LoadingDialogBinding
import io.reactivex.subjects.Subject

/**
 * Dialog fragment used to display indeterminate loading of some operation.
 */
class LoadingDialogFragment : DialogFragment() {
    /**
     * This is not kept in the arguments bundle, so when the framework recreates the fragment from
     * its arguments the field is null and no model is bound.
     */
    private var loadingSubject: Subject<ApiResult>? = null

    private fun setLoadingSubject(loadingSubject: Subject<ApiResult>) {
        this.loadingSubject = loadingSubject
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<LoadingDialogBinding>(
            inflater,
            R.layout.view_loading_dialog,
            container,
            false
        )

        arguments?.let {
            // getInt yields 0 when a key is absent, but newInstance always sets both keys.
            val loadingMessage = it.getInt(LOADING_MESSAGE)
            val completeMessage = it.getInt(COMPLETE_MESSAGE)

            loadingSubject?.let { binding.setModel(LoadingViewModel(loadingMessage, completeMessage, it)) }
        }

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and taps outside the dialog don't dismiss it.
        isCancelable = false
        return binding.root
    }

    companion object {
        private const val LOADING_MESSAGE = "loadingMessage"
        private const val COMPLETE_MESSAGE = "completeMessage"

        fun newInstance(
            @StringRes loadingMessage: Int,
            @StringRes completeMessage: Int,
            loadingSubject: Subject<ApiResult>
        ): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            val args = Bundle()
            args.putInt(LOADING_MESSAGE, loadingMessage)
            args.putInt(COMPLETE_MESSAGE, completeMessage)
            fragment.arguments = args
            fragment.setLoadingSubject(loadingSubject)
            return fragment
        }
    }
}
