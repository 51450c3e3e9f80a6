package com.sysalio.driversguide.ui.requiredupdate

import com.sysalio.driversguide.BaseFragment

/**
 * The force-update screen's content. Nothing starts RequiredUpdateActivity and no layout or text
 * of this screen exists, so it has no view of its own.
 */
class RequiredUpdateFragment : BaseFragment() {

    companion object {
        fun newInstance() = RequiredUpdateFragment()
    }
}
