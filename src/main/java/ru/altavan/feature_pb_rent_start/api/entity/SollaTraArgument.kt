package ru.altavan.feature_pb_rent_start.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What opens a power bank station's rent start: the station and whether its number was typed in
 * by hand rather than scanned or linked.
 */
@Parcelize
data class SollaTraArgument(
    val sollaTra: SollaTra,
    val isManual: Boolean
) : Parcelable
