/*
 * Draws a full-width, 56 dp tall, flat rounded button whose content cross-fades between a text
 * label and a small progress indicator according to a ButtonState. The caller supplies the state
 * and all colours. The button is clickable only in DEFAULT. Because the disabled background equals
 * the container colour, a disabled or loading button keeps its fill and differs only by its label
 * colour or its spinner.
 */
package theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Deprecated("Использовать кнопки из пакета widgets")
@Composable
fun BaseButton(
    modifier: Modifier,
    state: ButtonState,
    text: String,
    containerColor: Color,
    contentColor: Color,
    disabledContentColor: Color,
    progressColor: Color,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .height(56.dp)
            .fillMaxWidth(),
        enabled = state == ButtonState.DEFAULT,
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        ),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
            disabledBackgroundColor = containerColor
        ),
    ) {
        // Crossfade is keyed on state, so going from DEFAULT to LOADING fades the label out while
        // the 24 dp spinner fades in. Each slot fills the button, so both layers stay centred
        // during the fade.
        Crossfade(
            targetState = state,
            modifier = Modifier.fillMaxSize(),
            label = "crossfade"
        ) { targetState ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Recomputed when targetState or the content colours change. Every state other than DEFAULT,
                // including LOADING, uses disabledContentColor.
                val textColor = remember(targetState, contentColor, disabledContentColor) {
                    when (targetState) {
                        ButtonState.DEFAULT -> contentColor
                        else -> disabledContentColor
                    }
                }
                // In LOADING only the indicator is drawn and the text is dropped, so textColor
                // goes unused there.
                if (targetState == ButtonState.LOADING) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = progressColor,
                        strokeWidth = 2.dp
                    )
                } else {
                    // Only the colour of the design-system button style is replaced; its other
                    // text settings are kept.
                    Text(
                        text = text,
                        style = DesignSystem.typography.buttonText.copy(color = textColor)
                    )
                }
            }
        }
    }
}
