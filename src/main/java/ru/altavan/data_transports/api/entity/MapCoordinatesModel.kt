package ru.altavan.data_transports.api.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import qe.c_2

/**
 * Unset values default to -1.0, which is still a valid coordinate.
 */
@Parcelize
data class MapCoordinatesModel(
    @c_2(value = "lat") var latitude: Double = -1.0,
    @c_2(value = "long") var longitude: Double = -1.0
) : Parcelable
