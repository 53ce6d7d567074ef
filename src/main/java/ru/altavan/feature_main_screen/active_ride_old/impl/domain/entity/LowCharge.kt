/*
 * Bundles an icon value, a text value, background and text Compose colors, and the charge status
 * into one immutable value.
 */
package ru.altavan.feature_main_screen.active_ride_old.impl.domain.entity

import androidx.compose.ui.graphics.Color
import ru.altavan.data_ordering.api.entity.ChargeResponse

data class LowCharge(
    val icon: Int,
    val text: Int,
    val backgroundColor: Color,
    val textColor: Color,
    val chargeStatus: ChargeResponse.ChargeStatus,
)
