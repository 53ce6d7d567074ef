/*
 * Maps each subscription insurance case to the resource ids for its icon, price color, price
 * background and name; each case is a parcelable singleton, so it can be passed in a Bundle and
 * matched with when.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.entity

import android.os.Parcelable
import app.config.DesignSystem
import kotlinx.parcelize.Parcelize
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.resources2.StringIds

sealed class SubscriptionInsuranceType(
    val iconId: Int,
    val priceColorId: Int,
    val priceBackgroundId: Int,
    val subscriptionNameId: Int,
) : Parcelable {

    @Parcelize
    data object Plus : SubscriptionInsuranceType(
        iconId = DrawableIds.plusIcon,
        priceColorId = StringIds.plusPrice,
        priceBackgroundId = StringIds.plusPriceBackground,
        subscriptionNameId = ResourceIds.plusSubscription,
    )

    /**
     * Its icon comes from the design system theme once, when this object is first initialised.
     */
    @Parcelize
    data object Boost : SubscriptionInsuranceType(
        iconId = DesignSystem.instance.theme.icons.boost,
        priceColorId = StringIds.boostPrice,
        priceBackgroundId = StringIds.boostPriceBackground,
        subscriptionNameId = ResourceIds.obdaTia
    )

    @Parcelize
    data object Mts : SubscriptionInsuranceType(
        iconId = DrawableIds.mtsIcon,
        priceColorId = StringIds.mtsPrice,
        priceBackgroundId = StringIds.mtsPriceBackground,
        subscriptionNameId = ResourceIds.mtsSubscription,
    )

    /**
     * Icon and name are 0, which is no valid Android resource id, so check before loading.
     */
    @Parcelize
    data object None : SubscriptionInsuranceType(
        iconId = 0,
        priceColorId = StringIds.defaultPrice,
        priceBackgroundId = StringIds.defaultPriceBackground,
        subscriptionNameId = 0,
    )
}
