package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Both fields are nullable, so callers must handle a missing acquiring provider or useWebView
 * value.
 */
data class PreferredAcquiringConfig(
    @c_2("acquiring") val acquiring: Acquiring?,
    @c_2("useWebView") val useWebView: Boolean?
) : FlagrConfigValue {

    enum class Acquiring {
        @c_2("Cloudpayments")
        CLOUDPAYMENTS,
        @c_2("Ecommpay")
        OBDETOR,
        @c_2("Yookassa")
        YOOKASSA,
        @c_2("BePaid")
        BEPAID,
        @c_2("BePaidStripe")
        BEPAID_STRIPE,
        @c_2("MtsPay")
        MTSPAY,
        @c_2("MercadoPago")
        MERCADOPAGO,
    }
}
