/*
 * Parcelable argument carrying optional bonus-program figures: end date, bonus amount, trip counts
 * and preformatted money text, all nullable.
 */
package ru.altavan.feature_promo_and_referral_api

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class BelvoTiaArgument(
    val endDate: Date?,
    val bonusesAmount: Long?,
    val completedTrips: Long?,
    val trips: Long?,
    val valueMoneyFormattedWithNonBreakingSpace: String?
) : Parcelable
