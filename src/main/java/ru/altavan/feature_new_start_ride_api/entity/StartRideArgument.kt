/*
 * Parcelable argument in which only rateId and transportId are required; the other three fields
 * have defaults.
 */
package ru.altavan.feature_new_start_ride_api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StartRideArgument(
    val rateId: String,
    val transportId: String,
    val isSolteTiaBought: Boolean = false,
    val isFromQr: Boolean = false,
    val referralCode: String = ""
) : Parcelable
