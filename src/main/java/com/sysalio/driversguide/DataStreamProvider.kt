package com.sysalio.driversguide

import h.b.v.c

/**
 * Single source of a data stream; the element type is left open as Any.
 */
interface DataStreamProvider {
    fun getDataStream(): c<Any>
}
