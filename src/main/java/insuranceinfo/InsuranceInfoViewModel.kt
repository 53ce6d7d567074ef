package insuranceinfo

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.data.InsuranceInfoBundle

/**
 * Shows the insurance offered with a rate (InsuranceInfoBundle from StartRideViewModel). Picking an
 * option only changes the sheet; the button hands the choice back to the start ride sheet
 * (RESULT_INSURANCE_INFO) and closes.
 */
class InsuranceInfoViewModel(bundle: InsuranceInfoBundle) :
    BaseViewModel<InsuranceInfoState, BindingEffect, InsuranceInfoEvent>(
        InsuranceInfoState(
            isEnabled = bundle.isInsuranceEnabled,
            insuranceName = bundle.coverage,
            price = bundle.cost,
            details = bundle.insuranceDiscount,
            insuranceType = bundle.subscriptionType,
            activeText = bundle.insuranceCompensationPaid,
            inactiveText = bundle.insuranceCompensationFree,
            description = bundle.halfCoverage,
            footer = bundle.coverageFree,
            brand = bundle.insuranceBrand,
        )
    ) {

    fun dispatch(event: InsuranceInfoEvent) {
        viewModelScope.launch {
            when (event) {
                is InsuranceInfoEvent.SelectInsurance -> reduce { it.copy(isEnabled = event.isEnabled) }
                InsuranceInfoEvent.ButtonClick -> {
                    emitSideEffect(BindingEffect.CheckCyviRioStatus(currentState.isEnabled))
                    emitSideEffect(BindingEffect.BackAction)
                }
            }
        }
    }
}
