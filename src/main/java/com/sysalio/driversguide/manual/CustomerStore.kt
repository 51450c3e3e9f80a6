/*
 * Keeps one customer in memory and in the database, together with its vehicles and their extension
 * parameters, while the account itself is stored through AccountStore. The customer is loaded at
 * construction and again from getCustomer while none is held; loading attaches the stored vehicles
 * and the account. setCustomer and updateUserName write to the database, then push the customer
 * through a BehaviorSubject, so new subscribers get the latest value. clearCustomer completes that
 * subject and replaces it, so observers must call getCustomerSubject again after a clear.
 */
package com.sysalio.driversguide.manual

import com.sysalio.driversguide.database.batch.BatchingDao
import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper
import com.sysalio.driversguide.model.api.account.Customer
import com.sysalio.driversguide.model.api.account.Parameter
import com.sysalio.driversguide.model.api.account.Vehicle
import com.sysalio.driversguide.util.validVehicles
import io.reactivex.subjects.BehaviorSubject

/**
 * Stores information about the current customer, including its vehicles and username.
 * Also contains the subject for notifying when the customer/vehicles change.
 */

class CustomerStore(databaseHelper: ManualsDatabaseHelper, private val accountStore: AccountStore) {

	private var currentCustomer: Customer? = null
	private val customerDao: BatchingDao<Customer, String>
	private val vehicleDao: BatchingDao<Vehicle, Int>
	private val parameterDao: BatchingDao<Parameter, Int>
	/**
	 * A var because clearCustomer swaps in a new subject; anyone still holding the old one only
	 * receives onComplete.
	 */
	private var customerSubject: BehaviorSubject<Customer> = BehaviorSubject.create()

	init {
		customerDao = databaseHelper.getCustomerDao()
		vehicleDao = databaseHelper.getVehicleDao()
		parameterDao = databaseHelper.getParameterDao()
		loadCustomer()
	}

	private fun loadCustomer() {
		currentCustomer = customerDao.queryForAll().firstOrNull()
		// Vehicles come from the whole vehicle table, not from the customer row, and only those
		// that pass validVehicles are kept.
		currentCustomer?.vehicles?.vehicles = vehicleDao.queryForAll().validVehicles()
		currentCustomer?.accountResponse = accountStore.getAccount()

		currentCustomer?.let { customerSubject.onNext(it) }
	}

	fun setCustomer(customer: Customer) {
		// Old rows are deleted first, so the tables hold only the new customer's data.
		vehicleDao.delete(vehicleDao.queryForAll())
		customerDao.delete(customerDao.queryForAll())

		currentCustomer = customer

		// If create throws, the error is logged and the row is written with update instead.
		try {
			customerDao.create(customer)
		} catch (e: Exception) {
			timber.log.Timber.e("Error setting the customer")
			customerDao.update(customer)
		}

		// A missing vehicles object or list gives an empty list, so no vehicle rows are created.
		val vehicles : List<Vehicle> = customer.vehicles?.vehicles?.let { it.validVehicles() } ?: emptyList()
		vehicleDao.create(vehicles)

		vehicles.forEach { vehicle ->
			val extension = vehicle.extension
			if (extension != null) {
				val parameters = extension.parameters
				if (parameters != null) {
					// Each parameter is pointed back to its extension before it is stored, which
					// links the parameter rows to that extension.
					parameters.forEach { parameter -> parameter.extension = extension }
					parameterDao.create(parameters)
				}
			}
		}

		// The account is written only when the customer carries one; otherwise the stored account
		// is left as it is.
		customer.accountResponse?.let { accountStore.setAccount(it) }

		customerSubject.onNext(customer)
	}

	fun getCustomer() : Customer? {
		if (currentCustomer == null) {
			loadCustomer()
		}
		return currentCustomer
	}

	fun getCustomerSubject(): BehaviorSubject<Customer> {
		return customerSubject
	}

	/** Clears the stored customer and its vehicles, and replaces the customer subject. **/
	fun clearCustomer() {
		customerDao.delete(customerDao.queryForAll())
		currentCustomer?.vehicles?.vehicles?.let { vehicleDao.delete(it) }
		currentCustomer = null

		customerSubject.onComplete()
		customerSubject = BehaviorSubject.create()
	}

	fun updateUserName(userName: com.sysalio.driversguide.model.api.account.UserName) {
		currentCustomer?.surname = userName.lastName
		currentCustomer?.givenName = userName.firstName
		customerDao.update(currentCustomer)
		currentCustomer?.let { customerSubject.onNext(it) }
	}

	/**
	 * Searches only the in-memory customer without loading it, and returns null when no customer
	 * is held or no VIN matches.
	 */
	fun findVehicle(vin: String): Vehicle? {
		return currentCustomer?.vehicles?.vehicles?.find { it.vin == vin }
	}
}
