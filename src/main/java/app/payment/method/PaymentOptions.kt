/*
 * Card payment settings: save-card checkbox state, availability flags, display order, optional
 * mandatory notice and bubble texts.
 */
package app.payment.method

import java.io.Serializable

class PaymentOptions(
    private val isNeedSaveCardCheckboxIsShowed: Boolean,
    private val isNeedSaveCardCheckboxIsSelected: Boolean,
    val isLoyaltyAvailable: Boolean,
    val isAutoPaymentAvailable: Boolean,
    val isFiscalDeliveryAvailable: Boolean,
    val isBnplAvailable: Boolean,
    order: Int,
    val paymentMandatoryInfo: UserMessage? = null,
    val bubbleTitle: String,
    val bubbleSubtitle: String? = null
) : Serializable {
    /**
     * Copied from the constructor argument; readable outside, but only this class can reassign it.
     */
    var order: Int = order
        private set
}
