/*
 * Parcelable city row: id, label, and independent checked and blocked flags, storable in a Bundle.
 */
package ru.altavan.feature_daily_pass.impl.presentation.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CityView(
    val id: String,
    val text: String,
    val isChecked: Boolean,
    val isBlocked: Boolean
) : Parcelable
