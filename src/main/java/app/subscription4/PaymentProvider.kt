package app.subscription4

import com.google.gson.annotations.SerializedName

/**
 * Gson reads these by SerializedName. A provider string not listed here deserializes to null
 * rather than failing.
 */
enum class PaymentProvider {

    /**
     * Платежный провайдер Cloud payments.
     */
    @SerializedName("CloudPayments")
    CloudPayments,

    /**
     * Платежный провайдер Ecommpay.
     */
    @SerializedName("Ecommpay")
    Ecommpay,

    /**
     * Платежный провайдер Yookassa.
     */
    @SerializedName("Yookassa")
    Yookassa,

    /**
     * Платежный провайдер BePaid
     */
    @SerializedName("BePaid")
    BePaid,

    /**
     * Платежный провайдер BePaidStripe
     */
    @SerializedName("BePaidStripe")
    BePaidStripe,

    /**
     * Платежный провайдер MtsPay
     */
    @SerializedName("MtsPay")
    MtsPay,

    /**
     * Платежный провайдер MercadoPago
     */
    @SerializedName("MercadoPago")
    MercadoPago
}
