/*
 * Parcelable result of the vehicle photo step: order ID, bike and NPS flags, optional transport
 * number.
 */
package ru.altavan.feature_vehicle_phot_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VehiclePhotoResult(
    val orderId: String,
    val isBike: Boolean,
    val npsFlag: Boolean,
    val transportNumber: String?
) : Parcelable
