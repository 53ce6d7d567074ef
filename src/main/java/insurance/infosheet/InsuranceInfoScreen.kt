/*
 * Hosts the insurance info sheet content. It renders InsuranceInfoView from the view model's state
 * and sends the view's events back through dispatch. It also maps the view model's side effects
 * onto the hosting bottom sheet, either closing it or posting a fragment result.
 */
package insurance.infosheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import org.koin.compose.koinInject
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.InsuranceInfoBottomSheet
import insuranceinfo.BindingEffect
import insuranceinfo.InsuranceInfoViewModel

@Composable
internal fun insuranceInfoScreen(
    bottomSheet: InsuranceInfoBottomSheet,
    insuranceInfoViewModel: InsuranceInfoViewModel = koinInject()
) {
    // The delegated state makes the composable recompose whenever the view model emits a new
    // state.
    val state by insuranceInfoViewModel.collectAsState()

    InsuranceInfoView(state, insuranceInfoViewModel::dispatch)

    // BackAction closes the sheet. CheckCyviRioStatus posts the toggle flag under the keys
    // "RESULT_INSURANCE_INFO" and "RESULT_INSURANCE_TOGGLE", which the listener must match.
    insuranceInfoViewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            BindingEffect.BackAction -> bottomSheet.close()
            is BindingEffect.CheckCyviRioStatus -> {
                // The result goes through the activity's fragment manager, so only a listener
                // registered on that manager under the same request key receives it.
                bottomSheet.requireActivity().supportFragmentManager.setFragmentResult(
                    "RESULT_INSURANCE_INFO",
                    bundleOf(
                        "RESULT_INSURANCE_TOGGLE" to sideEffect.isToggled
                    )
                )
            }
        }
    }
}
