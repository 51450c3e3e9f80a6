package com.sysalio.driversguide.net;

import retrofit2.z.f_2;
import retrofit2.z.r;

/**
 * Retrofit service for the status endpoint, keyed by VIN.
 */
public interface StatusApi {

  /**
   * The VIN is sent as a query parameter named vin.
   */
  @f_2("status")
  h.b.g_2<String> fetchStatus(@r("vin") String vin);

}
