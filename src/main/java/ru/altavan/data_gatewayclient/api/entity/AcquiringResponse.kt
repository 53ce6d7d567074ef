package ru.altavan.data_gatewayclient.api.entity

import app.subscription4.PaymentProvider
import java.math.BigDecimal
import s8.c_2

data class AcquiringResponse(
    @c_2("acquiring")
    val acquiring: PaymentProvider?,
    @c_2("settings")
    val settings: Settings?
) {
    /**
     * Same fields as AcquiringData.Settings minus useWebView, so building AcquiringData from this
     * response must supply that flag separately.
     */
    data class Settings(
        @c_2("publicId")
        val publicId: String?,
        @c_2("currency")
        val currency: String?,
        @c_2("amount")
        val amount: BigDecimal?,
        @c_2("sdkKey")
        val sdkKey: String?,
        @c_2("baseUrl")
        val baseUrl: String?,
        @c_2("serviceToken")
        val serviceToken: String?
    )
}
