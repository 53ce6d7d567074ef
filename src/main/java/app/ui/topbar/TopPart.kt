/*
 * Defines the interchangeable pieces of content that can sit at the top of a screen; a caller
 * holds one TopPart value and calls Content() to draw it. Processing hands its state to
 * ProcessingLoader, while NetworkImage and Image share the same sizing rules built from ImageShape
 * and ImageSize. NetworkImage adds a delayed, fading shimmer placeholder around a Coil request,
 * and CustomIcon draws a tinted icon inside a shaped background.
 */
package app.ui.topbar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.delay

sealed interface TopPart {
    @Composable
    fun Content()
    /**
     * Shape decides only the width: Square reuses the computed height as its width, and Rectangle
     * takes a width from ImageSize.
     */
    enum class ImageShape {
        Square, Rectangle
    }
    /**
     * Medium and Large read fixed design-system dimensions; Fill derives both sides from the
     * current screen width.
     */
    enum class ImageSize {
        Medium, Large, Fill
    }
    /**
     * Holds no layout of its own and draws whatever ProcessingLoader renders for the given state.
     */
    data class Processing(val state: ProcessingState) : TopPart {
        @Composable
        override fun Content() {
            ProcessingLoader(state)
        }
    }
    data class NetworkImage(
        val type: ImageShape,
        val size: ImageSize,
        val imageUrl: String
    ) : TopPart {
        @Composable
        override fun Content() {
            val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp.dp
            val imgHeight = when (size) {
                ImageSize.Medium -> DesignSystem.dimens.sizes.mediumHeight
                ImageSize.Large -> DesignSystem.dimens.sizes.largeHeight
                // Fill keeps a 16:9 frame, so a 360dp-wide screen gives 360 * 9 / 16 = 202.5dp of
                // height.
                ImageSize.Fill -> screenWidth * 9 / 16
            }
            val imgWidth = when (type) {
                ImageShape.Rectangle -> when (size) {
                    ImageSize.Medium -> DesignSystem.dimens.sizes.mediumWidth
                    ImageSize.Large -> DesignSystem.dimens.sizes.largeWidth
                    ImageSize.Fill -> screenWidth
                }
                // A Square Fill image on that 360dp screen is therefore 202.5dp by 202.5dp, not
                // full width.
                ImageShape.Square -> imgHeight
            }
            // Starts true and is set to false by both onSuccess and onError, so true means the
            // request has not finished yet.
            var isImageLoaded by remember { mutableStateOf(true) }
            var isVisible by remember { mutableStateOf(false) }
            // Fades the placeholder in from 0 to 1 over 200ms each time isVisible turns true.
            val alpha by animateFloatAsState(
                targetValue = if (isVisible) 1f else 0f,
                animationSpec = tween(200)
            )
            // The placeholder appears only if the request is still pending after 300 ms
            LaunchedEffect(isImageLoaded) {
                // Once the request finishes, the placeholder is hidden at once, with no wait.
                if (!isImageLoaded) {
                    isVisible = false
                    return@LaunchedEffect
                }
                delay(300)
                // The flag is read again after the wait, so a request that finished during those
                // 300ms never shows the placeholder.
                if (isImageLoaded) {
                    isVisible = true
                }
            }
            // The fading alpha is applied only while the placeholder is shown; otherwise the layer
            // is drawn fully opaque, so the loaded image is not faded.
            AsyncImage(
                modifier = Modifier
                    .padding(bottom = DesignSystem.dimens.spacing.bottomPadding)
                    .height(imgHeight)
                    .width(imgWidth)
                    .graphicsLayer { this.alpha = if (isVisible) alpha else 1f }
                    .shimmerPlaceholder(isVisible),
                model = ImageRequest.Builder(LocalContext.current).data(imageUrl).build(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                contentDescription = null,
                onSuccess = { isImageLoaded = false },
                onError = { isImageLoaded = false }
            )
        }
    }
    /**
     * Uses the same height and width rules as NetworkImage but draws a local drawable resource, so
     * there is no placeholder or load state.
     */
    data class Image(
        val type: ImageShape,
        val size: ImageSize,
        val imageId:Int
    ) : TopPart {
        @Composable
        override fun Content() {
            val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp.dp
            val imgHeight = when (size) {
                ImageSize.Medium -> DesignSystem.dimens.sizes.mediumHeight
                ImageSize.Large -> DesignSystem.dimens.sizes.largeHeight
                ImageSize.Fill -> screenWidth * 9 / 16
            }
            val imgWidth = when (type) {
                ImageShape.Rectangle -> when (size) {
                    ImageSize.Medium -> DesignSystem.dimens.sizes.mediumWidth
                    ImageSize.Large -> DesignSystem.dimens.sizes.largeWidth
                    ImageSize.Fill -> screenWidth
                }
                ImageShape.Square -> imgHeight
            }
            Image(
                modifier = Modifier
                    .padding(bottom = DesignSystem.dimens.spacing.bottomPadding)
                    .height(imgHeight)
                    .width(imgWidth),
                painter = painterResource(imageId),
                contentScale = ContentScale.Crop,
                contentDescription = "image",

            )
        }
    }
    /**
     * Icon and background colours fall back to the design system's primary content and background
     * surface colours.
     */
    data class CustomIcon(
        val iconId:Int,
        val iconColor:Color = DesignSystem.colors.content.primary,
        val backgroundColor: Color = DesignSystem.colors.surface.background
    ): TopPart {
        @Composable
        override fun Content() {
            // The first padding sits outside the shaped background; the second sits inside it,
            // leaving space between the container edge and the icon.
            Box(modifier = Modifier
                .padding(DesignSystem.dimens.spacing.bottomPadding)
                .background(backgroundColor, DesignSystem.shapes.iconContainer)
                .padding(DesignSystem.dimens.spacing.small), contentAlignment = Alignment.Center) {
                // The drawable is tinted with iconColor and kept at the iconMedium size, whatever
                // its own colours or dimensions are.
                Image(
                    painter = painterResource(iconId),
                    contentDescription = null,
                    Modifier.size(DesignSystem.dimens.sizes.iconMedium),
                    colorFilter = ColorFilter.tint(iconColor)
                )
            }
        }

    }
}
