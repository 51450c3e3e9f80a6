/*
 * Shows the imprint card. onCreate runs the component injection, onCreateView inflates the layout
 * through data binding and attaches a new ImprintViewModel built from the injected preferences and
 * analytics objects, and onViewCreated shows or hides the title from the SHOW_TITLE argument and
 * makes the icon navigate back. newInstance is the intended way to build it, since it sets that
 * argument.
 */
package com.sysalio.driversguide.ui.home.imprint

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
import com.sysalio.driversguide.database.batch.AppPreferences
import com.sysalio.driversguide.databinding.ImprintItemBinding
import javax.inject.Inject

class ImprintFragment : BaseFragment() {

    @Inject
    lateinit var navigator: FragmentNavigator

    @Inject
    lateinit var preferencesManager: AppPreferences

    @Inject
    lateinit var analyticsManager: AnalyticsTracker2

    /**
     * Assigned in onCreateView; onViewCreated relies on running after it, because reading an
     * unassigned lateinit throws.
     */
    private lateinit var binding: ImprintItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads the lateinit preferencesManager and
        // analyticsManager.
        DriversGuideApplication.appComponentOf(context).injectImprintFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_imprint_card,
            container,
            false
        )
        // Each inflated view gets its own ImprintViewModel; none is kept across views.
        binding.setImprint(ImprintViewModel(context, preferencesManager, analyticsManager))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle makes the left side null and a missing key reads as false, so the title
        // stays hidden unless newInstance was given true.
        binding.titleView.visibility =
            if (arguments?.getBoolean(SHOW_TITLE) == true) View.VISIBLE else View.GONE
        binding.iconView.setOnClickListener {
            navigator.navigateBack()
        }
    }

    companion object FACTORY {
        private const val SHOW_TITLE = "SHOW TITLE"
        fun newInstance(
            navigator: FragmentNavigator,
            showTitle: Boolean
        ): ImprintFragment {
            val imprintFragment = ImprintFragment()
            imprintFragment.navigator = navigator
            val bundle = Bundle()
            // The flag goes into the arguments bundle, which the framework restores when it
            // recreates the fragment.
            bundle.putBoolean(SHOW_TITLE, showTitle)
            imprintFragment.arguments = bundle
            return imprintFragment
        }
    }
}
