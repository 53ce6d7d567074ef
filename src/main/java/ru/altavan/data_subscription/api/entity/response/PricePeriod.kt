package ru.altavan.data_subscription.api.entity.response

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import s8.c_2
import java.util.Date

data class PricePeriod(
    @field:c_2("durationPeriod")
    val durationPeriod: DurationPeriod?,
    @field:c_2("pricePerPeriodType")
    val pricePerPeriodType: PricePerPeriodType?,
    @field:c_2("price")
    val price: ValueMoney?,
    @field:c_2("oldPrice")
    val oldPrice: ValueMoney?,
    @field:c_2("priceMonth")
    val priceMonth: ValueMoney?,
    @field:c_2("trialPriceInfo")
    val trialPriceInfo: TrialPriceInfo?,
    @field:c_2("discount")
    val discount: String?,
    @field:c_2("unavailableUntil")
    val unavailableUntil: Date?
) {
    /**
     * Property names differ from their c_2 keys: pricePerPeriod is keyed "price" and
     * durationPeriodType is keyed "periodType".
     */
    data class PricePerPeriodType(
        @field:c_2("price")
        val pricePerPeriod: ValueMoney?,
        @field:c_2("periodType")
        val durationPeriodType: DurationPeriod.DurationType?
    )
    /**
     * trialDurationPeriod is keyed "durationPeriod", the same key the outer PricePeriod uses for
     * its own field.
     */
    data class TrialPriceInfo(
        @field:c_2("trialPrice")
        val trialPrice: ValueMoney?,
        @field:c_2("isTrialAvailable")
        val isTrialAvailable: Boolean?,
        @field:c_2("durationPeriod")
        val trialDurationPeriod: DurationPeriod?
    )
}
