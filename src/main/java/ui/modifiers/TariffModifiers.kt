package ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem

/** The shadow a badge casts, in the badge's shape, [elevation] high. */
fun Modifier.badgeShadow(elevation: Dp): Modifier = shadow(elevation, DesignSystem.shapes.badge)
