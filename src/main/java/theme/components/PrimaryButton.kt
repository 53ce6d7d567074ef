/*
 * Passes the text, state and click handler straight to BaseButton, with colors taken from the
 * shared legacy palette. It is deprecated in favour of the buttons in another widgets package.
 */
package theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.design.palette.LegacyPalette

@Deprecated(message = "Использовать кнопки из пакета com.example.uikit.theme.widgets.buttons")
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    state: ButtonState,
    onClick: () -> Unit = {}
) {
    val palette = LegacyPalette.instance
    BaseButton(
        modifier = modifier,
        state = state,
        text = text,
        containerColor = if (state == ButtonState.MUTED) palette.secondaryGreen else palette.warningYellow,
        contentColor = palette.accentBlue,
        disabledContentColor = palette.accentBlue,
        progressColor = palette.accentBlue,
        onClick = onClick
    )
}
