/*
 * Holds payment-method lists per payment kind, mapped from snake_case JSON keys; each list is
 * nullable, so a key absent from the JSON can leave it null.
 */
package ru.altavan.core_flagr.api.entity

import app.subscription4.PaymentMethod
import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ApsSettingsConfig(
    @SerializedName("non_recurring_aps")
    val nonRecurringAps: List<PaymentMethod>?,
    @SerializedName("recurring_aps")
    val recurringAps: List<PaymentMethod>?,
    @SerializedName("minute_pass_aps")
    val minutePassAps: List<PaymentMethod>?,
): FlagrConfigValue
