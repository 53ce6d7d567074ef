package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer

/**
 * Covers the element with the given colour in the given shape and a shimmer running over it.
 */
@Composable
fun Modifier.shimmer(shape: Shape, color: Color): Modifier = placeholder(
    visible = true,
    color = color,
    shape = shape,
    highlight = PlaceholderHighlight.shimmer(),
)
