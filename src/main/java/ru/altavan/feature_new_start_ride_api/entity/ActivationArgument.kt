/*
 * Parcelable value that carries a transport id, start type, tariff id and two flags together
 * through a Bundle; every field is required.
 */
package ru.altavan.feature_new_start_ride_api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.feature_new_start_ride.api.entity.StartType

@Parcelize
data class ActivationArgument(
    val transportId: String,
    val startType: StartType,
    val isBike: Boolean,
    val isFromQr: Boolean,
    val tariffId: String
) : Parcelable
