/*
 * Gson fills this top-level cashier payload from JSON, and the private setters mean fields change
 * only through deserialization. It nests AmountInfo and PaymentInfo with payment-method and
 * fiscal-profile types.
 */
package cashier.model

import com.google.gson.annotations.SerializedName
import payment.models.PaymentMethodItem2
import payment.models.PaymentMethods
import profile.data.FiscalProfile

class CashierResponse {

    /**
     * Reading a lateinit property whose JSON key was missing or null throws
     * UninitializedPropertyAccessException, so only the nullable properties may be absent.
     */
    @SerializedName("currency")
    lateinit var currency: String
        private set

    @SerializedName("amountInfo")
    lateinit var amountInfo: AmountInfo
        private set

    @SerializedName("merchantName")
    lateinit var merchantName: String
        private set

    @SerializedName("additionalInfo")
    var additionalInfoResponse: PaymentInfo? = null
        private set

    @SerializedName("pelneNia")
    lateinit var pelneNia: List<PaymentMethodItem2>
        private set

    @SerializedName("paymentMethods")
    lateinit var paymentMethods: PaymentMethods
        private set

    @SerializedName("scenarioType")
    lateinit var scenarioType: String
        private set

    @SerializedName("serviceName")
    lateinit var serviceName: String
        private set

    @SerializedName("payerData")
    var payerData: FiscalProfile? = null
        private set

    @SerializedName("isVerifyPayment")
    lateinit var isVerifyPayment: String
        private set
}
