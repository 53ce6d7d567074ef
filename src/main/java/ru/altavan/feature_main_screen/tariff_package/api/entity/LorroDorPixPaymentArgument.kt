/*
 * Parcelable PIX payment argument: city, vendor, minute pass identifier, minute count and the
 * PixType provider variant.
 */
package ru.altavan.feature_main_screen.tariff_package.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LorroDorPixPaymentArgument(
    val cityId: String,
    val pixType: PixType,
    val minutePassId: String,
    val vendorId: String,
    val minutes: Int,
) : Parcelable
