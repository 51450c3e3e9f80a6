/*
 * Builds the owner's manual screen as a fragment. onCreate injects the four lateinit
 * collaborators, and onCreateView then inflates a data-binding layout and binds a
 * NewOwnersManualViewModel to it. That view model gets a VinViewModel, the device locale tag, a
 * cancel flag read from the arguments, and the host activity as its navigator. newInstance writes
 * the cancel flag under the same key that onCreateView reads.
 */
package com.sysalio.driversguide.ui.newownersmanual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.sysalio.driversguide.BaseFragment
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.FragmentNavigator
import com.sysalio.driversguide.analytics.AnalyticsTracker2
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.OwnersManualBinding
import com.sysalio.driversguide.manual.ManualStore
import com.sysalio.driversguide.net.VehicleInfoLoader
import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator
import com.sysalio.driversguide.ui.newownersmanual.vin.VinViewModel
import com.sysalio.driversguide.util.DeviceUtils

class NewOwnersManualAdapter : BaseFragment() {
    /**
     * These four fields are set by the app component in onCreate, and reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAnalyticsManager: AnalyticsTracker2
    lateinit var mMetadataDownloader: VehicleInfoLoader
    lateinit var mManualStore: ManualStore
    lateinit var mCounter: ManualNavigator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val binding = DataBindingUtil
            .inflate<OwnersManualBinding>(
                inflater,
                R.layout.fragment_new_owners_manual_fullscreen,
                container,
                false
            )

        // The key must match the one newInstance writes. With no arguments, or no entry under that
        // key, the flag is false.
        val showCancelKey = arguments?.getBoolean("show cancel key", false) ?: false
        val vinViewModel =
            VinViewModel(context, mCounter, childFragmentManager)
        val language = DeviceUtils.getLocaleTag()

        // The last argument casts the host activity to FragmentNavigator, so a host that does not
        // implement it fails here. Both view models share the same childFragmentManager.
        binding.setViewModel(
            NewOwnersManualViewModel(context,
                                     childFragmentManager,
                                     vinViewModel,
                                     mMetadataDownloader,
                                     mManualStore,
                                     language,
                                     showCancelKey,
                                     mAnalyticsManager,
                                     activity as FragmentNavigator))

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, because onCreate runs before onCreateView reads the
        // injected fields.
        DriversGuideApplication.appComponentOf(context).injectNewOwnersManualAdapter(this)
    }

    companion object {
        fun newInstance(showCancelKey: Boolean): NewOwnersManualAdapter {
            val fragment = NewOwnersManualAdapter()
            val args = Bundle()
            args.putBoolean("show cancel key", showCancelKey)
            fragment.arguments = args
            return fragment
        }
    }

}
