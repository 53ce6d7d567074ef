/*
 * Parcelable result telling the caller whether to show the rent-end screen.
 */
package ru.altavan.feature_rent_end.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RentEndDialogResult(
    val isShowRentEnd: Boolean,
) : Parcelable
