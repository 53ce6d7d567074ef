package ru.altavan.feature_pb_rent_start.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the rent start screen opens with: the station and whether its code was scanned (false when
 * it was typed in by hand or opened from a link).
 */
@Parcelize
data class SollaTraArgument(
    val sollaTra: SollaTra,
    val isQrScanned: Boolean,
) : Parcelable
