package app.ui.appbar

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/** An icon drawn in the given colour. */
@Composable
fun appIcon(painter: Painter, contentDescription: String?, color: Color) =
    Icon(painter = painter, contentDescription = contentDescription, tint = color)
