/*
 * Hosts the video migration fragment with no toolbar. It makes the status bar transparent on
 * tablets and leaves the screen only when the fragment finishes it.
 */
package com.sysalio.driversguide.ui.videomigration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sysalio.driversguide.SingleFragmentActivity2
import com.sysalio.driversguide.util.DeviceUtils

class VideoMigrationActivity : SingleFragmentActivity2() {

    override fun createFragment(): Fragment = VideoMigrationFragment()

    override fun hasToolbar(): Boolean = false

    /**
     * Sends the whole task to the background instead of finishing, so back cannot skip the
     * migration prompt.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DeviceUtils.isTablet(this)) {
            DeviceUtils.makeStatusBarTransparent(this)
        }
    }

    companion object Factory {
        fun newIntent(context: Context) = Intent(context, VideoMigrationActivity::class.java)
    }

}
