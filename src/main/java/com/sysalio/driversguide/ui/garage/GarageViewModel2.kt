/*
 * Carries garage screen events and states as RxJava PublishSubjects: callers push values through
 * the methods and observers subscribe to the public subjects. A PublishSubject keeps no history,
 * so a subscriber sees only values emitted after it subscribed. reloadData, exitEditMode and
 * publishMetadataError each emit their event first and then push false to progressState.
 */
package com.sysalio.driversguide.ui.garage

import com.sysalio.driversguide.model.parser.metadata.MetadataException
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

open class GarageViewModel2 {

    val vinsToUpdate: Subject<List<String>> = PublishSubject.create()
    val refreshRequests: Subject<Unit> = PublishSubject.create()
    val metadataErrors: Subject<MetadataException> = PublishSubject.create()
    val dataReloadRequests: Subject<Unit> = PublishSubject.create()
    val exitEditRequests: Subject<Unit> = PublishSubject.create()
    /**
     * Open, unlike the other subjects, so a subclass can supply its own edit-mode stream;
     * setEditMode pushes into whichever one is in place.
     */
    open val editModeState: Subject<Boolean> = PublishSubject.create()

    /**
     * Loading and progress are separate streams: setLoading never touches progressState, and no
     * method here resets loadingState.
     */
    val loadingState: Subject<Boolean> = PublishSubject.create()
    val progressState: Subject<Boolean> = PublishSubject.create()
    val finishRequests: Subject<Unit> = PublishSubject.create()

    fun reloadData() {
        dataReloadRequests.onNext(Unit)
        setProgress(false)
    }

    fun exitEditMode() {
        exitEditRequests.onNext(Unit)
        setProgress(false)
    }

    fun requestFinish() {
        finishRequests.onNext(Unit)
    }

    fun requestRefresh() {
        refreshRequests.onNext(Unit)
    }

    fun publishVinsToUpdate(vinsToUpdate: List<String>) {
        this.vinsToUpdate.onNext(vinsToUpdate)
    }

    fun setProgress(progress: Boolean) {
        progressState.onNext(progress)
    }

    fun setEditMode(editMode: Boolean) {
        editModeState.onNext(editMode)
    }

    fun publishMetadataError(metadataException: MetadataException) {
        metadataErrors.onNext(metadataException)
        setProgress(false)
    }

    fun setLoading(loading: Boolean) {
        loadingState.onNext(loading)
    }
}
