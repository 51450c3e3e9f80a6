package com.sysalio.driversguide.net

import com.sysalio.driversguide.model.api.account.AccountResponse
import com.sysalio.driversguide.model.api.account.CustomerAccount
import com.sysalio.driversguide.model.api.account.UserName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.PUT

/**
 * AccountApi defines a REST access to the customer account service.
 */
interface AccountApi {

    /**
     * Retrieves the account of the currently logged in user.
     *
     * @param clientVariant the client variant used in the request path.
     * @param clientId the client id used in the request path.
     * @return An [AccountResponse] representing this application's reduced version of a user's account.
     */
    @GET("/gcdm/protected/{clientId}/{clientVariant}/customers/userAccount")
    fun getAccount(@Path(value = "clientVariant") clientVariant: String,
                   @Path(value = "clientId") clientId: String = "YOUR_CLIENT_ID"):
            io.reactivex.Single<AccountResponse>

    /**
     * Returns the customer data for this user.
     *
     * @param clientVariant the client variant used in the request path.
     * @param clientId the client id used in the request path.
     * @return the list of [CustomerAccount]s of this user.
     */
    @GET("/gcdm/protected/v4/{clientId}/{clientVariant}/customers")
    fun getCustomer(@Path(value = "clientVariant") clientVariant: String,
                    @Path(value = "clientId") clientId: String = "YOUR_CLIENT_ID"):
            io.reactivex.Single<List<CustomerAccount>>

    /**
     * Updates the user's account from the given customer.
     *
     * @param customerAccount the [CustomerAccount] to update the user's account with.
     * @param clientVariant the client variant used in the request path.
     * @param clientId the client id used in the request path.
     *
     * @return the updated [CustomerAccount] received from the server.
     */
    @PUT("/gcdm/protected/v4/{clientId}/{clientVariant}/customers")
    fun updateCustomer(@Body customerAccount: CustomerAccount,
                       @Path(value = "clientVariant") clientVariant: String,
                       @Path(value = "clientId") clientId: String = "YOUR_CLIENT_ID"):
            io.reactivex.Single<CustomerAccount>

    /**
     * Updates only the user's name.
     *
     * @param userName the [UserName] containing the user's title and names.
     * @param clientVariant the client variant used in the request path.
     * @param clientId the client id used in the request path.
     *
     * @return will return the [UserName] request model after successful completion.
     */
    @PUT("/gcdm/protected/{clientId}/{clientVariant}/customers/salutation")
    fun updateCustomerName(@Body userName: UserName,
                           @Path(value = "clientVariant") clientVariant: String,
                           @Path(value = "clientId") clientId: String = "YOUR_CLIENT_ID"):
            io.reactivex.Single<UserName>

}
