/*
 * Parcelable promo landing data: type and promoCode are non-null, while every other field may be
 * null.
 */
package ru.altavan.feature_promo_landing_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromoLandingDomain(
    val type: String,
    val imageUrl: String?,
    val title: String?,
    val promoValue: String?,
    val promoDesc: String?,
    val promoCode: String,
    val description: String?,
) : Parcelable
