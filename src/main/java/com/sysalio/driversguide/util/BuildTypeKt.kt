/*
 * Reports whether the app was built with the release build type.
 */
@file:JvmName("BuildTypeKt")

package com.sysalio.driversguide.util

import com.sysalio.driversguide.BuildConfig

fun isReleaseBuild(): Boolean {
  return BuildConfig.BUILD_TYPE == "release"
}
