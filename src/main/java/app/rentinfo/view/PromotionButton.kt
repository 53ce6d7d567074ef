/*
 * Renders a flat, full-width button in the premium accent colors and hands clicks to the caller's
 * onClick. The label and the icon are stacked in one Box, with the text centered across the full
 * width and the icon pinned to the trailing edge. The label's font size depends on the device's
 * screen width.
 */
package app.rentinfo.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * [PromotionButton] - full-width premium button with a centered label and a trailing icon.
 */
@Composable
internal fun PromotionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // Reading this CompositionLocal makes the composable recompose when the configuration changes,
    // for example on rotation, so the font choice below follows the current width.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // All four elevation states are zero, so the button stays flat when pressed, hovered or
    // focused. Because enabled is fixed to true, the button can never appear disabled.
    Button(
        modifier = modifier
            .height(DesignSystem.shapes.button.height)
            .fillMaxWidth(),
        onClick = onClick,
        enabled = true,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = DesignSystem.elevations.button.shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DesignSystem.colors.accent.premium.background
        ),
        contentPadding = PaddingValues(DesignSystem.shapes.button.contentPadding)
    ) {
        // Both children share the full width. This lets the label center on the whole button while
        // the icon aligns to the end on its own.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Padding both sides by the icon size keeps the centered label clear of the trailing
            // icon and keeps it balanced.
            Text(
                modifier = Modifier.padding(
                    horizontal = DesignSystem.shapes.button.iconSize,
                    vertical = 0.dp
                ),
                text = text,
                overflow = TextOverflow.Ellipsis,
                style = DesignSystem.typography.button.copy(
                    color = DesignSystem.colors.accent.premium.content,
                    // Wider screens (411dp and up) get the larger font size
                    fontSize = if (screenWidthDp >= 411) {
                        // For example, a screen width of 411dp lands here.
                        DesignSystem.typography.button.fontSize
                    } else {
                        // For example, a screen width of 360dp or 410dp falls back to the small
                        // size.
                        DesignSystem.typography.buttonSmall.fontSize
                    }
                )
            )
            // A null contentDescription makes accessibility services skip the icon, leaving the
            // label as the spoken text.
            Image(
                modifier = Modifier
                    .size(DesignSystem.shapes.button.iconSize)
                    .align(Alignment.CenterEnd),
                painter = painterResource(DesignSystem.spacing.icons.premium),
                contentDescription = null
            )
        }
    }
}
