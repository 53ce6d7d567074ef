/*
 * Overload of AsyncImage that takes its image loader from the composition through LocalImageLoader
 * instead of as a parameter. It forwards every other argument by name to the AsyncImage overload
 * that accepts an imageLoader, so defaults such as ContentScale.Fit, center alignment and no color
 * filter apply the same way in both.
 */
package coil.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
) {

    // Read during composition, so the loader is whatever the nearest provider of LocalImageLoader
    // supplies at this point in the tree.
    val loader = LocalImageLoader.current

    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        imageLoader = loader,
        modifier = modifier,
        transform = transform,
        onState = onState,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    )
}
