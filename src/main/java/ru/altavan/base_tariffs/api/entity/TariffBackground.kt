/*
 * Holds a tariff background's plain and pressed colors, plus an optional Compose gradient brush.
 */
package ru.altavan.base_tariffs.api.entity

import androidx.compose.ui.graphics.Brush

data class TariffBackground(
    val pressedColor: Int,
    val color: Int,
    val gradientBrush: Brush? = null,
    val isGradientColor: Boolean = false,
)
