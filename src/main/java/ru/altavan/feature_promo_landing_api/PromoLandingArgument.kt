/*
 * Parcelable wrapper that carries exactly one PromoLandingDomain as an argument.
 */
package ru.altavan.feature_promo_landing_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromoLandingArgument(
    val promoLandingDomain: PromoLandingDomain
) : Parcelable
