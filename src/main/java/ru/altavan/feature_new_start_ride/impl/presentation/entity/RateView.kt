package ru.altavan.feature_new_start_ride.impl.presentation.entity

import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride_impl.domain.entity.ActivationEntity
import android.content.Context
import app.datetime.MinutesFormatter
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Six parameters have no default: name, insuranceCoverageFree, insuranceOldPrice,
 * insuranceDiscount, startRideBelverexView and activationState, so callers must pass them even
 * when null. insuranceCost, insuranceCoverage and remainTime are nullable but default to an empty
 * string, so readers should treat both as absent. An unset vehicle position reads as 0.0, 0.0.
 */
data class RateView(
    val name: String,
    val rateId : String? = null,
    val rateType : String? = null,
    val insuranceCost: String? = "",
    val vehicleNumber: String = "",
    val activationCost: String = "",
    val insuranceCoverage: String? = "",
    val insuranceCoverageFree: String,
    val insuranceCompensationFree: String = "",
    val insuranceCompensationPaid: String = "",
    val insuranceHalfCoverage: String = "",
    val insuranceOldPrice: String?,
    val insuranceDiscount: String?,
    val plusActivationCost: String = "",
    val periodCost: String = "",
    val holdCost: String = "",
    val insuranceUrl: String? = null,
    val charge: Int = 0,
    val remainTime: String? = "",
    val periodActivation: String? = null,
    val insuranceBrand: InsuranceBrand? = null,
    val insuranceList: List<String> = emptyList(),
    val tariffType: TariffType = TariffType.Perminute,
    val startRideBelverexView: StartRideBelverexView?,
    val subscriptionType: SubscriptionType = SubscriptionType.None,
    val subscriptionInsuranceType: SubscriptionInsuranceType = SubscriptionInsuranceType.None,
    val activationState: ActivationEntity.ActivationState?,
    val mtsCashbackText: String = "",
    val mtsCashbackSaveUpValue: String = "",
    val isDailyActive: Boolean = false,
    val sumOfAvailableMinutes: Int = 0,
    val afterTariffMinutesCost: String = "",
    val vehicleLatitude: Double = 0.0,
    val vehicleLongitude: Double = 0.0,
    val cityId: String = "",
    val vendorId: String = "",
    val cashbackValue: String = ""
)

/** Minutes part of a time given in hours, rounded to two decimals first. */
fun getRemainChargeMinutes(remainTime: Double): Int =
    BigDecimal(remainTime)
        .setScale(2, RoundingMode.HALF_DOWN)
        .toDouble()
        .times(60)
        .rem(60)
        .toInt()

/** Formats a minute count as hours and minutes, leaving out a part that is zero. */
fun getHoursAndMinutesFromMinutes(context: Context, minutes: Int): String {
    // Kotlin integer division and remainder, so 125 minutes gives 2 hours and 5 minutes.
    val hours = minutes / 60
    val minutesRemaining = minutes % 60
    // Order matters: with 0 minutes the first branch matches, so the minute text is still produced
    // with 0 rather than an empty string.
    return when {
        hours == 0 -> String.format(
            "%s",
            MinutesFormatter.format(
                context = context,
                pluralsId = MipmapIds.minutes,
                count = minutesRemaining,
            ),
        )

        // Exact hours, such as 120, show only the hour text.
        minutesRemaining == 0 -> String.format(
            "%s",
            MinutesFormatter.format(
                context = context,
                pluralsId = MipmapIds.hours,
                count = hours,
            ),
        )

        else -> String.format(
            "%s %s",
            MinutesFormatter.format(
                context = context,
                pluralsId = MipmapIds.hours,
                count = hours,
            ),
            MinutesFormatter.format(
                context = context,
                pluralsId = MipmapIds.minutes,
                count = minutesRemaining,
            ),
        )
    }
}

/** Text for a tariff period; known periods get their own label, others are the count followed by the minute label. */
fun checkPeriodMinute(context: Context, minute: Int?): String {
    return when (minute) {
        // Null is shown the same as a one-minute period.
        null -> context.getString(ResourceIds.minute)
        1 -> context.getString(ResourceIds.minute)
        30 -> context.getString(ResourceIds.halfHour)
        // Any other count has no space before the label, so 15 gives "15" directly followed by the
        // minute text.
        60 -> context.getString(ResourceIds.hour)
        else -> if (minute == 1440) context.getString(ResourceIds.day) else "$minute${
            context.getString(
                ResourceIds.minute
            )
        }"
    }
}
