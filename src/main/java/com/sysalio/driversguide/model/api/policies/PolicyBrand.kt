/*
 * Single-field value record holding a policy brand's name.
 */
package com.sysalio.driversguide.model.api.policies

data class PolicyBrand(val name: String)
