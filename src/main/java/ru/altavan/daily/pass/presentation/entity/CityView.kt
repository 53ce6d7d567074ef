/*
 * A parcelable city item holding display text and checked and blocked flags.
 */
package ru.altavan.daily.pass.presentation.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CityView(
    val id: String,
    val text: String,
    val isChecked: Boolean,
    val isBlocked: Boolean
) : Parcelable
