package com.sysalio.driversguide.core

import com.sysalio.driversguide.model.data.Manual

/**
 * Returns the VINs of the given manuals that have a blank TBID.
 */
fun getManualNames(manuals: List<Manual>) = manuals
        .filter { it.tbid.isBlank() }
        .map(Manual::getVin)
        .toCollection(ArrayList<String>())
