/*
 * One row's manual plus its ticked state, which the checkbox changes.
 */
package com.sysalio.driversguide.ui.bindings.form

import com.sysalio.driversguide.model.data.Manual

data class VehicleSelectionItem(val manual: Manual, var isSelected: Boolean)
