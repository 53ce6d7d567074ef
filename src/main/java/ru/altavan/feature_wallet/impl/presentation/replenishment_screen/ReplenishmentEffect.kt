/*
 * Lists the one-off effects the replenishment view model emits for the screen to act on. Most of
 * them start a payment provider's flow with the amount and the data that provider needs. The
 * others open the method picker, show an error toast, go back or show the fill-info sheet.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen

import app.subscription4.PaymentMethod
import ru.altavan.data_pix_payment.api.entity.PixUserInfo
import ru.altavan.feature_wallet.api.entity.CylaLioProcessingArgument

sealed class ReplenishmentEffect {
    /**
     * The amount is nullable here, unlike in the provider-specific effects.
     */
    data class OnReplenish(val bonusAmount: Int?) : ReplenishmentEffect()
    data class OnMtsCashbackReplenish(val amount: Int) : ReplenishmentEffect()
    data class OnCylaLioReplenish(val argument: CylaLioProcessingArgument) :
        ReplenishmentEffect()

    data class OnQpayReplenish(val amount: Int, val redirectUrl: String, val invoiceId: String) :
        ReplenishmentEffect()

    data class OnPixReplenish(
        val amount: Int,
        val userInfo: PixUserInfo,
        val isBepaid: Boolean
    ) : ReplenishmentEffect()

    /**
     * Built by applyApsReplenish, so apsConfirmUrl is empty when the server returned no URL.
     */
    data class OnApsReplenish(
        val bonusAmount: Int,
        val apsConfirmUrl: String,
        val apsType: PaymentMethod?
    ) : ReplenishmentEffect()

    data class OnPaymeReplenish(val amount: Int, val redirectUrl: String, val orderId: String) :
        ReplenishmentEffect()

    data object OnSelectReplenishMethod : ReplenishmentEffect()
    data class OnShowErrorToast(val message: String) : ReplenishmentEffect()
    data object OnBackClick : ReplenishmentEffect()
    data object ShowFillInfoSheet : ReplenishmentEffect()
}
