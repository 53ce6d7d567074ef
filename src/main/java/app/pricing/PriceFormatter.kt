/*
 * Turns a price string and an optional DurationPeriod into display text by filling string
 * resources from the given Context. Five helpers build the period part: formatPeriodCount,
 * formatPeriodLabel and formatPeriodText give a count with its unit, while unitSingular and
 * unitPlural give a bare unit name. Most public methods pick one helper and pass its result and
 * the price into a format resource or a literal "price / period" template. A null period, a null
 * type or an unmatched type turns the period part into an empty string instead of failing. The
 * Context is the only state, so calls can come in any order.
 */
package app.pricing

import android.content.Context
import ru.altavan.core_entities.DurationPeriod
import app.datetime.MinutesFormatter
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier

class PriceFormatter(private val context: Context) {

    /**
     * Each unit passes its MipmapIds id and the count to MinutesFormatter. A null period gives
     * count 0 and no matching type, so the result is "". Example: 3 WEEKS becomes
     * MinutesFormatter.format(context, MipmapIds.weeks, 3).
     */
    fun formatPeriodCount(durationPeriod: DurationPeriod?): String {
        val value = durationPeriod?.durationValue ?: 0
        return when (durationPeriod?.durationType) {
            DurationPeriod.DurationType.DAYS -> MinutesFormatter.format(context, MipmapIds.days, value)
            DurationPeriod.DurationType.WEEKS -> MinutesFormatter.format(context, MipmapIds.weeks, value)
            DurationPeriod.DurationType.MONTHS -> MinutesFormatter.format(context, MipmapIds.months, value)
            DurationPeriod.DurationType.YEARS -> MinutesFormatter.format(context, MipmapIds.years, value)
            else -> ""
        }
    }

    // A single unit gets its own label, larger counts are formatted with the count.
    fun formatPeriodLabel(durationPeriod: DurationPeriod?): String {
        val value = durationPeriod?.durationValue ?: 0
        if (value == 1) {
            return when (durationPeriod?.durationType) {
                DurationPeriod.DurationType.DAYS -> context.getString(ResourceIds.oneDayLabel)
                DurationPeriod.DurationType.WEEKS -> context.getString(ResourceIds.oneWeekLabel)
                DurationPeriod.DurationType.MONTHS -> context.getString(ResourceIds.oneMonthLabel)
                DurationPeriod.DurationType.YEARS -> context.getString(ResourceIds.yearUnit)
                else -> ""
            }
        }
        // Counts other than 1 land here. Days and years go through MinutesFormatter, while weeks
        // and months use count format resources.
        return when (durationPeriod?.durationType) {
            DurationPeriod.DurationType.DAYS -> MinutesFormatter.format(context, MipmapIds.days, value)
            DurationPeriod.DurationType.WEEKS -> context.getString(ResourceIds.weeksCount, value)
            DurationPeriod.DurationType.MONTHS -> context.getString(ResourceIds.monthsCount, value)
            DurationPeriod.DurationType.YEARS -> MinutesFormatter.format(context, MipmapIds.years, value)
            else -> ""
        }
    }

    /**
     * Gives the same output as the non-singular branch of formatPeriodLabel, with no special case
     * for 1. Only formatTrialAndFullPrice calls it, for the full period.
     */
    private fun formatPeriodText(durationPeriod: DurationPeriod?): String {
        val value = durationPeriod?.durationValue ?: 0
        return when (durationPeriod?.durationType) {
            DurationPeriod.DurationType.DAYS -> MinutesFormatter.format(context, MipmapIds.days, value)
            DurationPeriod.DurationType.WEEKS -> context.getString(ResourceIds.weeksCount, value)
            DurationPeriod.DurationType.MONTHS -> context.getString(ResourceIds.monthsCount, value)
            DurationPeriod.DurationType.YEARS -> MinutesFormatter.format(context, MipmapIds.years, value)
            else -> ""
        }
    }

    private fun unitSingular(durationType: DurationPeriod.DurationType?): String {
        return when (durationType) {
            DurationPeriod.DurationType.DAYS -> context.getString(ResourceIds.dayUnit)
            DurationPeriod.DurationType.WEEKS -> context.getString(ResourceIds.weekUnit)
            DurationPeriod.DurationType.MONTHS -> context.getString(ResourceIds.monthUnit)
            DurationPeriod.DurationType.YEARS -> context.getString(ResourceIds.yearUnit)
            else -> ""
        }
    }

    /**
     * Differs from unitSingular only for WEEKS, which uses weekUnitPerPeriod.
     */
    private fun unitPlural(durationType: DurationPeriod.DurationType?): String {
        return when (durationType) {
            DurationPeriod.DurationType.DAYS -> context.getString(ResourceIds.dayUnit)
            DurationPeriod.DurationType.WEEKS -> context.getString(ResourceIds.weekUnitPerPeriod)
            DurationPeriod.DurationType.MONTHS -> context.getString(ResourceIds.monthUnit)
            DurationPeriod.DurationType.YEARS -> context.getString(ResourceIds.yearUnit)
            else -> ""
        }
    }

