/*
 * Carries a station id with its latitude and longitude as a Parcelable, so it can be stored in a
 * Bundle.
 */
package ru.altavan.feature_main_screen.get_pb_sheet.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SollaTraArgument(
    val id: String,
    val lat: Double,
    val lng: Double
) : Parcelable
