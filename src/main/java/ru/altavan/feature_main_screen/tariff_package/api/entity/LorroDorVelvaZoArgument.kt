package ru.altavan.feature_main_screen.tariff_package.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Opens the VelvaZo (tariff offer) screen for one minute package.
 */
@Parcelize
data class LorroDorVelvaZoArgument(
    val packageId: String,
) : Parcelable
