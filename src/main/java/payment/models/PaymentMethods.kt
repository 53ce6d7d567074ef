/*
 * Groups up to four payment options under their JSON keys. Every parameter defaults to null, so
 * Kotlin adds a no-argument constructor and any key missing from the JSON leaves that option null.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class PaymentMethods(
    @SerializedName("card") val card: PaymentOption? = null,
    @SerializedName("sbp") val sbp: SbpPayment? = null,
    @SerializedName("promisedPayment") val promisedPayment: PromisedPayment? = null,
    @SerializedName("sberPay") val sberPay: SberPayment? = null
)
