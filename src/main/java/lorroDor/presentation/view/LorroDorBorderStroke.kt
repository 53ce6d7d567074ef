/*
 * Picks a 2 dp border from a Boolean Transition's current state: the primary accent color when
 * true, the divider color when false; only the color changes.
 */
package lorroDor.presentation.view

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
fun getBorderStroke(
    transition: Transition<Boolean>
) = if (transition.currentState) {
    BorderStroke(
        2.dp, DesignSystem.colors.accent.primary
    )
} else {
    BorderStroke(
        2.dp, DesignSystem.colors.background.divider
    )
}
