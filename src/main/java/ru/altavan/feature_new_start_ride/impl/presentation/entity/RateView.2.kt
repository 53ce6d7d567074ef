package ru.altavan.feature_new_start_ride.impl.presentation.entity

import android.content.Context
import app.datetime.MinutesFormatter
import app.resources2.MipmapIds
import app.resources2.ResourceIds
import java.math.BigDecimal
import java.math.RoundingMode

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
                formatResId = MipmapIds.minutes,
                minutes = minutesRemaining,
            ),
        )

        // Exact hours, such as 120, show only the hour text.
        minutesRemaining == 0 -> String.format(
            "%s",
            MinutesFormatter.format(
                context = context,
                formatResId = MipmapIds.hours,
                minutes = hours,
            ),
        )

        else -> String.format(
            "%s %s",
            MinutesFormatter.format(
                context = context,
                formatResId = MipmapIds.hours,
                minutes = hours,
            ),
            MinutesFormatter.format(
                context = context,
                formatResId = MipmapIds.minutes,
                minutes = minutesRemaining,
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
