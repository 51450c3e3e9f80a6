package com.sysalio.driversguide.manual

import com.sysalio.driversguide.database.batch.BatchingDao
import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper
import com.sysalio.driversguide.model.api.account.AccountResponse
import io.reactivex.subjects.BehaviorSubject

/**
 * Stores information about the current account and keeps it in the database.
 * The customer store reads and writes the account through it.
 */

class AccountStore(databaseHelper: ManualsDatabaseHelper) {

    private var accountResponse: AccountResponse? = null
    private val accountDao: BatchingDao<AccountResponse, Int> = databaseHelper.getAccountResponseDao()
    /**
     * Replays the latest account to new subscribers.
     */
    private val accountSubject: BehaviorSubject<AccountResponse> = BehaviorSubject.create()

    init {
        loadAccount()
    }

    private fun loadAccount() {
        val account = accountDao.queryForAll().firstOrNull()
        accountResponse = account
        account?.let { accountSubject.onNext(it) }
    }

    fun setAccount(account: AccountResponse) {
        // Deleting all rows first keeps at most one stored account, which loadAccount picks with
        // firstOrNull.
        accountDao.delete(accountDao.queryForAll())
        accountResponse = account
        accountDao.create(account)
        accountSubject.onNext(account)
    }

    fun getAccount() : AccountResponse? {
        // A null field retries the database, so a missing account is queried on every call.
        if (accountResponse == null) {
            loadAccount()
        }
        return accountResponse
    }

    /** Clears the stored account and completes the account subject. **/
    fun clearAccount() {
        accountDao.delete(accountDao.queryForAll())
        accountResponse = null
        // The subject is not replaced, so after clearing, later setAccount calls emit to no
        // existing subscriber.
        accountSubject.onComplete()
    }
}
