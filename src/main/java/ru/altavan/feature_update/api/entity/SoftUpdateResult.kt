/*
 * Parcelable holder of one cancelled flag, so it can travel in a Bundle.
 */
package ru.altavan.feature_update.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SoftUpdateResult(val cancelled: Boolean) : Parcelable
