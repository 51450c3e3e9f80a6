package com.sysalio.driversguide.ui.requiredupdate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sysalio.driversguide.BaseFragment
import com.sysalio.driversguide.china.R

/**
 * The force-update screen's content: the notice (layout fragment_required_update, with the
 * required_update_* ids the video-migration notice shares) and a button to the app's store page.
 */
class RequiredUpdateFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_required_update, container, false)
        // The !! throws if fragment_required_update has no update_now_button.
        view.findViewById<View>(R.id.update_now_button)!!.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
            } catch (e: ActivityNotFoundException) {
                // No app on the device handles store links; stay on this screen.
            }
        }
        return view
    }

    companion object {
        fun newInstance() = RequiredUpdateFragment()
    }
}
