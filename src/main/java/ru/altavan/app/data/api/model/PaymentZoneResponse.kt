/*
 * Gson model of a payment zone: its id, end rule id, rates and an optional deposit policy. Every
 * field has a default.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class PaymentZoneResponse(
    @SerializedName("rates")
    val rates: List<RateResponse> = emptyList(),
    @SerializedName("endRule")
    val endRuleId: String = "",
    @SerializedName("zone")
    val zoneId: String = "",
    @SerializedName("depositeType")
    val depositType: DepositType? = null
) {
    /**
     * Gson turns an unknown depositeType string into null.
     */
    enum class DepositType {
        Free,
        VerifiedFree,
        ForAll
    }
}
