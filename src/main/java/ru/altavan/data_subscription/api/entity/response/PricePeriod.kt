/*
 * Gson-mapped description of one subscription price period: its duration, the price for that
 * period, the current, old and monthly prices, optional trial terms, a discount kept as text, and
 * an unavailableUntil Date. The nested PricePerPeriodType and TrialPriceInfo group related price
 * data. Every field is nullable, so an absent JSON key leaves null rather than failing.
 */
package ru.altavan.data_subscription.api.entity.response

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PricePeriod(
    @field:SerializedName("durationPeriod")
    val durationPeriod: DurationPeriod?,
    @field:SerializedName("pricePerPeriodType")
    val pricePerPeriodType: PricePerPeriodType?,
    @field:SerializedName("price")
    val price: ValueMoney?,
    @field:SerializedName("oldPrice")
    val oldPrice: ValueMoney?,
    @field:SerializedName("priceMonth")
    val priceMonth: ValueMoney?,
    @field:SerializedName("trialPriceInfo")
    val trialPriceInfo: TrialPriceInfo?,
    @field:SerializedName("discount")
    val discount: String?,
    @field:SerializedName("unavailableUntil")
    val unavailableUntil: Date?
) {
    /**
     * Property names differ from their SerializedName keys: pricePerPeriod is keyed "price" and
     * durationPeriodType is keyed "periodType".
     */
    data class PricePerPeriodType(
        @field:SerializedName("price")
        val pricePerPeriod: ValueMoney?,
        @field:SerializedName("periodType")
        val durationPeriodType: DurationPeriod.DurationType?
    )
    /**
     * trialDurationPeriod is keyed "durationPeriod", the same key the outer PricePeriod uses for
     * its own duration, but it is read from the nested trial object.
     */
    data class TrialPriceInfo(
        @field:SerializedName("trialPrice")
        val trialPrice: ValueMoney?,
        @field:SerializedName("isTrialAvailable")
        val isTrialAvailable: Boolean?,
        @field:SerializedName("durationPeriod")
        val trialDurationPeriod: DurationPeriod?
    )
}
