/*
 * Keeps the signed-in user's account and customer data in line with the account service. Login
 * exchanges a code for tokens, then fetches account and customer together, and refresh repeats
 * that fetch. Results go to the token, customer and policy stores, and the last AccountResponse is
 * cached so that later customer updates carry it along. Each operation reports its outcome on its
 * own PublishSubject, which callers get from the getters. Callers must subscribe before the call,
 * because past events are not replayed. logout empties the cache and all four stores.
 */
package com.sysalio.driversguide.account

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.sysalio.driversguide.BuildConfig
import com.sysalio.driversguide.analytics.AnalyticsEvent2 as AnalyticsEvent
import com.sysalio.driversguide.analytics.AnalyticsTracker
import com.sysalio.driversguide.analytics.LogLevel
import com.sysalio.driversguide.manual.AccountStore
import com.sysalio.driversguide.manual.CustomerStore
import com.sysalio.driversguide.manual.PrivacyPolicyStore
import com.sysalio.driversguide.model.api.account.AccountResponse
import com.sysalio.driversguide.model.api.account.CustomerAccount
import com.sysalio.driversguide.model.api.account.Customer
import com.sysalio.driversguide.model.api.account.Extension
import com.sysalio.driversguide.model.api.account.Parameter
import com.sysalio.driversguide.model.api.account.UserName
import com.sysalio.driversguide.model.api.account.Vehicle
import com.sysalio.driversguide.model.api.account.VehiclesList
import com.sysalio.driversguide.model.api.policies.PolicyConsent
import com.sysalio.driversguide.model.data.Manual
import com.sysalio.driversguide.net.ApiResult
import com.sysalio.driversguide.net.AccountApi
import com.sysalio.driversguide.net.TokenApi
import com.sysalio.driversguide.util.DeviceUtils
import com.sysalio.driversguide.util.validVehicles
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import retrofit2.HttpException
import timber.log.Timber

/**
 * The subscribe calls below return Disposables that are not kept; this annotation silences the
 * lint check that flags that.
 */
