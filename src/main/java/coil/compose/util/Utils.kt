/*
 * Small helpers for image layout and loading: clamping sizes to layout constraints, building a
 * Coil request from any model, rounding sizes and mapping a ContentScale to a Coil Scale.
 */
package coil.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.request.ImageRequest
import coil.size.Scale
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * With unbounded height, maxHeight is Constraints.Infinity, so in practice only minHeight limits
 * the value.
 */
internal fun Constraints.coerceHeight(height: Float) = height.coerceIn(
    minHeight.toFloat(),
    maxHeight.toFloat()
)

internal fun Constraints.coerceWidth(width: Float) = width.coerceIn(
    minWidth.toFloat(),
    maxWidth.toFloat()
)

internal val zeroConstraints = Constraints.fixed(0, 0)

@Composable
internal fun requestOf(model: Any?): ImageRequest {
    // A ready ImageRequest passes through untouched so that its own settings are kept.
    if(model is ImageRequest) return model
    return ImageRequest.Builder(LocalContext.current).data(model).build()
}

internal fun Size.toIntSize(): IntSize {
    return IntSize(width.roundToInt(), height.roundToInt())
}

internal fun ContentScale.toScale(): Scale = when (this) {
    // Only Fit and Inside map to FIT; Crop, FillBounds, FillWidth, FillHeight and None all become
    // FILL.
    ContentScale.Fit, ContentScale.Inside -> Scale.FIT
    else -> Scale.FILL
}
