/*
 * Gson maps a payment setup reply to this class: which provider to use and the settings that
 * provider needs. @SerializedName ties each field to the JSON key written beside it.
 */
package ru.altavan.data_gatewayclient.api.entity

import app.subscription4.PaymentProvider
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

data class AcquiringResponse(
    @SerializedName("acquiring")
    val acquiring: PaymentProvider?,
    @SerializedName("settings")
    val settings: Settings?
) {
    /**
     * Every field is nullable, so a key missing from the JSON leaves that field null. amount is
     * read into a BigDecimal, which keeps its decimal digits exact.
     */
    data class Settings(
        @SerializedName("publicId")
        val publicId: String?,
        @SerializedName("currency")
        val currency: String?,
        @SerializedName("amount")
        val amount: BigDecimal?,
        @SerializedName("sdkKey")
        val sdkKey: String?,
        @SerializedName("baseUrl")
        val baseUrl: String?,
        @SerializedName("serviceToken")
        val serviceToken: String?
    )
}
