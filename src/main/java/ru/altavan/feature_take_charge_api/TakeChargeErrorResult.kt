/*
 * Parcelable error result whose message may be null.
 */
package ru.altavan.feature_take_charge_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TakeChargeErrorResult(
    val message: String?,
) : Parcelable
