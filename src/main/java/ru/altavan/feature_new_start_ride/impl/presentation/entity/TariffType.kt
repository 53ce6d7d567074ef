/*
 * Each tariff offered by the start-ride screens is one singleton subtype. It carries string
 * resource ids for its price and description texts, a background color and a fixed label string
 * for logging. Callers pick a subtype and read its fields; no behaviour lives here.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.entity

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.resources2.ResourceIds

sealed class TariffType(
    val afterRidePriceTextId: Int = 0,
    val startPriceTextId: Int,
    val inRidePriceTextId: Int,
    val descriptionTextId: Int,
    val backgroundColor: Color,
    val tariffLogName: String,
) {
    /**
     * tariffLogName holds literal text rather than a resource id, so the logged label does not
     * follow the app's locale.
     */
    data object Fixed : TariffType(
        startPriceTextId = ResourceIds.fixedStartPrice,
        inRidePriceTextId = ResourceIds.fixedInRidePrice,
        descriptionTextId = ResourceIds.fixedDescription,
        backgroundColor = DesignSystem.colors.background.primary,
        tariffLogName = "until the battery ran out",
    )

    data object Perminute : TariffType(
        startPriceTextId = ResourceIds.perminuteStartPrice,
        inRidePriceTextId = ResourceIds.perminuteInRidePrice,
        descriptionTextId = ResourceIds.perminuteDescription,
        backgroundColor = DesignSystem.colors.background.primary,
        tariffLogName = "per-minute",
    )

    data object HourlyFixed : TariffType(
        startPriceTextId = ResourceIds.hourlyFixedStartPrice,
        inRidePriceTextId = ResourceIds.hourlyFixedInRidePrice,
        descriptionTextId = ResourceIds.hourlyFixedDescription,
        backgroundColor = DesignSystem.colors.background.primary,
        tariffLogName = "1 hour",
    )

    data object MinutePackage : TariffType(
        afterRidePriceTextId = ResourceIds.minutePackageAfterRidePrice,
        startPriceTextId = ResourceIds.minutePackageStartPrice,
        inRidePriceTextId = ResourceIds.minutePackageInRidePrice,
        descriptionTextId = ResourceIds.minutePackageDescription,
        backgroundColor = DesignSystem.colors.background.primary,
        tariffLogName = "minute package",
    )
}
