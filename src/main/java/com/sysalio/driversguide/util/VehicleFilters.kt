/*
 * Keeps only the vehicles whose VIN is not null.
 */
package com.sysalio.driversguide.util

import com.sysalio.driversguide.model.api.account.Vehicle

fun Collection<Vehicle>.validVehicles() = filter { it.vin != null }
