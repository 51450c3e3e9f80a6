/*
 * Displays HTML text handed to it through its arguments, with links that respond to taps, under a
 * toolbar titled with the privacy policy string. The text travels in the arguments bundle instead
 * of a field, so it is still there when the framework re-creates the fragment. createContent
 * inflates the binding that onViewCreated then fills with the parsed text.
 */
package com.sysalio.driversguide.ui.account.policy

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.sysalio.driversguide.BaseToolbarFragment
import com.sysalio.driversguide.FragmentNavigator
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.FragmentPolicyDetailsBinding
import com.sysalio.driversguide.ui.loading.ToolbarViewModel

/**
 * Fragment that fills a window with policy text passed in its arguments.
 */
class PolicyDetailsFragment : BaseToolbarFragment() {

    companion object {
        /**
         * The same key is used to write the text in newInstanceWithText and to read it in
         * onViewCreated; the two must match.
         */
        private const val TEXT_KEY = "text key"

        @JvmStatic
        fun newInstance(
            navigator: FragmentNavigator,
            textToDisplay: String
        ): PolicyDetailsFragment {
            return newInstanceWithText(textToDisplay).apply {
                setNavigator(navigator)
            }
        }

        /**
         * Storing the text as an argument keeps it available after the fragment is restored from
         * saved state.
         */
        fun newInstanceWithText(textToDisplay: String) = PolicyDetailsFragment().apply {
            arguments = Bundle().also {
                it.putString(TEXT_KEY, textToDisplay)
            }
        }
    }

    private lateinit var binding: FragmentPolicyDetailsBinding

    fun setNavigator(navigator: FragmentNavigator) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // Missing arguments or a missing key both fall back to an empty string, which shows an
        // empty view.
        val textToDisplay: String = arguments?.getString(TEXT_KEY) ?: ""
        val styledText = HtmlCompat.fromHtml(textToDisplay, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.policyText.text = styledText
        // Without LinkMovementMethod, links parsed from the HTML would render but not respond to
        // taps.
        binding.policyText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun createContent(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned here and read in onViewCreated, which runs after createContent.
        binding = FragmentPolicyDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun createViewModel(): ToolbarViewModel {
        return ToolbarViewModel(context, getString(R.string.privacy_policy))
    }

    override fun hasUpNavigation(): Boolean {
        return true
    }
}
