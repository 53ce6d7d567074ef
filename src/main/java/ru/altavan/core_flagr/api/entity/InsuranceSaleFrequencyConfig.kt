/*
 * Gson-mapped interval in milliseconds, read from "frequency_ms".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit
import ru.altavan.core_flagr.api.FlagrConfigValue

data class InsuranceSaleFrequencyConfig(
    @SerializedName("frequency_ms")
    val frequencyMs: Long = TimeUnit.DAYS.toMillis(INSURANCE_SALE_FREQUENCY_DURATION_DAYS)
): FlagrConfigValue {
    companion object {
        /**
         * The default interval is 30 days, which TimeUnit.DAYS.toMillis turns into 2,592,000,000
         * ms for frequencyMs.
         */
        const val INSURANCE_SALE_FREQUENCY_DURATION_DAYS: Long = 30
    }
}
