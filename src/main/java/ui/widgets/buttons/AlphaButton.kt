/*
 * Draws an alpha-styled button by passing the caller's text, subtext, state and click handler to
 * AlphaButtonBase, along with the alpha button colors from DesignSystem.
 */
package ui.widgets.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
fun AlphaButton(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = "",
    style: ButtonState2 = ButtonState2.DEFAULT,
    onClick: () -> Unit = {},
) {
    val colors = DesignSystem.colors.buttons.alpha
    // contentPressed gets the same color as content, so pressing changes only the background and
    // not the text.
    AlphaButtonBase(
        modifier = modifier,
        state = style,
        text = text,
        subtext = subText,
        background = colors.background,
        backgroundPressed = colors.pressed,
        content = colors.content,
        contentDisabled = colors.disabledContent,
        contentPressed = colors.content,
        onClick = onClick,
    )
}
