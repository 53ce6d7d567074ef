/*
 * Gson maps a JSON object onto this data class. Every field is nullable, so any key absent from
 * the JSON leaves that field null.
 */
package ru.altavan.data_places.api.entity

import app.subscription4.PaymentMethod
import com.google.gson.annotations.SerializedName

/**
 * Each of the three access-point keys maps to its own PaymentMethod list. A missing list arrives
 * as null rather than empty, so callers must handle both cases.
 */
data class PaymentOptionsResponse(
    @SerializedName("availableLinkCard")
    val availableLinkCard: Boolean?,
    @SerializedName("disableHold")
    val disableHold: Boolean?,
    @SerializedName("enableBankCardVerification")
    val enableBankCardVerification: Boolean?,
    @SerializedName("enableExpiredCard")
    val enableExpiredCard: Boolean?,
    @SerializedName("recurringAps")
    val recurringAps: List<PaymentMethod>?,
    @SerializedName("replenishmentAps")
    val replenishmentAps: List<PaymentMethod>?,
    @SerializedName("minutePassAps")
    val minutePassAps: List<PaymentMethod>?,
)
