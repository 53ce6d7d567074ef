/*
 * Shows the cost breakdown of an active ride in a bottom sheet. newInstance stores the ride model
 * in the fragment arguments. In onViewCreated the fragment is first passed to the App's
 * plusDetailCostComponent, and only then is the presenter touched and given the model, which it
 * hands to the view. The presenter is injected lazily, so it is resolved at that call, after the
 * fragment's view exists.
 */
package ru.altavan.app.ui.main.map.activeRide.detailCost

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

class ActiveRideDetailCostBottomSheet : BottomSheetDialogFragment(), KoinComponent {

    private val presenter: ActiveRideDetailCostContract.Presenter by inject()

    /**
     * The sheet is expanded each time it is shown, and with a peek height of 0 and skipCollapsed
     * it has no collapsed stop, so dragging it down closes it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.peekHeight = 0
        }
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.active_ride_detail_cost_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as App)
            .plusDetailCostComponent(this)
        // The model is required: a sheet created without newInstance has no such argument, and the
        // !! throws.
        val activeRideModel = arguments?.getParcelable<ActiveRideModel>(ACTIVE_RIDE_MODEL)!!
        presenter.init(activeRideModel)
    }

    companion object {
        private const val ACTIVE_RIDE_MODEL = "ACTIVE_RIDE_MODEL"

        fun newInstance(model: ActiveRideModel): BottomSheetDialogFragment {
            val f = ActiveRideDetailCostBottomSheet()
            f.arguments = Bundle().apply { putParcelable(ACTIVE_RIDE_MODEL, model) }
            return f
        }
    }
}
