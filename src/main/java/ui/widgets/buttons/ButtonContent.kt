/*
 * Both public entry points turn their fill into a Brush and hand everything to one private Draw.
 * This way the plain and premium buttons share one layout and one state rule. render fills with a
 * single colour. renderPremium fills with a horizontal gradient of the design system's premium
 * colours, with containerColor added as the last stop. Draw derives enabled from the state, picks
 * the label and border colours from it, and sends taps through safeClickable.
 */
package ui.widgets.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.modifier.safeClickable

/**
 * Draws the design-system buttons: a filled, bordered full-width button with its label and an
 * optional second line. Taps are taken only in DEFAULT (a null state counts as DEFAULT); MUTED
 * shows the disabled colours and LOADING a spinner instead of the label.
 */
internal object ButtonContent {

    /**
     * SolidColor wraps containerColor so that Draw takes the same Brush type as the gradient path.
     * A null state becomes DEFAULT here, so Draw never sees null.
     */
    @Composable
    fun render(
        modifier: Modifier,
        state: ButtonState2?,
        text: String,
        subText: String?,
        containerColor: Color,
        contentColor: Color,
        borderColor: Color,
        disabledColor: Color,
        disabledBorderColor: Color,
        onClick: () -> Unit,
    ) = Draw(
        modifier, state ?: ButtonState2.DEFAULT, text, subText, SolidColor(containerColor), contentColor,
        borderColor, disabledColor, disabledBorderColor, onClick,
    )

    /** The premium button: filled with the premium gradient, ending in containerColor. */
    @Composable
    fun renderPremium(
        modifier: Modifier,
        state: ButtonState2?,
        text: String,
        subText: String?,
        containerColor: Color,
        contentColor: Color,
        borderColor: Color,
        disabledColor: Color,
        disabledBorderColor: Color,
        onClick: () -> Unit,
    ) = Draw(
        modifier, state ?: ButtonState2.DEFAULT, text, subText,
        Brush.horizontalGradient(DesignSystem.colors.button.brabeRoPrimary.background + containerColor),
        contentColor, borderColor, disabledColor, disabledBorderColor, onClick,
    )

    /**
     * This is the shared body of both buttons. Only DEFAULT is enabled, and that one flag decides
     * the label colour, the border colour and whether taps are taken.
     */
    @Composable
    private fun Draw(
        modifier: Modifier,
        state: ButtonState2,
        text: String,
        subText: String?,
        container: Brush,
        contentColor: Color,
        borderColor: Color,
        disabledColor: Color,
        disabledBorderColor: Color,
        onClick: () -> Unit,
    ) {
        val enabled = state == ButtonState2.DEFAULT
        // There is no pressed colour here. Every non-DEFAULT state, LOADING included, draws the
        // label in disabledColor.
        val textColor = if (enabled) contentColor else disabledColor
        val shape = RoundedCornerShape(16.dp)
        // The background is drawn before the border, so the 1 dp border sits on top of the fill.
        // The clip, fill and border share one shape, so their corners match.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clip(shape)
                .background(container, shape)
                .border(1.dp, if (enabled) borderColor else disabledBorderColor, shape)
                .safeClickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (state == ButtonState2.LOADING) {
                // The spinner keeps contentColor even though LOADING is not enabled.
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = contentColor, strokeWidth = 2.dp)
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = text, color = textColor, style = DesignSystem.typography.button)
                    // A null or empty subText draws only the main label.
                    if (!subText.isNullOrEmpty()) {
                        Text(text = subText, color = textColor, style = DesignSystem.typography.caption)
                    }
                }
            }
        }
    }
}
