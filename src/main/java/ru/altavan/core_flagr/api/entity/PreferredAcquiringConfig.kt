/*
 * Gson model of the preferred_acquiring flag value, naming an Acquiring provider and whether to
 * use a web view; both fields are nullable.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class PreferredAcquiringConfig(
    @SerializedName("acquiring") val acquiring: Acquiring?,
    @SerializedName("useWebView") val useWebView: Boolean?
) : FlagrConfigValue {

    enum class Acquiring {
        @SerializedName("Cloudpayments")
        CLOUDPAYMENTS,
        /**
         * The JSON string Ecommpay deserializes to OBDETOR, so the constant name and its wire
         * value differ.
         */
        @SerializedName("Ecommpay")
        OBDETOR,
        @SerializedName("Yookassa")
        YOOKASSA,
        @SerializedName("BePaid")
        BEPAID,
        @SerializedName("BePaidStripe")
        BEPAID_STRIPE,
        @SerializedName("MtsPay")
        MTSPAY,
        @SerializedName("MercadoPago")
        MERCADOPAGO,
    }
}
