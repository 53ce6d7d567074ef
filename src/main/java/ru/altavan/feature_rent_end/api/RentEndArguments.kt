/*
 * Parcelable arguments describing a finished rent, carried to the rent-end screen in a Bundle.
 */
package ru.altavan.feature_rent_end.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.base_transport.api.entity.TransportType

@Parcelize
data class RentEndArguments(
    val isTripFree: Boolean,
    val transportIdentifier: String,
    val transportType: TransportType,
    val rentEndType: RentEndType,
    val distance: String,
) : Parcelable
