/*
 * Drives the vehicle selection screen. After injection it loads the manuals for the given VINs
 * into its adapter and passes the adapter's ticked and unticked lists to the fragment. Saving
 * hands the ticked manuals to the account manager, whose vehicle-add event subject reports the
 * outcome. Removal deletes the unticked manuals from the manual store one at a time.
 */
package com.sysalio.driversguide.ui.bindings.form

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.LinearLayoutManager
import com.sysalio.driversguide.DriversGuideApplication
import com.sysalio.driversguide.account.AccountManager
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.manual.ManualStore
import com.sysalio.driversguide.net.ApiResult
import com.sysalio.driversguide.model.data.Manual
import com.sysalio.driversguide.util.StringFormatUtils
import javax.inject.Inject

class VehicleSelectionViewModel(
    private val context: Context?,
    vins: List<String>?
) : BaseObservable() {

    @Inject
    lateinit var manualStore: ManualStore

    @Inject
    lateinit var accountManager: AccountManager

    @get:JvmName("lazyEventSubject") // the JVM getter of the lazy val would clash with getEventSubject()
    private val eventSubject: io.reactivex.subjects.Subject<ApiResult> by lazy {
        accountManager.getVehicleAddEvents()
    }

    /**
     * Declared above init, so the adapter already exists if the load emits during init.
     */
    val adapter = VehicleSelectionAdapter()

    val layoutManager = LinearLayoutManager(context)

    val loadSubscription: io.reactivex.disposables.Disposable

    init {
        DriversGuideApplication.appComponentOf(context).injectVehicleSelectionViewModel(this)
        // Injection must run first because manualStore is lateinit; the subscription is kept so
        // the fragment can dispose it.
        loadSubscription = manualStore.manualsWithIds(vins)
            .subscribe { manuals ->
                adapter.setVehicles(manuals)
                adapter.notifyDataSetChanged()
            }
    }

    fun getEventSubject(): io.reactivex.subjects.Subject<ApiResult> {
        return eventSubject
    }

    fun saveSelectedManuals() {
        val selectedManuals = adapter.getSelectedManuals()
        accountManager.addManuals(selectedManuals)
    }

    fun hasAccountManuals(): Boolean {
        return accountManager.vehicles.isNotEmpty()
    }

    val title: String = StringFormatUtils.replaceBrandNames(context?.getString(R.string.vehicle_selection))

    fun getSelectedManuals(): List<Manual> {
        return adapter.getSelectedManuals()
    }

    fun getUnselectedManuals(): List<Manual> {
        return adapter.getUnselectedManuals()
    }

    // Removes the deselected manuals from the local store
    fun removeUnselectedManuals() {
        // Recomputed from the current checkbox state on each call.
        val unselectedManuals = adapter.getUnselectedManuals()
        for (manual in unselectedManuals) {
            manualStore.removeManual(context, manual)
        }
    }
}
