/*
 * Top-level helpers that turn minute counts and fractional remaining times into text or whole
 * minutes using Android string resources. The JVM class name is fixed as RateViewKt.
 */
@file:JvmName("RateViewKt")

package ru.altavan.feature_new_start_ride_impl.presentation.entity

import android.content.Context

import fq0.e_2
import fq0.f_2

import java.math.BigDecimal
import java.math.RoundingMode

import pe0.b_2

/**
 * Null and 1 share one resource, and 30, 60 and 1440 each have their own. Any other value, e.g.
 * 15, gives "15" directly followed by the f_2.y string.
 */
fun checkPeriodMinute(context: Context, minute: Int?): String = when (minute) {
    null, 1 -> context.getString(f_2.y)
    30 -> context.getString(f_2.B)
    60 -> context.getString(f_2.x)
    1440 -> context.getString(f_2.z)
    else -> "$minute" + context.getString(f_2.y)
}

fun getHoursAndMinutesFromMinutes(context: Context, minutes: Int): String {
    val hours = minutes / 60
    val min = minutes % 60

    val hoursString = "%s"
    val minutesString = "%s"
    // Only one part is produced when either hours or minutes is zero: 45 gives the minutes part,
    // 120 the hours part, and 0 a minutes part for 0. By contrast, 90 gives both parts, separated
    // by a space.
    return if (hours == 0 || min == 0) {
        if (hours == 0) {
            String.format(
                hoursString,
                b_2.a(context, e_2.b, min),
            )
        } else {
            String.format(
                hoursString,
                b_2.a(context, e_2.a, hours),
            )
        }
    } else {
        String.format(
            "$hoursString" + " " + minutesString,
            b_2.a(context, e_2.a, hours),
            b_2.a(context, e_2.b, min),
        )
    }
}

fun getRemainChargeMinutes(remainTime: Double): Int {
    // Rounds to two decimals, then keeps the fractional part times 60. For example, 2.5 gives 150
    // % 60 = 30, while 1.999 rounds to 2.00 and gives 0.
    val roundRemainTime = BigDecimal(remainTime).setScale(2, RoundingMode.HALF_DOWN).toDouble()
    return (roundRemainTime * 60 % 60).toInt()
}
