/*
 * Holds the login screen's binding state: a loading flag that starts false, a long-click listener
 * the owner must set, and the account manager's login event stream. The constructor injects its
 * dependencies through the application component. The login subject is fetched lazily, so the
 * account manager is only read after injection has filled it.
 */
package com.sysalio.driversguide.ui.bindings

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.account.AccountManager
import com.sysalio.driversguide.database.batch.AppPreferences
import com.sysalio.driversguide.net.ApiResult
import javax.inject.Inject

class LoginViewModel(context: Context) : BaseObservable() {

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var loginResult: AppPreferences

    private val loginSubject: io.reactivex.subjects.Subject<ApiResult> by lazy {
        accountManager.getLoginEvents()
    }

    fun getLoginEvents(): io.reactivex.subjects.Subject<ApiResult> {
        return loginSubject
    }

    lateinit var mLongClickListener: View.OnLongClickListener

    val isLoading = ObservableBoolean(false)

    init {
        DriversGuideApplication.appComponentOf(context).injectAccountManageFragment(this)
    }

    /**
     * Throws if mLongClickListener was never assigned.
     */
    fun performLongClick(loginButton: View) {
        mLongClickListener.onLongClick(loginButton)
    }
}
