/*
 * Filters manuals and customer vehicles against each other by VIN, and selects the VINs of
 * vehicles matching the build's brand.
 */
package com.sysalio.driversguide.util

import com.sysalio.driversguide.BuildConfig
import com.sysalio.driversguide.model.api.account.Vehicle
import com.sysalio.driversguide.model.data.Manual

class ManualFilters {

    companion object {
        /**
         * Remove manuals of cars that are in the user's garage.
         */
        fun selectUnownedManuals(appManuals: List<Manual>, customerVehicles: List<Vehicle>): List<Manual> =
                appManuals.filterNot { customerVehicles.any { customerVehicle -> customerVehicle.vin == it.vin } }

        /**
         * With filterByBrand, keeps vehicles whose brand starts with "bmw" (ignoring case) when
         * the build's brand string does, and otherwise those starting with "mini". Vehicles with a
         * null brand are dropped, a null collection yields an empty list, and null VINs become
         * empty strings.
         */
        fun vehicleVinsForBrand(vehicles: Collection<Vehicle>?, filterByBrand: Boolean): List<String> {
            val brandName = BuildConfig.CURRENT_BRAND.gcdmBrandString.lowercase()
            @Suppress("NAME_SHADOWING")
            var vehicles = vehicles

            if (filterByBrand)
                vehicles = vehicles?.filter {
                    it.brand?.let { brand -> if (brandName.startsWith("bmw", true))
                        brand.startsWith("bmw", true)
                    else brand.startsWith("mini", true)
                    } ?: false
                }
            return vehicles?.map { it.vin ?: "" } ?: listOf()
        }

        fun excludeManualsForVin(manuals: Collection<Manual>, demoVin: String): List<Manual> =
                manuals.filter { it.vin != demoVin }
    }

}
