/*
 * Two deprecated skeleton placeholders: a box of fixed width and height in dp, or a full-width box
 * of a given height. Both are painted by skeletonBackground.
 */
package theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import skeleton.skeletonBackground

@Deprecated(
    "use new BaseSkeleton",
    ReplaceWith(
        "BaseSkeleton(isVisible =, size =, shape =)",
        "theme.widgets.BaseSkeleton"
    )
)
@Composable
fun BaseSkeleton(width: Int, height: Int)
{
    Box(modifier = Modifier
        .width(width.dp)
        .height(height.dp)
        .skeletonBackground(),
    )
}

@Deprecated(
    "use new BaseSkeleton",
    ReplaceWith(
        "BaseSkeleton(isVisible =, height =, shape =)",
        "theme.widgets.BaseSkeleton"
    )
)
@Composable
fun BaseSkeleton(height: Int)
{
    // The Int height is read as dp, so BaseSkeleton(48) gives a full-width strip 48 dp tall.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(height.dp)
        .skeletonBackground()
    )
}
