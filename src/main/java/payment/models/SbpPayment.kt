/*
 * SBP payment option parsed by Gson, carrying the same bubble, order and flag fields as the Sber
 * option plus a nullable token flag.
 */
package payment.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Declared Serializable, unlike the Sber and card options.
 */
class SbpPayment : Serializable {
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
     * The only flag here that may be null; the four below it are required.
     */
    @SerializedName("isSbpTokenAvailable")
    var isSbpTokenAvailable: String? = null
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
     * Optional mandatory info, parsed the same way as in the other options.
     */
    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set
}
