/*
 * Parcelable holder for the referral numbers and promo text the sheet is built from, with zero or
 * empty defaults.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObroVikArgument(
    val referralValue: Int = 0,
    val discount: Int = 0,
    val promo: String = "",
    val numberOfTripsForFriend: Int = 0,
) : Parcelable
