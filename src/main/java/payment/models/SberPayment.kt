/*
 * Sber payment option parsed by Gson: bubble texts, order, four capability flags as strings and
 * optional mandatory info.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class SberPayment {
    /**
     * Required and lateinit, so a response without bubbleTitle makes this getter throw.
     */
    @SerializedName("bubbleTitle")
    lateinit var bubbleTitle: String
        private set

    @SerializedName("bubbleSubTitle")
    var bubbleSubtitle: String? = null
        private set

    @SerializedName("order")
    var order: String? = null
        private set

    @SerializedName("isBnplAvailable")
    lateinit var isBnplAvailable: String
        private set

    @SerializedName("isAutoPaymentAvailable")
    lateinit var isAutoPaymentAvailable: String
        private set

    @SerializedName("isFiscalDeliveryAvailable")
    lateinit var isFiscalDeliveryAvailable: String
        private set

    @SerializedName("isLoyaltyAvailable")
    lateinit var isLoyaltyAvailable: String
        private set

    /**
     * Null when absent; a present object still needs its text and type keys.
     */
    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set
}
