package ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.resources2.DrawableIds
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import app.ui.topbar.shimmerPlaceholder

/**
 * Error falls back to the placeholder unless given. With a null url and a null placeholder nothing
 * is composed, so the modifier's size is not applied either.
 */
@Composable
fun NetworkImage(
    modifier: Modifier = Modifier,
    url: String?,
    placeholder: Painter? = painterResource(DrawableIds.image_placeholder),
    error: Painter? = placeholder,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center
) {
    // A null url never builds a request; the placeholder is drawn directly instead.
    if (url != null) {
        val req = ImageRequest.Builder(LocalContext.current).data(url).build()
        AsyncImage(
            model = req,
            contentDescription = null,
            modifier = modifier,
            placeholder = placeholder,
            error = error,
            alignment = alignment,
            contentScale = contentScale
        )
    } else if (placeholder != null) {
        Image(
            painter = placeholder,
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale
        )
    }
}

@Composable
fun NetworkImageWithSkeleton(
    modifier: Modifier = Modifier,
    url: String?,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center
) {
    // Starts false, so the shimmerPlaceholder appears only once onLoading fires. The success and error
    // callbacks both clear it, so a failed load shows the error image without an overlay.
    val loading = remember { mutableStateOf(false) }
    Box(modifier) {
        // Fills the outer Box so the image and the shimmerPlaceholder share the size set by the caller's
        // modifier.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(url).build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(DrawableIds.image_placeholder),
            error = painterResource(DrawableIds.image_placeholder),
            onLoading = { loading.value = true },
            onSuccess = { loading.value = false },
            onError = { loading.value = false },
            alignment = alignment,
            contentScale = contentScale
        )
        // Skeleton overlay shown while the image is loading
        if (loading.value) {
            // Declared after the image so it draws on top of it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shimmerPlaceholder()
            )
        }
    }
}
