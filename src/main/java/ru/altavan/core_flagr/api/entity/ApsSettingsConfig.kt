package ru.altavan.core_flagr.api.entity

import app.subscription4.PaymentMethod
import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Each list may be null, and the default leaves all three null, not empty.
 */
data class ApsSettingsConfig(
    @c_2("non_recurring_aps")
    val nonRecurringAps: List<PaymentMethod>?,
    @c_2("recurring_aps")
    val recurringAps: List<PaymentMethod>?,
    @c_2("minute_pass_aps")
    val minutePassAps: List<PaymentMethod>?,
): FlagrConfigValue
