/*
 * Draws a fixed-height, rounded row made of an optional leading icon, an optional one-line label
 * and an optional trailing icon. Its colors come from DesignSystem and depend on the ButtonStyle,
 * the ButtonState and whether a press is in progress. A tap detector sets a remembered pressed
 * flag, which recomposes the row with the pressed background. Two private helpers turn the style,
 * state and flag into the background color and into one content color shared by the icons and the
 * label.
 */
package ui.widgets.buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
fun SmallButton(
    modifier: Modifier = Modifier,
    @DrawableRes leadingIcon: Int? = null,
    @DrawableRes trailingIcon: Int? = null,
    style: ButtonStyle = ButtonStyle.Secondary,
    state: ButtonState = ButtonState.Enabled,
    text: String,
    onClick: () -> Unit = {},
) {
    // This flag is set on every press, even when the button is disabled; a disabled button still
    // never shows its pressed color, because resolveBackgroundColor checks Disabled first.
    var isPressed by remember { mutableStateOf(false) }
    val backgroundColor = resolveBackgroundColor(isPressed, style, state)
    // The tap handler below outlives recompositions, so it reads the latest state and callback.
    val currentState by rememberUpdatedState(state)
    val currentOnClick by rememberUpdatedState(onClick)
    Row(
        modifier = modifier
            .height(DesignSystem.dimens.sizes.button)
            .background(backgroundColor, RoundedCornerShape(DesignSystem.dimens.radius.medium))
            .pointerInput(Unit) {
                // tryAwaitRelease returns both on release and on cancellation, so the flag is
                // always cleared; onTap runs only after a completed tap, and only while the latest
                // state is Enabled.
                detectTapGestures(
                    // Tracks the pressed state for the background color.
                    onPress = {
                        isPressed = true
                        tryAwaitRelease()
                        isPressed = false
                    },
                    onTap = {
                        if (currentState == ButtonState.Enabled) currentOnClick()
                    }
                )
            }
            .padding(horizontal = DesignSystem.dimens.spacing.medium, vertical = 7.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icons are tinted with the same content color as the label, so they follow the disabled
        // state; contentDescription is null, so the icons add no accessibility text.
        leadingIcon?.let {
            Image(
                painterResource(leadingIcon),
                contentDescription = null,
                Modifier.height(DesignSystem.dimens.sizes.icon),
                colorFilter = ColorFilter.tint(
                    resolveContentColor(state, style)
                )
            )
        }
        // An empty label adds no Text and therefore none of its small horizontal padding, which
        // leaves an icon-only button.
        if (text.isNotEmpty()) {
            Text(
                text,
                modifier = Modifier.padding(horizontal = DesignSystem.dimens.spacing.small),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystem.typography.body.copy(color = resolveContentColor(state, style))
            )
        }
        trailingIcon?.let {
            Image(
                painterResource(trailingIcon),
                contentDescription = null,
                Modifier.height(DesignSystem.dimens.sizes.icon),
                colorFilter = ColorFilter.tint(
                    resolveContentColor(state, style)
                )
            )
        }
    }
}

/**
 * Disabled takes priority over pressed, and pressed over the resting color. For example, Secondary
 * pressed while Disabled gives secondary.pressed, and Invert pressed while Enabled gives
 * invertPressed.
 */
private fun resolveBackgroundColor(isPressed: Boolean, type: ButtonStyle, state: ButtonState): Color {
    val color = DesignSystem.colors.buttons
    val backgroundChoice = when (type) {
        ButtonStyle.Primary -> Pair(color.primary.background, color.primary.pressed)
        ButtonStyle.Secondary -> Pair(color.secondary.background, color.secondary.pressed)
        ButtonStyle.Invert -> Pair(color.invert, color.invertPressed)
    }
    // Each style has its own disabled background: Primary keeps its normal background, Secondary
    // reuses its pressed color, and Invert borrows the secondary background.
    val disabledColor = when (type) {
        ButtonStyle.Primary -> color.primary.background
        ButtonStyle.Secondary -> color.secondary.pressed
        ButtonStyle.Invert -> color.secondary.background
    }
    return when {
        state == ButtonState.Disabled -> disabledColor
        isPressed -> backgroundChoice.second
        else -> backgroundChoice.first
    }
}

/**
 * Ignores the pressed flag, so the content color changes only with state; Invert shares the
 * Secondary content colors. The argument order is state then style, unlike resolveBackgroundColor.
 */
private fun resolveContentColor(state: ButtonState, type: ButtonStyle): Color {
    val color = DesignSystem.colors.buttons
    return when (type) {
        ButtonStyle.Primary ->
            if (state == ButtonState.Enabled) color.primary.content else color.primary.disabledContent
        ButtonStyle.Secondary, ButtonStyle.Invert ->
            if (state == ButtonState.Enabled) color.secondary.content else color.secondary.disabledContent
    }
}
