/*
 * Shows a cost-detail bottom sheet whose Compose content is a DetailCostScreen driven by a
 * Koin-provided DetailCostViewModel. The model given to createInstance is stored in the fragment
 * arguments, read back lazily, and passed to the view model as its Koin parameter. In onCreate, a
 * fragment result listener is set on the activity's fragment manager. When the
 * "RESULT_MINUTE_PACKAGE" result arrives, it sends a Dismiss event to the view model.
 */
package ru.altavan.feature_main_screen.active_ride_old.impl.presentation.detail_cost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import detailcost.DetailCostScreen
import detailcost.DetailCostViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseBottomSheetDialog
import theme.LoadingTheme

class ActiveRideDetailCostFragment : BaseBottomSheetDialog() {

    private val model: ActiveRideDetailCostModel? by lazy {
        // Yields null when the arguments are missing or hold another type, and the view model then
        // receives null as its parameter.
        arguments?.get(ACTIVE_RIDE_DETAIL_COST_MODEL) as? ActiveRideDetailCostModel
    }
    private val viewModel: DetailCostViewModel by viewModel {
        parametersOf(model)
    }

    companion object {
        private const val ACTIVE_RIDE_DETAIL_COST_MODEL = "ACTIVE_RIDE_DETAIL_COST_MODEL"

        fun createInstance(detailCostModel: ActiveRideDetailCostModel): ActiveRideDetailCostFragment =
            ActiveRideDetailCostFragment()
                .apply {
                    arguments = bundleOf(
                        ACTIVE_RIDE_DETAIL_COST_MODEL to detailCostModel,
                    )
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                LoadingTheme {
                    DetailCostScreen(
                        fragment = this@ActiveRideDetailCostFragment,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    private fun registerResultListener() {
        // This fragment is the lifecycle owner, so the listener is dropped once the fragment is
        // destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener("RESULT_MINUTE_PACKAGE", this) { _, _ ->
            viewModel.onEvent(DetailCostEvent.Dismiss)
        }
    }
}
