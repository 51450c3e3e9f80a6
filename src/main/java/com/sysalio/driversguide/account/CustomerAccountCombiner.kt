/*
 * Pairs an AccountResponse with the first CustomerAccount of a list, and serves as the zip
 * function in AccountManager.refreshAccount.
 */
package com.sysalio.driversguide.account

import com.sysalio.driversguide.model.api.account.AccountResponse
import com.sysalio.driversguide.model.api.account.CustomerAccount
import io.reactivex.functions.BiFunction

class CustomerAccountCombiner private constructor() : BiFunction<AccountResponse, List<CustomerAccount>, Pair<AccountResponse, CustomerAccount>> {

    override fun apply(accountResponse: AccountResponse, customerResponse: List<CustomerAccount>): Pair<AccountResponse, CustomerAccount> {

        // first() throws NoSuchElementException on an empty list, which fails the zipped Single
        // and so clears the tokens in refreshAccount.
        return Pair(accountResponse, customerResponse.first())
    }

    companion object {
        val instance = CustomerAccountCombiner()
    }
}
