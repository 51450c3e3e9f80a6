/*
 * Data-binding adapter: a layout's backgroundColor value on a FloatingActionButton becomes a
 * one-colour tint used for every state.
 */
@file:JvmName("GarageBindingsKt")

package com.sysalio.driversguide.ui.garage

import android.content.res.ColorStateList
import androidx.databinding.BindingAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton

@BindingAdapter("backgroundColor")
fun setFabBackgroundColor(fab: FloatingActionButton, color: Int) {
    fab.backgroundTintList = ColorStateList.valueOf(color)
}
