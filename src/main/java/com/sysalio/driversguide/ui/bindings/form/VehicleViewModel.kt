/*
 * Binds one vehicle row: vin, description and image are read-only fields computed from the current
 * manual. Each is built with that manual as a dependency, so setManual makes bound views refresh
 * all three.
 */
package com.sysalio.driversguide.ui.bindings.form

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import com.sysalio.driversguide.model.data.Manual
import com.squareup.picasso.RequestCreator

class VehicleViewModel(context: Context) : BaseObservable() {

    private val manual = ObservableField<Manual>()

    @get:Bindable
    val vin = object : ObservableField<String>(manual) {
        override fun get(): String? {
            return manual.get()?.vin
        }
    }

    @get:Bindable
    val description = object : ObservableField<String>(manual) {
        override fun get(): String {
            // Before any manual is set, the null description becomes the text "null".
            return manual.get()?.descriptionText.toString()
        }
    }

    @get:Bindable
    val image = object : ObservableField<RequestCreator>(manual) {
        override fun get(): RequestCreator? {
            return manual.get()?.loadCarImage(context)
        }
    }

    fun setManual(manual: Manual) {
        this.manual.set(manual)
    }
}
