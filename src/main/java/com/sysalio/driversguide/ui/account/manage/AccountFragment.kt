/*
 * Shows the account's names and email through data binding to an AccountViewModel, and lets the
 * user change the first or last name. Tapping the header or footer opens an EditDialogFragment
 * that targets this fragment with request code 123. The dialog's result arrives in
 * onActivityResult, which reads the edit type and new value and forwards them to the view model.
 * The view model's subscriptions start in onResume through refresh and are disposed in onPause.
 * Tapping the title view logs out and restarts the app at the splash screen.
 */
package com.sysalio.driversguide.ui.account.manage

import android.content.Intent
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
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.AccountManageBinding
import com.sysalio.driversguide.ui.loading.ToolbarViewModel
import com.sysalio.driversguide.ui.splash.SplashActivity
import com.sysalio.driversguide.util.StringFormatUtils
import io.reactivex.disposables.Disposable

/**
 * Shows the account and allows editing it.
 */
class AccountFragment : BaseToolbarFragment() {

    private var subscription: Disposable? = null
    private var eventSubscription: Disposable? = null

    /**
     * Built on first access, at the latest in createContent when it is bound to the layout; its
     * constructor injects its dependencies using this fragment's context.
     */
    val viewModel: AccountViewModel by lazy { AccountViewModel(context) }
    /**
     * Set in createContent; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: AccountManageBinding

    companion object {
        /**
         * The navigator goes to setNavigator, whose body is empty.
         */
        fun create(navigator: FragmentNavigator): Fragment {
            val fragment = AccountFragment()
            fragment.setNavigator(navigator)
            return fragment
        }
    }

    private fun finishHost() {
        activity?.finish()
    }

    private fun logoutAndRestart() {
        // A tap is ignored while an edit or refresh is in flight, so logout cannot run in the
        // middle of a pending name change.
        if (viewModel.loading.get()) {
            return
        }

        viewModel.deleteAccount()
        val intent: Intent = SplashActivity.newIntent(context)
        // Together these flags start the splash screen in a fresh task and clear the existing one,
        // so Back cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context?.startActivity(intent)

        // Also finishes the activities below the host in the same task that share its affinity.
        activity?.finishAffinity()
    }

    override fun onResume() {
        super.onResume()
        // Resubscribes each time the screen returns, which pairs with the disposal in onPause.
        viewModel.refresh()
    }

    override fun onPause() {
        super.onPause()
        subscription?.dispose()
        eventSubscription?.dispose()
        // These are the view model subscriptions that refresh creates.
        viewModel.disposeSubscriptions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar up arrow is handled here; every other item goes to the base class.
        if (item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        // Up closes the whole host activity rather than popping a back stack entry.
        finishHost()
        return true
    }

    override fun hasUpNavigation(): Boolean = true

    /**
     * The navigator is not used by this fragment.
     *
     * @param navigator
     */
    fun setNavigator(navigator: FragmentNavigator) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DriversGuideApplication.appComponentOf(context).injectAccountFragment(this)
    }

    /**
     * The toolbar title is the account string after StringFormatUtils replaces brand names in it.
     */
    override fun createViewModel() = ToolbarViewModel(context, StringFormatUtils.replaceBrandNamesInSentence(getString(R.string.account)))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header edits the first name and the footer edits the last name.
        binding.headerLayout.setOnClickListener { showEditDialog(EditType.FIRST_NAME) }
        binding.footerLayout.setOnClickListener { showEditDialog(EditType.LAST_NAME) }

        binding.titleView.setOnClickListener { logoutAndRestart() }
    }

    override fun createContent(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<AccountManageBinding>(inflater, R.layout.fragment_account, container, false)
        binding.setAccount(viewModel)
        return binding.root
    }

    private fun showEditDialog(editType: EditType) {
        // Blocked while loading, so a second edit cannot start on top of a pending update.
        if (viewModel.loading.get()) {
            return
        }

        val title = when (editType) {
            EditType.FIRST_NAME -> R.string.first_name
            EditType.LAST_NAME -> R.string.last_name
        }
        val currentValue = when (editType) {
            EditType.FIRST_NAME -> viewModel.firstName.get()
            EditType.LAST_NAME -> viewModel.lastName.get()
        } ?: ""
        val dialogFragment = EditDialogFragment.newInstance(title, editType, currentValue)
        // onActivityResult matches on 123, so both places must change together.
        dialogFragment.setTargetFragment(this, 123)
        // If the fragment is not attached there is no fragmentManager, and the dialog is not
        // shown.
        fragmentManager?.let { dialogFragment.show(it, "TagEditDialog") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The dialog calls this directly on its target, and resultCode is never checked. A missing
        // intent or new value leaves the names unchanged, but an empty string is still forwarded.
        when (requestCode) {
            123 -> {
                if (data == null) {
                    return
                }

                val newValue = data.getStringExtra(EditDialogFragment.KEY_DIALOG_NEW_VALUE)
                if (newValue == null) {
                    return
                }

                // The dialog copies this extra from its own arguments, which showEditDialog filled
                // with a non-null EditType.
                val editType = data.getSerializableExtra(EditDialogFragment.KEY_EDIT_TYPE) as EditType
                when (editType) {
                    EditType.FIRST_NAME -> viewModel.updateFirstName(newValue)
                    EditType.LAST_NAME -> viewModel.updateLastName(newValue)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
