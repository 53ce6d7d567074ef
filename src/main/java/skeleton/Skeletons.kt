package skeleton

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.ui.topbar.BaseSkeleton

/** A full-width shimmering placeholder [height] high. */
@Composable
fun baseSkeleton(height: Dp) = BaseSkeleton(size = height)

/** A shimmering placeholder of [size]. */
@Composable
fun sizedSkeleton(size: DpSize) = BaseSkeleton(size = size)
