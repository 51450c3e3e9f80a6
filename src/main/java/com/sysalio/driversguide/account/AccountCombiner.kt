/*
 * Pairs an AccountResponse with the first CustomerAccount of a list, and serves as the zip
 * function for the account and customer requests in AccountManager.login.
 */
package com.sysalio.driversguide.account

import com.sysalio.driversguide.model.api.account.AccountResponse
import com.sysalio.driversguide.model.api.account.CustomerAccount
import io.reactivex.functions.BiFunction

class AccountCombiner private constructor() : BiFunction<AccountResponse, List<CustomerAccount>, Pair<AccountResponse, CustomerAccount>> {

    override fun apply(accountResponse: AccountResponse, customerResponse: List<CustomerAccount>): Pair<AccountResponse, CustomerAccount> {
        // An empty list makes first() throw NoSuchElementException, which fails the zipped Single.
        return Pair(accountResponse, customerResponse.first())
    }

    companion object {
        val instance = AccountCombiner()
    }
}
