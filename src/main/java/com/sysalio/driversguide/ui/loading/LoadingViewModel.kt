/*
 * Tracks one operation's outcome from an ApiResult subject that it subscribes to in init.
 * isLoading starts true, which shows the spinner and hides the content, and flips to false on a
 * successful result or an error.
 */
package com.sysalio.driversguide.ui.loading

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.sysalio.driversguide.net.ApiResult
import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject
import timber.log.Timber

/**
 * Backed by [LoadingDialogFragment.onCreateView]
 * Populates and manages programmatic state of the progress dialog with a given [LoadingDialogBinding].
 */
class LoadingViewModel(
    loadingMessage: Int,
    private val completeMessage: Int,
    loadingSubject: Subject<ApiResult>
) : BaseObservable() {
    @Bindable
    val loadingMessage = ObservableInt(loadingMessage)
    val isLoading = ObservableBoolean(true)

    @Bindable
    val spinnerVisibility: ObservableInt = object : ObservableInt(isLoading) {
        override fun get() = if (isLoading.get()) View.VISIBLE else View.GONE
    }

    @Bindable
    val contentVisibility: ObservableInt = object : ObservableInt(isLoading) {
        override fun get() = if (isLoading.get()) View.GONE else View.VISIBLE
    }

    init {
        // Results that are not successes are ignored and leave the spinner up. A success swaps in
        // completeMessage, while an error ends loading but keeps the loading message.
        loadingSubject.subscribe(
            object : Consumer<ApiResult> {
                override fun accept(e: ApiResult) {
                    if (e.isSuccess()) {
                        this@LoadingViewModel.loadingMessage.set(completeMessage)
                        isLoading.set(false)
                    }
                }
            },
            object : Consumer<Throwable?> {
                override fun accept(e: Throwable?) {
                    Timber.e(e)
                    isLoading.set(false)
                }
            }
        )
    }
}
