/*
 * Shows the privacy policy for consent and closes the screen once the account reports a consent
 * result. onViewCreated wires the policy-text and accept views to listeners, then subscribes to
 * the policy subject to feed the view model and to consent events to decide when to finish. A
 * successful result finishes the activity after a short timer, while a failed result or a stream
 * error finishes it at once. It then uses the cached policy or asks the manager to fetch one,
 * which arrives through the subject. Back and up both log out and restart at the splash screen.
 */
package com.sysalio.driversguide.ui.account.policy

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.sysalio.driversguide.BaseToolbarFragment
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.FragmentNavigator
import com.sysalio.driversguide.account.AccountManager
import com.sysalio.driversguide.account.PrivacyConsentManager
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.AbstractPolicyBinding
import com.sysalio.driversguide.ui.loading.ToolbarViewModel
import com.sysalio.driversguide.ui.splash.SplashActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fragment that displays privacy policy and accepts consents. This fragment is used in
 * [PolicyAcceptanceActivity].
 */
class PolicyAcceptanceFragment : BaseToolbarFragment() {

    /**
     * newInstance sets the navigator; a fragment the FragmentManager restores without it takes
     * its host activity in onCreate. The policy text listener reads it on click.
     */
    companion object {

        /**
         * Creates new instance of [PolicyAcceptanceFragment].
         *
         * @param navigator To use, when behavior of navigation is the same as the one implemented
         * inFragmentNavigator.
         * @return New instance of [PolicyAcceptanceFragment].
         */
        fun newInstance(navigator: FragmentNavigator): Fragment =
            PolicyAcceptanceFragment().apply {
                this.navigator = navigator
            }
    }

    @Inject
    lateinit var policyManager: PrivacyConsentManager

    private var policyDisposable: Disposable? = null

    @Inject
    lateinit var accountManager: AccountManager

    private var accountDisposable: Disposable? = null

    /**
     * Created on first access, which is the binding assignment in createContent; its constructor
     * injects itself through the context, so the fragment must already be attached.
     */
    private val viewModel: PolicyAcceptanceViewModel by lazy {
        PolicyAcceptanceViewModel(context)
    }
    private lateinit var binding: AbstractPolicyBinding

    private var finishDisposable: Disposable? = null

    lateinit var navigator: FragmentNavigator

    /**
     * Up is handled like back: the user is logged out and the app restarts, instead of the screen
     * simply closing.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            cancelAndExit()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::navigator.isInitialized) navigator = requireActivity() as FragmentNavigator
        // Injection runs in onCreate so policyManager and accountManager are set before
        // onViewCreated subscribes to them.
        DriversGuideApplication.appComponentOf(context).injectPolicyAcceptanceFragment(this)
    }

    override fun handleBackPress() {
        cancelAndExit()
    }

    override fun createViewModel(): ToolbarViewModel {
        return ToolbarViewModel(context, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageView.setOnClickListener(PolicyTextClickListener(binding, this))
        binding.button.setOnClickListener(AcceptClickListener(binding))
        // Disposing any earlier subscription first means a re-created view never leaves two
        // subscriptions on the same subject.
        policyDisposable?.dispose()
        policyDisposable = policyManager.policySubject
            .subscribe({
                // Events without data are skipped, so the view model keeps whatever policy it
                // already shows.
                val data = it.data
                if (null != data) {
                    viewModel.setPolicy(data)
                }
            }, ErrorLogger.logger)

        accountDisposable?.dispose()
        accountDisposable = accountManager.getConsentEvents()
            .subscribe({
                if (it.isSuccess()) {
                    // Disposing the previous timer means repeated success events start only one
                    // pending finish, not several.
                    finishDisposable?.dispose()
                    // The timer is observed on the main thread, so finish() runs on the UI thread;
                    // an error in the timer still finishes the activity.
                    finishDisposable = Observable.timer(800, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            requireActivity().finish()
                        }, {
                            Timber.e(it)
                            requireActivity().finish()
                        })
                } else {
                    // A consent result that is not a success closes the screen with no delay.
                    requireActivity().finish()
                }
            }, {
                Timber.e(it)
                requireActivity().finish()
            })

        // This runs after the subscription above, so a policy delivered through policySubject by
        // fetchPolicy reaches the view model.
        val policy = policyManager.getCurrentPolicy()
        if (null != policy) {
            viewModel.setPolicy(policy)
        } else {
            policyManager.fetchPolicy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscriptions end with the view, so a closed screen answers no later consent event.
        policyDisposable?.dispose()
        accountDisposable?.dispose()
        finishDisposable?.dispose()
    }

    override fun createContent(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is only assigned here, and onViewCreated and both click listeners read it, so
        // this must run first.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_policy_accept,
            container,
            false
        )
        // First read of the lazy view model, which creates and injects it.
        binding.viewModel = viewModel

        return binding.root
    }

    override fun hasUpNavigation(): Boolean {
        return true
    }

    private fun cancelAndExit() {
        logOutAndRestart()
    }

    private fun logOutAndRestart() {
        viewModel.logOut()
        // Clearing the task and starting a new one makes the splash screen the only activity, and
        // finishAffinity then closes the activities that remain in this task.
        SplashActivity.newIntent(context).apply {
            addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
        }.also {
            context?.startActivity(it)
            activity?.finishAffinity()
        }
    }

}
