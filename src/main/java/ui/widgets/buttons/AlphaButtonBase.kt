/*
 * Draws a full-width rounded button whose colours follow the press state of its own interaction
 * source, with no ripple. Only DEFAULT is enabled. Any other state draws the label in
 * contentDisabled, and LOADING replaces the label column with a small spinner. InvertButton and
 * LightAlphaButton call it with their own colour sets.
 */
package ui.widgets.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * The translucent (alpha) button: its background and label change while pressed; taps are taken
 * only in DEFAULT, MUTED draws the disabled label and LOADING a spinner instead of the label.
 */
@Composable
internal fun AlphaButtonBase(
    modifier: Modifier,
    state: ButtonState2,
    text: String,
    subtext: String?,
    background: Color,
    backgroundPressed: Color,
    content: Color,
    contentDisabled: Color,
    contentPressed: Color,
    onClick: () -> Unit,
) {
    // The same source is passed to clickable below, so pressed reflects touches on this Box.
    // remember keeps the source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val enabled = state == ButtonState2.DEFAULT
    // Disabled is checked before pressed, so a non-DEFAULT button keeps contentDisabled even while
    // it is touched.
    val textColor = when {
        !enabled -> contentDisabled
        pressed -> contentPressed
        else -> content
    }
    val shape = RoundedCornerShape(16.dp)
    // The clip comes before the background, so the fill follows the 16 dp corners. The padding
    // comes after clickable, so the padded area takes taps too.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clip(shape)
            .background(if (pressed) backgroundPressed else background, shape)
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (state == ButtonState2.LOADING) {
            // The spinner is drawn in content, not textColor, so it does not take the disabled
            // colour even though LOADING is not enabled.
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = content, strokeWidth = 2.dp)
        } else {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = text, color = textColor, style = DesignSystem.typography.button)
                // A null or empty subtext leaves out the second line, which covers the
                // empty-string default that both wrappers pass.
                if (!subtext.isNullOrEmpty()) {
                    Text(text = subtext, color = textColor, style = DesignSystem.typography.caption)
                }
            }
        }
    }
}
