/*
 * Parcelable result of a soft update, recording whether it was cancelled.
 */
package ru.altavan.feature_update_api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SoftUpdateResult(
    val cancelled: Boolean
) : Parcelable
