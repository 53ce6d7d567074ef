package ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem
import modifier2.testId

/** The id UI tests find a view by (test tag, resource id). */
fun Modifier.automationId(id: String): Modifier = testId(id)

/** The shadow a badge casts, in the badge's shape, [elevation] high. */
fun Modifier.badgeShadow(elevation: Dp): Modifier = shadow(elevation, DesignSystem.shapes.badge)