    fun formatPriceWithPeriod(price: String, period: DurationPeriod?): String {
        // Comparing the nullable value with 1 makes a null period non-singular. It then goes to
        // formatPeriodCount(null) and yields an empty period text. Example: 1 MONTHS gives
        // monthUnit, while 6 MONTHS gives MinutesFormatter's months form with 6.
        val isSingular = period?.durationValue == 1
        val periodText = if (isSingular) unitSingular(period?.durationType) else formatPeriodCount(period)
        return context.getString(ResourceIds.priceWithPeriod, price, periodText)
    }

    fun formatPriceForPeriod(price: String, period: DurationPeriod?): String {
        return context.getString(ResourceIds.priceForPeriod, price, formatPeriodCount(period))
    }

    fun formatPriceForUnit(price: String, periodType: DurationPeriod.DurationType?): String {
        return context.getString(ResourceIds.priceForUnit, price, unitSingular(periodType))
    }

    fun formatPricePerUnit(pricePerPeriod: String, periodType: DurationPeriod.DurationType?): String {
        return context.getString(ResourceIds.pricePerUnit, pricePerPeriod, unitPlural(periodType))
    }

    fun formatPriceForDuration(price: String, period: DurationPeriod?): String {
        return context.getString(ResourceIds.priceForDuration, price, formatPeriodCount(period))
    }

    fun formatPriceSlashCount(price: String, period: DurationPeriod?): String {
        // The " / " separator is a literal here, not a resource, so it is the same in every
        // locale.
        return "$price / ${formatPeriodCount(period)}"
    }

    fun formatPriceForPeriodCount(price: String, period: DurationPeriod?): String {
        return context.getString(ResourceIds.priceForPeriodCount, price, formatPeriodCount(period))
    }

    fun formatPriceSlashPeriod(price: String, period: DurationPeriod?): String {
        // Unlike formatPriceSlashCount, a count of 1 shows the single-unit label from
        // formatPeriodLabel.
        return "$price / ${formatPeriodLabel(period)}"
    }

    fun formatPriceForShortPeriod(price: String, period: DurationPeriod?): String {
        return context.getString(ResourceIds.priceForShortPeriod, price, formatPeriodCount(period))
    }

    fun formatPriceForDurationShort(price: String, period: DurationPeriod?): String {
        return context.getString(ResourceIds.priceForDurationShort, price, formatPeriodCount(period))
    }

    fun formatPricePerUnitShort(pricePerPeriod: String, periodType: DurationPeriod.DurationType?): String {
        return context.getString(ResourceIds.pricePerUnitShort, pricePerPeriod, unitPlural(periodType))
    }

    fun formatPriceSlashUnit(price: String, periodType: DurationPeriod.DurationType?): String {
        return "$price / ${unitPlural(periodType)}"
    }

    fun formatPriceWithDuration(price: String, period: DurationPeriod?): String {
        return context.getString(ResourceIds.priceWithDuration, price, formatPeriodCount(period))
    }

    fun formatPriceWithPeriodLabel(price: String, period: DurationPeriod?): String {
        return context.getString(ResourceIds.priceWithPeriodLabel, price, formatPeriodCount(period))
    }

    fun formatPeriodThenPrice(price: String, period: DurationPeriod?): String {
        // The period text comes before the price, so the placeholders in periodThenPrice must
        // follow that order.
        return context.getString(ResourceIds.periodThenPrice, formatPeriodCount(period), price)
    }

    fun formatPriceWithSubscription(
        price: String,
        period: DurationPeriod?,
        subscriptionType: SubscriptionTier
    ): String {
        // This when has no else branch, so it compiles only while these three branches cover every
        // SubscriptionTier. A new tier needs its own name resource here.
        val subscriptionName = when (subscriptionType) {
            SubscriptionTier.PLUS -> context.getString(ResourceIds.subscriptionPlus)
            SubscriptionTier.MTS_PRIME -> context.getString(ResourceIds.subscriptionMtsPrime)
            SubscriptionTier.BOOST -> context.getString(ResourceIds.subscriptionBoost)
        }
        return context.getString(ResourceIds.priceWithSubscription, price, formatPeriodCount(period), subscriptionName)
    }

    fun formatTrialAndFullPrice(
        trialPrice: String,
        trialPeriod: DurationPeriod?,
        fullPrice: String,
        fullPeriod: DurationPeriod?
    ): String {
        // The trial period goes through formatPeriodCount but the full period through
        // formatPeriodText, so weeks and months can be worded differently in the two parts.
        // Arguments go in the order trial price, trial period, full price, full period.
        return context.getString(
            ResourceIds.trialAndFullPrice,
            trialPrice,
            formatPeriodCount(trialPeriod),
            fullPrice,
            formatPeriodText(fullPeriod)
        )
    }
}
