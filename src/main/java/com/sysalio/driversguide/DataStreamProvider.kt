/*
 * Exposes one shared RxJava Subject that implementers use as an untyped event stream.
 */
package com.sysalio.driversguide

import io.reactivex.subjects.Subject

interface DataStreamProvider {
    fun getDataStream(): Subject<Any>
}
