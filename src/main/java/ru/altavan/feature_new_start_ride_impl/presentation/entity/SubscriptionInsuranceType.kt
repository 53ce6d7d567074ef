/*
 * Parcelable sealed set of insurance subscription variants; each singleton holds icon, price
 * color, price background and name resource ids.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

import fq0.c_2
import fq0.d_2
import fq0.f_2

sealed class SubscriptionInsuranceType(
    @DrawableRes
    val iconId: Int,
    @ColorRes
    val priceColorId: Int,
    @ColorRes
    val priceBackgroundId: Int,
    @StringRes
    val subscriptionNameId: Int,
) : Parcelable {
    /**
     * None sets every id to 0, the Android null resource id, so it has nothing to load.
     */
    @Parcelize
    object None : SubscriptionInsuranceType(
        iconId = 0,
        priceColorId = 0,
        priceBackgroundId = 0,
        subscriptionNameId = 0,
    )

    /**
     * City, Plus and Mts reuse the icon and price color ids of the same-named SubscriptionType
     * objects.
     */
    @Parcelize
    object City : SubscriptionInsuranceType(
        iconId = d_2.I,
        priceColorId = c_2.g,
        priceBackgroundId = c_2.h,
        subscriptionNameId = f_2.p,
    )

    @Parcelize
    object Plus : SubscriptionInsuranceType(
        iconId = d_2.K,
        priceColorId = c_2.t,
        priceBackgroundId = c_2.u,
        subscriptionNameId = f_2.r,
    )

    @Parcelize
    object Mts : SubscriptionInsuranceType(
        iconId = d_2.J,
        priceColorId = c_2.s,
        priceBackgroundId = c_2.r,
        subscriptionNameId = f_2.q,
    )
}
