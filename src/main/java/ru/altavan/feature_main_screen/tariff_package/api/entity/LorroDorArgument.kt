/*
 * Parcelable argument, storable in a Bundle. orderId is its only nullable field, and entryPoint
 * records the calling entry point.
 */
package ru.altavan.feature_main_screen.tariff_package.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LorroDorArgument(
    val rateId: String,
    val transportId: String,
    val vendorId: String,
    val isCacheEnabled: Boolean,
    val orderId: String?,
    val entryPoint: LorroDorEntryPoint,
    val cityId: String
) : Parcelable
