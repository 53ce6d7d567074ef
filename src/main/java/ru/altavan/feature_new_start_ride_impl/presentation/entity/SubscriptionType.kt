/*
 * Sealed set of subscription variants with nullable icon and price color resource ids; unlike
 * SubscriptionInsuranceType it is not Parcelable and adds a Daily case.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import fq0.c_2
import fq0.d_2

sealed class SubscriptionType(
    @DrawableRes
    val iconId: Int? = null,
    @ColorRes
    val priceColorId: Int? = null,
) {
    object Daily : SubscriptionType(
        iconId = d_2.i,
        priceColorId = c_2.f,
    )
    object City : SubscriptionType(
        iconId = d_2.I,
        priceColorId = c_2.g,
    )
    object Plus : SubscriptionType(
        iconId = d_2.K,
        priceColorId = c_2.t,
    )
    object Mts : SubscriptionType(
        iconId = d_2.J,
        priceColorId = c_2.s,
    )
    /**
     * None passes no arguments, so both ids default to null rather than 0.
     */
    object None : SubscriptionType()
}
