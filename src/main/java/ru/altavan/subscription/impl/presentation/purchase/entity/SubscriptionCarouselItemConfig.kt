/*
 * Bundles the Compose icon, border, background and price colour used to draw one subscription card
 * in the carousel.
 */
package ru.altavan.subscription.impl.presentation.purchase.entity

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

data class SubscriptionCarouselItemConfig(
    val icon: Painter,
    val borderStroke: BorderStroke,
    val background: Color,
    val priceColor: Color,
    val isDefaultSubscription: Boolean
)
