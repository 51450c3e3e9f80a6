/*
 * Exposes the current Customer to data binding and sends name edits and logout to AccountManager.
 * The name and email fields store no value: each reads the cached customer every time get is
 * called, so a single notifyChange after the customer is replaced updates every bound view. Each
 * update method raises loading, and a later emission on AccountManager's refresh-events subject
 * clears it. progressVisibility is derived from loading. refresh must be called to start the
 * subscriptions, and disposeSubscriptions ends them.
 */
package com.sysalio.driversguide.ui.account.manage

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.account.AccountManager
import com.sysalio.driversguide.manual.CustomerStore
import com.sysalio.driversguide.manual.ManualStore
import com.sysalio.driversguide.net.ApiResult
import com.sysalio.driversguide.model.api.account.Customer
import com.sysalio.driversguide.util.DeviceUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject
import timber.log.Timber

/**
 * ViewModel for managing the account.
 */
class AccountViewModel(private val context: Context?) : BaseObservable() {

    init {
        // This init block is declared before the injected properties, so injection runs first; the
        // lazy subjects below read accountManager only when first used.
        DriversGuideApplication.appComponentOf(context).injectAccountManageDialog(this)
    }

    @Inject
    lateinit var accountManager: AccountManager
    @Inject
    lateinit var customerStore: CustomerStore
    @Inject
    lateinit var eventStore: ManualStore

    private var customerSubscription: Disposable? = null
    private var eventSubscription: Disposable? = null
    /**
     * Latest customer from the store; it stays null until the first emission, so every name and
     * email field reads null until then.
     */
    private var customer: Customer? = null

    @get:Bindable
    val firstName: ObservableField<String> = object : ObservableField<String>() {
        override fun get(): String? = customer?.givenName
    }

    @get:Bindable
    val lastName: ObservableField<String> = object : ObservableField<String>() {
        override fun get(): String? = customer?.surname
    }

    @get:Bindable
    val email: ObservableField<String> = object : ObservableField<String>() {
        override fun get(): String? = customer?.accountResponse?.email
    }

    val loading = ObservableBoolean(false)

    @get:Bindable
    val progressVisibility: ObservableField<Int> = object : ObservableField<Int>(loading) {
        override fun get(): Int = if (loading.get()) View.VISIBLE else View.GONE
    }

    /**
     * Resolved on first use of events, and the same subject is returned every time after that.
     */
    private val eventSubject: Subject<ApiResult> by lazy { accountManager.getRefreshEvents() }
    val events: Subject<ApiResult>
        get() = eventSubject

    private val editUserObservable: Subject<ApiResult> by lazy { accountManager.getNameChangeEvents() }

    fun disposeSubscriptions() {
        customerSubscription?.dispose()
        eventSubscription?.dispose()
    }

    fun updateLastName(lastName: String) {
        Timber.d("Editing last name")
        // Stays true until the refresh-events subject emits to the subscription set up in refresh;
        // without that subscription nothing clears it.
        loading.set(true)
        accountManager.changeLastName(lastName)
    }

    fun updateFirstName(firstName: String) {
        Timber.d("Editing first name")
        loading.set(true)
        accountManager.changeFirstName(firstName)
    }

    fun refresh() {
        // The network refresh runs only when a context is present and connected; the store
        // subscriptions below are attached either way.
        if (context != null && DeviceUtils.isNetworkConnected(context)) {
            accountManager.refreshAccount()
        }

        // Disposing first keeps one subscription per stream, because refresh runs on every resume.
        customerSubscription?.dispose()
        customerSubscription = customerStore.getCustomerSubject().subscribe({ newCustomer ->
            loading.set(true)
            customer = newCustomer
            // Makes every @Bindable computed field re-read the new customer.
            notifyChange()
            loading.set(false)
        }, { Timber.e(it) })

        eventSubscription?.dispose()
        eventSubscription = events
                .subscribe({ loading.set(false) }, { Timber.e(it) })
    }

    fun deleteAccount() {
        // loading is set and cleared on the same call path around logout, so only code that runs
        // during logout sees it as true.
        loading.set(true)
        accountManager.logout()
        loading.set(false)
    }
}
