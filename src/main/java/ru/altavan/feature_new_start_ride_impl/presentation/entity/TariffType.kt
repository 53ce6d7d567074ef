/*
 * Sealed set of three tariffs, each a singleton pairing string resource ids for start price,
 * in-ride price and description with a background color id and a plain-text name.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import fq0.c_2
import fq0.f_2

/**
 * tariffLogName is a literal English string, not a resource id, so it stays the same whatever the
 * device locale.
 */
sealed class TariffType(
    @StringRes
    val startPriceTextId: Int,
    @StringRes
    val inRidePriceTextId: Int,
    @StringRes
    val descriptionTextId: Int,
    @ColorRes
    val backgroundColorResId: Int,
    val tariffLogName: String,
) {
    object Fixed : TariffType(
        startPriceTextId = f_2.s0,
        inRidePriceTextId = f_2.q0,
        descriptionTextId = f_2.m0,
        backgroundColorResId = c_2.b,
        tariffLogName = "until the battery ran out"
    )

    object Perminute : TariffType(
        startPriceTextId = f_2.G0,
        inRidePriceTextId = f_2.E0,
        descriptionTextId = f_2.D0,
        backgroundColorResId = c_2.i,
        tariffLogName = "per-minute"
    )

    object HourlyFixed : TariffType(
        startPriceTextId = f_2.p0,
        inRidePriceTextId = f_2.o0,
        descriptionTextId = f_2.n0,
        backgroundColorResId = c_2.p,
        tariffLogName = "1 hour"
    )
}
