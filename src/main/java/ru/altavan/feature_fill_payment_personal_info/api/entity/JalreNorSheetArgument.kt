/*
 * Parcelable argument carrying a country code, empty by default, and the chosen payment method
 * into the sheet.
 */
package ru.altavan.feature_fill_payment_personal_info.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JalreNorSheetArgument(
    val countryCode: String = "",
    val paymentMethod: FillPersonalInfoPaymentMethod,
) : Parcelable
