package ui.widgets.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The body the design-system buttons share: a full-width button with a label and an optional
 * second line. DEFAULT (also a null state) is clickable, MUTED is drawn in the disabled colours and
 * LOADING shows a progress indicator instead of the text; neither of those two takes taps.
 */
object ButtonContent {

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
    ) {
        val isEnabled = state == null || state == ButtonState2.DEFAULT
        Button(
            onClick = onClick,
            modifier = modifier.fillMaxWidth(),
            enabled = isEnabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = containerColor,
                disabledContentColor = disabledColor,
            ),
            border = BorderStroke(1.dp, if (isEnabled) borderColor else disabledBorderColor),
        ) {
            if (state == ButtonState2.LOADING) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = contentColor, strokeWidth = 2.dp)
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = text)
                    if (!subText.isNullOrEmpty()) Text(text = subText)
                }
            }
        }
    }
}
