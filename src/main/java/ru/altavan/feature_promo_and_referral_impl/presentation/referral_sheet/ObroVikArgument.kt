/*
 * Parcelable holder of referral and invited counts plus a promo string, all defaulted.
 */
package ru.altavan.feature_promo_and_referral_impl.presentation.referral_sheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObroVikArgument(
    val referralValue: Int = 0,
    val invitedValue: Int = 0,
    val promo: String = ""
) : Parcelable
