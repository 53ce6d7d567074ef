/*
 * Pairs a payment provider with its settings; either may be null.
 */
package ru.altavan.data_gatewayclient.api.entity

import app.subscription4.PaymentProvider
import java.math.BigDecimal

data class AcquiringData(
    val acquiring: PaymentProvider?,
    val settings: Settings?
) {
    /**
     * useWebView is the only field that cannot be null, and AcquiringResponse.Settings has no
     * matching field.
     */
    data class Settings(
        val publicId: String?,
        val currency: String?,
        val amount: BigDecimal?,
        val sdkKey: String?,
        val baseUrl: String?,
        val useWebView: Boolean,
        val serviceToken: String?
    )
}
