package skeleton

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.ui.topbar.BaseSkeleton
import app.ui.topbar.shimmerPlaceholder

/** The shimmering placeholder that the older skeletons draw behind their box. */
fun Modifier.skeletonBackground(): Modifier = shimmerPlaceholder()

/** A skeleton holding the place of one line of text of the given [width] while it loads. */
@Composable
fun SkeletonLine(width: Dp) = BaseSkeleton(size = DpSize(width, 24.dp))
