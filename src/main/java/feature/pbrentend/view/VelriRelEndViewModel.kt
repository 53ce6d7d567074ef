/*
 * Builds the initial sheet state by copying a VelriRelOrderResult field by field, and no method
 * here updates it afterwards. The only event, the success-button click, is answered with a
 * DismissSheet side effect for the screen to act on.
 */
package feature.pbrentend.view

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult

/**
 * Two fields are renamed while copying: summaryWithdrawn becomes sumWithdrawn and
 * personalWithdrawn becomes cardWithdrawn.
 */
internal class VelriRelEndViewModel(
    velriRelOrderResult: VelriRelOrderResult
) : BaseViewModel<VelriRelEndSheetState, VelriRelEndSheetSideEffect, VelriRelEndSheetEvent>(
    initialState = VelriRelEndSheetState(
        withdrawals = velriRelOrderResult.withdrawals,
        sumWithdrawn = velriRelOrderResult.summaryWithdrawn,
        bonusWithdrawn = velriRelOrderResult.bonusWithdrawn,
        cardWithdrawn = velriRelOrderResult.personalWithdrawn,
        holdSum = velriRelOrderResult.holdSum,
        subscriptionType = velriRelOrderResult.subscriptionType,
        promoCode = velriRelOrderResult.promoCode,
        promoDiscount = velriRelOrderResult.promoDiscount,
        isPromoCodeUsed = velriRelOrderResult.isPromoCodeUsed
    )
) {
    private fun emitDismissSheet() {
        // The coroutine is tied to viewModelScope, so it is cancelled once the view model is
        // cleared.
        viewModelScope.launch {
            emitSideEffect(VelriRelEndSheetSideEffect.DismissSheet)
        }
    }

    override fun handleEvent(event: VelriRelEndSheetEvent) {
        when (event) {
            // Each click launches its own emission, so repeated taps can emit DismissSheet more
            // than once.
            VelriRelEndSheetEvent.OnSuccessButtonClick -> emitDismissSheet()
        }
    }
}
