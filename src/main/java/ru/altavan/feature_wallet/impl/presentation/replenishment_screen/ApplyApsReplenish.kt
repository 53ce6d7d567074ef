/*
 * Turns a successful APS purchase into a UI effect carrying the typed bonus amount, confirmation
 * URL and payment method, then hides the add-card button.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen

import app.subscription4.PaymentMethod
import app.wallet.replenish.ReplenishState
import app.result2.Result2
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseApsResponse

internal suspend fun ReplenishmentViewModel.applyApsReplenish(
    result: Result2<BonusesPurchaseApsResponse>,
    apsType: PaymentMethod?
) {
    val bonusAmount = stateFlow.value.textFieldValue.text.toInt()
    // The cast throws unless result is Success, and a null URL is sent on as an empty string.
    val confirmationUrl = (result as Result2.Success).data.confirmationUrl ?: ""
    sendEffect(ReplenishmentEffect.OnApsReplenish(bonusAmount, confirmationUrl, apsType))

    updateState { it.resetState() }
}

private fun ReplenishState.resetState() = copy(
    isAddCardButtonVisible = false
)
