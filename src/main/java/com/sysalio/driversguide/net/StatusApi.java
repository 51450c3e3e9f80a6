/*
 * Retrofit call that GETs status for a VIN and emits the response body as a String.
 */
package com.sysalio.driversguide.net;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StatusApi {

  @GET("status")
  io.reactivex.Observable<String> fetchStatus(@Query("vin") String vin);

}
