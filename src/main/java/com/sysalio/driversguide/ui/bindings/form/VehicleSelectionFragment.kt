package com.sysalio.driversguide.ui.bindings.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.sysalio.driversguide.BaseFragment
import com.sysalio.driversguide.FragmentNavigator
import com.sysalio.driversguide.china.R
import com.sysalio.driversguide.databinding.FragmentVehicleSelectionBinding
import com.sysalio.driversguide.model.data.Manual
import com.sysalio.driversguide.ui.garage.GarageActivity
import com.sysalio.driversguide.ui.home.HomeActivity
import com.sysalio.driversguide.ui.loading.LoadingDialogFragment
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualFragment
import com.sysalio.driversguide.util.Country
import com.sysalio.driversguide.util.formatWithBrandName
import java.util.concurrent.TimeUnit

class VehicleSelectionFragment : BaseFragment() {

    lateinit var navigator: FragmentNavigator

    private lateinit var binding: FragmentVehicleSelectionBinding

    private var vehicleSubscription: io.reactivex.disposables.Disposable? = null

    /**
     * Built on first access, which is onCreateView, when arguments and context are available.
     */
    private val viewModel: VehicleSelectionViewModel by lazy {
        val vins: ArrayList<String>? = arguments?.getStringArrayList(VIN_KEY)
        return@lazy VehicleSelectionViewModel(context, vins)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes both subscriptions when the view goes away so their callbacks cannot touch a
        // destroyed view.
        with(viewModel) {
            loadSubscription.dispose()
            vehicleSubscription?.dispose()
        }
    }

    private fun dismissLoadingDialog() {
        val dialog = fragmentManager?.findFragmentByTag(LOADING_TAG) as? LoadingDialogFragment
        dialog?.dismiss()
    }

    private fun showAddingDialog() {
        val loadingFragment = LoadingDialogFragment.newInstance(
            R.string.adding_vehicles,
            R.string.success,
            viewModel.getEventSubject()
        )
        fragmentManager?.let { loadingFragment.show(it, LOADING_TAG) }
    }

    private fun showSaveAccountDialog() {
        // Some regions require consent before VINs are stored in the account
        val countryRequiresWarning = Country.showVinWarning()
        if (countryRequiresWarning) {
            val saveAccountMessage = context?.formatWithBrandName(R.string.save_vin_account_message)
            val dialog = context?.let {
                AlertDialog.Builder(it, R.style.AlertDialogTheme)
                    .setMessage(saveAccountMessage)
                    .setPositiveButton(R.string.agree) { _, _ ->
                        showAddingDialog()
                        viewModel.saveSelectedManuals()
                    }
                    .setNegativeButton(R.string.disagree) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
            }
            dialog?.show()
        } else {
            showAddingDialog()
            viewModel.saveSelectedManuals()
        }
    }

    private fun showDeleteDialog() {
        val dialog = context?.let {
            AlertDialog.Builder(it, R.style.AlertDialogTheme)
                .setMessage(R.string.delete_vin_warning)
                .setPositiveButton(R.string.btn_label_ok) { _, _ ->
                    if (viewModel.getSelectedManuals().isEmpty()) {
                        viewModel.removeUnselectedManuals()
                        // If the account still has vehicles the user goes to the garage; otherwise
                        // a fresh owner's manual flow starts.
                        if (viewModel.hasAccountManuals()) {
                            val intent = GarageActivity.newIntent(context, false)
                            startActivity(intent)
                            activity?.finish()
                        } else {
                            navigator.addFragment(NewOwnersManualFragment.newInstance(true))
                        }
                    } else {
                        // Some vehicles stay selected, so after confirming the deletion the
                        // remaining ones are saved to the account.
                        showSaveAccountDialog()
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .create()
        }
        dialog?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_vehicle_selection,
            container,
            false
        )
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener {
            // Unchecked vehicles will be deleted, so the user must confirm before anything is
            // saved.
            if (viewModel.getUnselectedManuals().isNotEmpty()) {
                showDeleteDialog()
            } else {
                showSaveAccountDialog()
            }
        }
        // Disposes any earlier subscription so a recreated view does not leave two listeners on
        // the same subject.
        with(vehicleSubscription) {
            if (this != null && isDisposed()) {
                dispose()
            }
        }
        vehicleSubscription = viewModel.getEventSubject().subscribe {
            if (it.isSuccess) {
                // Short delay so the success state of the loading dialog stays visible
                io.reactivex.Observable.timer(800, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe {
                        // Deselected manuals are removed only after the account save succeeds, so
                        // a failed save keeps them.
                        viewModel.removeUnselectedManuals()
                        dismissLoadingDialog()
                        val intent = HomeActivity.createIntent(context)
                        startActivity(intent)
                    }
            } else if (it.hasError()) {
                // On error only the dialog closes, leaving the user on this screen to try again.
                dismissLoadingDialog()
            }
        }
    }

    companion object {

        private const val VIN_KEY = "vins key"

        private const val LOADING_TAG = "loading tag"

        fun newInstance(
            manualsNotInAccount: List<Manual>,
            navigator: FragmentNavigator
        ): VehicleSelectionFragment {
            // navigator is set directly and not stored in the arguments, so a fragment recreated
            // by the system has it unset and navigator.addFragment would throw.
            val fragment = VehicleSelectionFragment()
            val vins = Bundle()
            val vinArray = ArrayList<String>()
            // Only the VINs go into the arguments; the view model loads the matching manuals from
            // the store again.
            for (it in manualsNotInAccount) {
                vinArray.add(it.vin)
            }
            vins.putStringArrayList(VIN_KEY, vinArray)
            fragment.arguments = vins
            fragment.navigator = navigator
            return fragment
        }
    }
}
