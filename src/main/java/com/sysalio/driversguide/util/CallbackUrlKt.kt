/*
 * Builds the callback URI, using the scheme prefix bmw when the default brand is BMW and mini for
 * any other brand.
 */
@file:JvmName("CallbackUrlKt")

package com.sysalio.driversguide.util

import com.sysalio.driversguide.Brands
import com.sysalio.driversguide.model.data.Brand

fun callbackUrl(): String {
  val scheme = if(Brands.defaultBrand == Brand.BMW) "bmw" else "mini"
  return "${scheme}driversguide://callback"
}
