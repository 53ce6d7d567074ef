package effects

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.config.DesignSystem
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer

/**
 * While visible, covers the element with the skeleton colour in the given shape and a shimmer.
 */
@Composable
fun Modifier.shimmer(visible: Boolean, shape: Shape): Modifier = placeholder(
    visible = visible,
    color = DesignSystem.colors.background.skeleton,
    shape = shape,
    highlight = PlaceholderHighlight.shimmer(),
)
