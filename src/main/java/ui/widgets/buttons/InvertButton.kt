/*
 * Holds two public alpha buttons, each a thin wrapper. Each picks a colour set from the design
 * system and passes it to AlphaButtonBase along with the caller's text, state and click. subText
 * defaults to an empty string, which AlphaButtonBase treats as no second line.
 */
package ui.widgets.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

/** The invert button: the light button for dark backgrounds, drawn as the alpha button with the invert colours. */
@Composable
fun InvertButton(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = "",
    state: ButtonState2 = ButtonState2.DEFAULT,
    onClick: () -> Unit = {},
) {
    val colors = DesignSystem.colors.button
    // The pressed label colour equals the resting one, so a press shows only as the background
    // change from invert to invertPressed.
    AlphaButtonBase(
        modifier = modifier,
        state = state,
        text = text,
        subtext = subText,
        background = colors.invert,
        backgroundPressed = colors.invertPressed,
        content = DesignSystem.colors.text.primary,
        contentDisabled = DesignSystem.colors.text.disabled,
        contentPressed = DesignSystem.colors.text.primary,
        onClick = onClick,
    )
}

/** The light alpha button: the alpha button on its light background. */
@Composable
fun LightAlphaButton(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = "",
    state: ButtonState2 = ButtonState2.DEFAULT,
    onClick: () -> Unit = {},
) {
    val colors = DesignSystem.colors.button.alpha
    // Here too the pressed and resting label colours are both foreground, so only the background
    // changes on press.
    AlphaButtonBase(
        modifier = modifier,
        state = state,
        text = text,
        subtext = subText,
        background = colors.light.background,
        backgroundPressed = colors.light.backgroundPressed,
        content = colors.foreground,
        contentDisabled = colors.foregroundMuted,
        contentPressed = colors.foreground,
        onClick = onClick,
    )
}
