/*
 * Parcelable argument with one nullable promo string, so an absent promo is representable.
 */
package ru.altavan.feature_promocode_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromoArgument(
    val promo: String?
) : Parcelable
