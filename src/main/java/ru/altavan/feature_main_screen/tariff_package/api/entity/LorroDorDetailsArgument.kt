/*
 * Parcelable argument pairing rate and transport identifiers with a LorroDorMyView, which
 * @Parcelize requires to be parcelable too.
 */
package ru.altavan.feature_main_screen.tariff_package.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.base_tariffs.api.entity.LorroDorMyView

@Parcelize
data class LorroDorDetailsArgument(
    val rateId: String,
    val transportId: String,
    val currentPackage: LorroDorMyView
) : Parcelable
