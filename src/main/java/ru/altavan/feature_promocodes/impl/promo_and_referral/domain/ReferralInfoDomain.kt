/*
 * Holds referral code, inviter bonus, discount, activity flag and trip count; @Parcelize makes it
 * Parcelable so it fits in a Bundle.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferralInfoDomain(
    val referralCode: String?,
    val inviterBonus: Int,
    val discountPercentForReferral: Int?,
    val isActive: Boolean?,
    val numberOfTrips: Int,
) : Parcelable
