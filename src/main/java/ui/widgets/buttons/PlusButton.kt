/*
 * Draws a plus-styled button by handing its text, subtext, state and click handler to the shared
 * ButtonContent.render along with plus palette colors.
 */
package ui.widgets.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
fun PlusButton(
    modifier: Modifier = Modifier,
    text: String,
    state: ButtonState2,
    subText: String? = "",
    onClick: () -> Unit = {},
) {
    // Only the container and content colors are plus-specific; the border and disabled colors are
    // taken from the primary button palette.
    ButtonContent.render(
        modifier = modifier,
        state = state,
        text = text,
        subText = subText,
        containerColor = DesignSystem.colors.buttons.plus.container,
        contentColor = DesignSystem.colors.buttons.plus.content,
        borderColor = DesignSystem.colors.buttons.primary.border,
        disabledColor = DesignSystem.colors.buttons.primary.disabledContent,
        disabledBorderColor = DesignSystem.colors.buttons.primary.border,
        onClick = onClick,
    )
}
