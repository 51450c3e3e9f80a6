package com.sysalio.driversguide.ui.garage.items

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableInt
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class GarageStatus : BaseObservable() {

    @get:Bindable
    val selectedIndex: ObservableInt = ObservableInt()

    /**
     * BehaviorSubject starts at false and replays the latest value, so a new subscriber
     * immediately learns whether selection has happened. Only true is ever pushed here.
     */
    val selectionSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)

    fun setSelectedIndex(index: Int) {
        selectedIndex.set(index)
    }

    fun markSelected() {
        selectionSubject.onNext(true)
    }
}
