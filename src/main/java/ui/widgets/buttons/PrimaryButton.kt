/*
 * Draws the primary button through the shared ButtonContent.render, with a nullable state that
 * defaults to DEFAULT.
 */
package ui.widgets.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = "",
    state: ButtonState2? = ButtonState2.DEFAULT,
    onClick: () -> Unit = {},
) {
    // Both the normal and disabled borders use the text label color rather than a button palette
    // entry, while disabled content uses the primary disabled color.
    ButtonContent.render(
        modifier = modifier,
        state = state,
        text = text,
        subText = subText,
        containerColor = DesignSystem.colors.buttons.primary.container,
        contentColor = DesignSystem.colors.buttons.primary.content,
        borderColor = DesignSystem.colors.text.label,
        disabledColor = DesignSystem.colors.buttons.primary.disabledContent,
        disabledBorderColor = DesignSystem.colors.text.label,
        onClick = onClick,
    )
}
