/*
 * One payment method entry parsed by Gson, which sets every property reflectively because each
 * setter is private. Display text, image data, order and many flags are all strings, so a caller
 * compares text such as isSelected instead of testing a Boolean. Nested balance, mandatory info
 * and wallet binding objects are optional. Gson ignores Kotlin null checks, so a required key
 * missing from the JSON leaves its lateinit property unset and reading it throws.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class PaymentMethodItem2 {
    @SerializedName("id")
    lateinit var id: String
        private set

    @SerializedName("complexType")
    lateinit var complexType: String
        private set

    /**
     * Private with no accessor, so nothing outside this class can read the parsed type value.
     */
    @SerializedName("type")
    private lateinit var paymentType: String

    @SerializedName("title")
    lateinit var title: String
        private set

    @SerializedName("subTitle")
    var subTitle: String? = null
        private set

    @SerializedName("imageUrl")
    lateinit var imageUrl: String
        private set

    @SerializedName("imageStyle")
    var imageStyle: String? = null
        private set

    @SerializedName("imageType")
    lateinit var imageType: String
        private set

    /**
     * Order comes as a nullable string; any sorting by it needs a parse and a rule for null.
     */
    @SerializedName("order")
    var order: String? = null
        private set

    /**
     * Required flag kept as text; a missing key makes this getter throw rather than return a
     * default.
     */
    @SerializedName("isSelected")
    lateinit var isSelected: String
        private set

    @SerializedName("bubbleTitle")
    var bubbleTitle: String? = null
        private set

    /**
     * The JSON key subTitle is bound to the differently cased name bubbleSubtitle.
     */
    @SerializedName("bubbleSubTitle")
    var bubbleSubtitle: String? = null
        private set

    @SerializedName("toolTipText")
    var toolTipText: String? = null
        private set

    /**
     * These four capability flags appear with the same keys in the other payment option classes.
     */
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
     * Parsed into Money, whose amount and currency are themselves required lateinit strings.
     */
    @SerializedName("balance")
    var balance: Money? = null
        private set

    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set

    @SerializedName("isCvcChallengeRequired")
    lateinit var isCvcChallengeRequired: String
        private set

    /**
     * Optional; when present, its bindingType must also be present or reading it throws.
     */
    @SerializedName("eWalletBinding")
    var eWalletBinding: EWalletBinding? = null
        private set
}
