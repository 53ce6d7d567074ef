/*
 * Draws the secondary button through the shared ButtonContent.render, taking every color from the
 * secondary button palette.
 */
package ui.widgets.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = "",
    state: ButtonState2? = ButtonState2.DEFAULT,
    onClick: () -> Unit = {},
) {
    // Unlike PlusButton and BrabeRoButton, its border and disabled colors are also
    // secondary-specific, so this button's look changes only when the secondary palette entries
    // change.
    ButtonContent.render(
        modifier = modifier,
        state = state,
        text = text,
        subText = subText,
        containerColor = DesignSystem.colors.buttons.secondary.container,
        contentColor = DesignSystem.colors.buttons.secondary.content,
        borderColor = DesignSystem.colors.buttons.secondary.border,
        disabledColor = DesignSystem.colors.buttons.secondary.disabledContent,
        disabledBorderColor = DesignSystem.colors.buttons.secondary.border,
        onClick = onClick,
    )
}
