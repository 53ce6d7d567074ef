/*
 * Card payment option parsed by Gson: capability flags, bubble text, display order and save-card
 * checkbox state, all held as strings, with optional mandatory info. Required keys are lateinit,
 * so one missing from the JSON makes its getter throw.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class PaymentOption {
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
     * Required here, while the bubble subtitle and order may be null.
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

    /**
     * Checkbox state comes as text, so its two settings need string comparison.
     */
    @SerializedName("needSaveCardCheckboxIsSelected")
    lateinit var needSaveCardCheckboxIsSelected: String
        private set

    @SerializedName("needSaveCardCheckboxIsShowed")
    lateinit var needSaveCardCheckboxIsShowed: String
        private set

    /**
     * Null when the JSON has no mandatory info object.
     */
    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set
}