@SuppressLint("CheckResult")
class AccountManager(
    private val tokenStore: TokenStore,
    private val accountService: AccountApi,
    private val authService: TokenApi,
    private val customerStore: CustomerStore,
    private val accountStore: AccountStore,
    private val policyStore: PrivacyPolicyStore
) {

    /**
     * Last AccountResponse from login or refresh, which applyAccount copies onto customers
     * returned by later updates. It is null before the first success and after logout.
     */
    private var accountResponse: AccountResponse? = null

    private val loginEvents = PublishSubject.create<ApiResult>()
    private val refreshEvents = PublishSubject.create<ApiResult>()
    private val nameChangeEvents = PublishSubject.create<ApiResult>()
    private val vehicleEvents = PublishSubject.create<ApiResult>()
    private val vehicleAddEvents = PublishSubject.create<ApiResult>()
    private val consentEvents = PublishSubject.create<ApiResult>()

    /**
     * Starts false; login sets it true and resets it when its request chain ends, on success or
     * error.
     */
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Read from customerStore on every access. A missing customer or vehicles list yields an empty
     * list, and the result is filtered by validVehicles.
     */
    val vehicles: List<Vehicle>
        get() {
            val vehiclesList = customerStore.getCustomer()?.vehicles?.vehicles
            val vehicles = vehiclesList ?: ArrayList()
            return vehicles.validVehicles()
        }

    /*
     * Public Methods
     */

    fun refreshAccount() {

        // Both requests must succeed for the zip to emit. The combiner pairs the account with the
        // first customer record, and an empty customer list fails the zip with
        // NoSuchElementException.
        Single.zip(
            accountService.getAccount(DeviceUtils.getClientVariant()),
            accountService.getCustomer(DeviceUtils.getClientVariant()),
            CustomerAccountCombiner.instance
        )
            .subscribe({ response: Pair<AccountResponse, CustomerAccount> ->

                AnalyticsTracker.dispatch(AnalyticsEvent.RefreshRequestComplete.apply {
                    data["Success"] = "Successfully refreshed account"
                })

                // Consents are stored before storeAccount, which caches the account response and
                // saves the customer with it attached.
                val (accountResponse, customerAccount) = response

                policyStore.setConsents(customerAccount.consents)
                storeAccount(customerAccount.customer, accountResponse)
                refreshEvents.onNext(ApiResult.success())

            }, { error: Throwable ->

                AnalyticsTracker.dispatch(AnalyticsEvent.RefreshRequestComplete.apply {
                    level = LogLevel.ERROR
                    data["Failure"] = "Failed to refresh account"
                    // Only an HttpException carries a body; any other error, or a missing body,
                    // records an empty string.
                    data["errorBody"] = (error as? HttpException)?.response()?.errorBody()?.string() ?: ""
                })

                Timber.e(error)

                // A NullPointerException or a network I/O failure keeps the stored tokens
                if (error !is NullPointerException && error !is IOException) {
                    // Any other failure, such as an HttpException or the NoSuchElementException
                    // from an empty customer list, clears the tokens but leaves the customer and
                    // policy data in place.
                    tokenStore.clear()
                }
                refreshEvents.onNext(ApiResult.failure(error))
            })
    }

    /**
     * The in-memory cache is cleared first and then every store; no event is emitted on any
     * subject.
     */
    fun logout() {
        AnalyticsTracker.dispatch(AnalyticsEvent.UserLoggedOut)
        accountResponse = null
        tokenStore.clear()
        customerStore.clearCustomer()
        accountStore.clearAccount()
        policyStore.clearPrivacyPolicy()
    }

    fun getConsentEvents(): PublishSubject<ApiResult> {
        return consentEvents
    }

    fun getVehicleEvents(): PublishSubject<ApiResult> {
        return vehicleEvents
    }

    fun getRefreshEvents(): PublishSubject<ApiResult> {
        return refreshEvents
    }

    fun getLoginEvents(): PublishSubject<ApiResult> {
        return loginEvents
    }

    fun getNameChangeEvents(): PublishSubject<ApiResult> {
        return nameChangeEvents
    }

    fun getVehicleAddEvents(): PublishSubject<ApiResult> {
        return vehicleAddEvents
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    fun updateConsents(consents: List<PolicyConsent>) {

        // Sends an account that carries only the consents. On success, the consents echoed back by
        // the server, not the ones passed in, are stored.
        val customerAccount = CustomerAccount(consents = consents)

        accountService
            .updateCustomer(customerAccount, DeviceUtils.getClientVariant())
            .subscribe({ customer ->

                policyStore.setConsents(customer.consents)
                consentEvents.onNext(ApiResult.success())

            }, { error ->
                consentEvents.onNext(ApiResult.failure(error))
            })
    }

    fun login(code: String) {

        // Set through value, so login must be called on the main thread; the reset in doFinally
        // uses postValue and may run on any thread.
        loadingState.value = true

        authService
            .exchangeToken(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { token -> tokenStore.storeTokens(token) }
            .flatMap {

                Single.zip(
                    accountService.getAccount(DeviceUtils.getClientVariant()),
                    accountService.getCustomer(DeviceUtils.getClientVariant()),
                    AccountCombiner.instance
                )
                    .doOnError(CustomerErrorHandler.instance)
            }
            .doFinally { getLoadingState().postValue(false) }
            .subscribe({ response ->

                AnalyticsTracker.dispatch(AnalyticsEvent.UserLoggedIn.apply {
                    data["Success"] = "Login Successful"
                })

                val (accResponse, customer) = response
                policyStore.setConsents(customer.consents)
                storeAccount(customer.customer, accResponse)

                loginEvents.onNext(ApiResult.success())

            }, { error ->

                val event = AnalyticsEvent.UserLoginFailed
                event.data["serverError"] = "Failed to login"
                event.addErrorDetails(error)
                event.level = LogLevel.ERROR
                AnalyticsTracker.dispatch(event)

                Timber.e(error)
                // Every login failure, including a failed account fetch after the token was
                // stored, discards the tokens, unlike refreshAccount.
                tokenStore.clear()
                loginEvents.onNext(ApiResult.failure(error))
            })
    }

    fun changeFirstName(newFirstName: String) {
        // A missing customer sends an empty surname alongside the new given name; changeLastName
        // likewise sends an empty given name.
        val lastName = customerStore.getCustomer()?.surname ?: ""
        changeUserName(newFirstName, lastName)
    }

    fun changeLastName(newLastName: String) {
        val firstName = customerStore.getCustomer()?.givenName ?: ""
        changeUserName(firstName, newLastName)
    }

    fun addVehicles(vehicles: List<Vehicle>) {

        // Each Vehicle the caller supplies is changed in place to set shouldDelete before it is
        // sent.
        vehicles.forEach { vehicle ->

            vehicle.shouldDelete = true

        }

        val newVehicles = VehiclesList(vehicles = vehicles)

        // The request carries only the vehicles and a fixed PERSON type, and the returned account
        // goes through applyAccount.
        val customer = Customer(vehicles = newVehicles, type = "PERSON")

        val customerAccount = CustomerAccount(customer = customer)

        accountService
            .updateCustomer(customerAccount, DeviceUtils.getClientVariant())
            .subscribe({ response ->
                applyAccount(response)
                vehicleEvents.onNext(ApiResult.success())

            }, { error ->
                vehicleEvents.onNext(ApiResult.failure(error))
            })
    }

    fun updateVehicleBrand(vehicle: Vehicle, brand: String) {

        Timber.i("Updating $vehicle to brand: $brand")

        // The caller's Vehicle is changed before the request, so the new brand stays on that
        // object even if the update fails.
        vehicle.brand = brand

        val vehiclesList = VehiclesList(vehicles = listOf(vehicle))

        val customerToUpdate = Customer(vehicles = vehiclesList, type = "PERSON")

        val customerAccount = CustomerAccount(customer = customerToUpdate)

        accountService
            .updateCustomer(customerAccount, DeviceUtils.getClientVariant())
            .subscribe({ response ->
                applyAccount(response)
                vehicleEvents.onNext(ApiResult.success())

            }, { error ->
                vehicleEvents.onNext(ApiResult.failure(error))
            })
    }

    /**
     * Reports on vehicleAddEvents through addVehiclesSuccess and addVehiclesError, whereas
     * addVehicles and updateVehicleBrand report on vehicleEvents.
     */
    fun addManual(manual: Manual) {

        val extensionParam = Parameter("vehicleDescription", manual.descriptionText)
        val vehicleExtension = Extension(parameters = listOf(extensionParam))

        // Brand comes from the manual's own brand code here, whereas addManuals uses the build's
        // current brand label for every manual.
        val vehicle = Vehicle(vin = manual.vin, model = manual.codeModel, brand = manual.brand.code, extension = vehicleExtension)
        val vehilceList = VehiclesList(vehicles = listOf(vehicle))

        val customer = Customer(vehicles = vehilceList, type = "PERSON")

        val customerAccount = CustomerAccount(customer = customer)

        accountService
            .updateCustomer(customerAccount, DeviceUtils.getClientVariant())
            .subscribe(::addVehiclesSuccess, ::addVehiclesError)
    }

    fun addManuals(manuals: List<Manual>) {

        // Builds one Vehicle per manual, in list order, and sends them all in one update; an empty
        // list sends an empty vehicles list.
        val vehicles = manuals.map { manual ->

            val extensionParam = Parameter("vehicleDescription", manual.descriptionText)
            val vehicleExtension = Extension(parameters = listOf(extensionParam))

            Vehicle(vin = manual.vin, model = manual.codeModel, brand = BuildConfig.CURRENT_BRAND.label, extension = vehicleExtension)
        }

        val vehilceList = VehiclesList(vehicles = vehicles)

        val customer = Customer(vehicles = vehilceList, type = "PERSON")

        val customerAccount = CustomerAccount(customer = customer)

        accountService
            .updateCustomer(customerAccount, DeviceUtils.getClientVariant())
            .subscribe(::addVehiclesSuccess, ::addVehiclesError)
    }

    /*
     * Private Methods
     */

    private fun changeUserName(firstName: String, lastName: String) {

        val userName = UserName(firstName = firstName, lastName = lastName)

        accountService
            .updateCustomerName(userName, DeviceUtils.getClientVariant())
            .subscribe({

                // The stored customer is updated from the server's response, not from the names
                // that were sent.
                customerStore.updateUserName(it)
                nameChangeEvents.onNext(ApiResult.success())

            }, { error ->
                userNameChangeError(error)
            })
    }

    private fun addVehiclesSuccess(customerAccount: CustomerAccount) {

        applyAccount(customerAccount)
        vehicleAddEvents.onNext(ApiResult.success())
    }

    private fun addVehiclesError(error: Throwable) {

        Timber.e(error)
        vehicleAddEvents.onNext(ApiResult.failure(error))
    }

    private fun userNameChangeError(error: Throwable) {

        Timber.e(error)
        nameChangeEvents.onNext(ApiResult.failure(error))
    }

    /**
     * Attaches the cached accountResponse, which may be null, so the stored customer keeps the
     * account data from the last login or refresh. A response without a customer stores nothing.
     */
    private fun applyAccount(customerAccount: CustomerAccount) {
        val customer = customerAccount.customer
        customer?.accountResponse = accountResponse
        customer?.let { customerStore.setCustomer(it) }
    }

    /**
     * Unlike applyAccount, this also replaces the cache with the given response, even when
     * customer is null.
     */
    private fun storeAccount(customer: Customer?, accountResponse: AccountResponse?) {
        customer?.accountResponse = accountResponse
        customer?.let { customerStore.setCustomer(it) }
        this.accountResponse = accountResponse
    }
}
