/*
 * Parcelable id with latitude and longitude, carried in a bundle to the promo bottom sheet.
 */
package ru.altavan.feature_main_screen.pb_promo.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SollaTraArgument(
    val id: String,

    val lat: Double,

    val lng: Double
) : Parcelable
