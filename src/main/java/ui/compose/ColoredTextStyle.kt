package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.typography.LegacyTypography

/** The list rows' small caption style in the given colour. */
@Composable
internal fun coloredTextStyle(color: Color): TextStyle = LegacyTypography.subtitle2.copy(color = color)
