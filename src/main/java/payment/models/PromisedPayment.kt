/*
 * Promised payment option parsed by Gson: a required title, optional subtitle, image, tooltip,
 * order and external payment link, and three required capability flags as strings.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class PromisedPayment {
    @SerializedName("title")
    lateinit var title: String
        private set

    /**
     * The JSON key subTitle maps to the lower-cased name subtitle.
     */
    @SerializedName("subTitle")
    var subtitle: String? = null
        private set

    @SerializedName("imageUrl")
    var imageUrl: String? = null
        private set

    @SerializedName("toolTipText")
    var toolTipText: String? = null
        private set

    @SerializedName("order")
    var order: String? = null
        private set

    /**
     * Its url is itself nullable, so a present externalPay may still hold no link.
     */
    @SerializedName("externalPay")
    var externalPay: ExternalPayment? = null
        private set

    /**
     * Unlike the card, SBP and Sber options, this class has no isAutoPaymentAvailable flag.
     */
    @SerializedName("isBnplAvailable")
    lateinit var isBnplAvailable: String
        private set

    @SerializedName("isFiscalDeliveryAvailable")
    lateinit var isFiscalDeliveryAvailable: String
        private set

    @SerializedName("isLoyaltyAvailable")
    lateinit var isLoyaltyAvailable: String
        private set
}
