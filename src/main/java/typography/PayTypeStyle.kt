package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.config.DesignSystem

/**
 * The text style of a payment row's title (receipts, payment types) in the given colour.
 */
@Composable
fun payTypeStyle(color: Color): TextStyle = DesignSystem.typography.subtitle1.copy(color = color)
