package com.sysalio.driversguide.ui.garage.items

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableInt
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class GarageStatus : BaseObservable() {

    @get:Bindable
    val progress: ObservableInt = ObservableInt()

    /**
     * BehaviorSubject starts at false and replays the latest value, so a new subscriber
     * immediately learns whether a stop was requested. Only true is ever pushed here.
     */
    val stopRequests: Subject<Boolean> = BehaviorSubject.createDefault(false)

    fun setProgress(index: Int) {
        progress.set(index)
    }

    fun markSelected() {
        stopRequests.onNext(true)
    }
}
