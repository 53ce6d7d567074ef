/*
 * Draws a premium-styled button by passing its text, subtext, state and click handler to
 * ButtonContent.renderPremium along with premium container and content colors.
 */
package ui.widgets.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
fun BrabeRoButton(
    modifier: Modifier = Modifier,
    text: String,
    state: ButtonState2,
    subText: String? = "",
    onClick: () -> Unit = {},
) {
    // Only the container and content colors come from the premium palette; border, disabled
    // content and disabled border reuse the primary button palette, so changing those primary
    // colors also changes this button.
    ButtonContent.renderPremium(
        modifier = modifier,
        state = state,
        text = text,
        subText = subText,
        containerColor = DesignSystem.colors.buttons.premium.container,
        contentColor = DesignSystem.colors.buttons.premium.content,
        borderColor = DesignSystem.colors.buttons.primary.border,
        disabledColor = DesignSystem.colors.buttons.primary.disabledContent,
        disabledBorderColor = DesignSystem.colors.buttons.primary.border,
        onClick = onClick,
    )
}
