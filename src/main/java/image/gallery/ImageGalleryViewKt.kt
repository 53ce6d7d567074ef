/*
 * Shows a full-screen gallery of network images, one per page of a HorizontalPager whose own
 * swiping is turned off. Each page is a zoomableImage that handles pinch, pan, double-tap zoom,
 * tap and vertical dismiss, and turns its own horizontal drags into animateScrollToPage calls on
 * the shared PagerState. Zoom targets are kept in plain state and copied into Animatables, which
 * drive graphicsLayer. Taps send ToggleUiEvent and back actions send BackEvent through onEvent.
 * The top and bottom bars fade in and out following state.isShowUi.
 */
package image.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemGesturesPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.NetworkImage
import kotlinx.coroutines.launch
import app.ui.modifier.appClickable
import resources.R

/**
 * Top bar with a semi-transparent background, a centered page counter and a back button that sends
 * BackEvent.
 */
@Composable
private fun showTopAppBar(page: Int, count: Int, onEvent: (ImageGalleryEvent) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary.copy(alpha = 0.7f))
            .statusBarsPadding()
            .height(DesignSystem.dimens.sizes.topBarHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // page is the pager's zero-based index, so it is shifted for display: page 0 of 5 passes 1
        // and 5 as the format arguments.
        Text(
            text = stringResource(R.string.image_gallery_counter, page + 1, count),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = DesignSystem.dimens.sizes.titlePadding),
            style = DesignSystem.typography.title,
            color = DesignSystem.colors.text.primary
        )
        Box(
            modifier = Modifier
                .padding(start = DesignSystem.dimens.spacing.large)
                .size(DesignSystem.dimens.sizes.iconSize)
                .align(Alignment.CenterStart)
                .appClickable { onEvent(ImageGalleryEvent.BackEvent) },
            contentAlignment = Alignment.Center
        ) {
            Image(painterResource(R.drawable.ic_back), contentDescription = null)
        }
    }
}

/**
 * One gallery page that zooms the image at imageUrls[index], limiting scale to between 1 and 2.5
 * and offset to the image's overflow, and that drives paging and dismissal while not zoomed.
 */
@Composable
private fun zoomableImage(
    pagerState: PagerState,
    imageUrls: List<String>,
    index: Int,
    onTap: () -> Unit,
    onDismiss: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // scale and zoomOffset hold the target values that the gestures update, and the Animatables
    // hold what graphicsLayer actually draws.
    val scale = remember { mutableFloatStateOf(1f) }
    val animatedScale = remember { Animatable(1f) }
    val animatedOffsetX = remember { Animatable(0f) }
    val animatedOffsetY = remember { Animatable(0f) }
    val zoomOffset = remember { mutableStateOf(Offset.Zero) }
    // Derived so that readers recompose only when the zoomed flag flips, not on every scale
    // change.
    val isZoomed = remember { derivedStateOf { scale.floatValue > 1f } }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Used as the key of the drag detectors so they restart whenever zoom turns on or off.
        // Those blocks check isZoomed only once when they start.
        val pagerLocked = isZoomed.value
        NetworkImage(
            url = imageUrls[index],
            modifier = Modifier
                // 1) 捏合缩放 / 平移
                .pointerInput(Unit) {
                    detectTransformGestures(panZoomLock = false) { _, pan, zoom, _ ->
                        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 2.5f)
                        // The scaled image extends past the box by (scale - 1) times its size,
                        // split evenly between the two sides. At width 1000 and scale 2.5, x may
                        // range over ±750.
                        val halfX = (scale.floatValue - 1f) * constraints.maxWidth / 2f
                        val halfY = (scale.floatValue - 1f) * constraints.maxHeight / 2f
                        val x = (zoomOffset.value.x + pan.x).coerceIn(-halfX, halfX)
                        val y = (zoomOffset.value.y + pan.y).coerceIn(-halfY, halfY)
                        zoomOffset.value = Offset(x, y)
                        // snapTo suspends, so it runs in a coroutine. Snapping rather than
                        // animating keeps the image moving with the fingers.
                        scope.launch {
                            animatedScale.snapTo(scale.floatValue)
                            animatedOffsetX.snapTo(zoomOffset.value.x)
                            animatedOffsetY.snapTo(zoomOffset.value.y)
                        }
                    }
                }
                // 2) 双击放大 / 缩小
                .pointerInput(Unit) {
                    // Half the size of this node, used both to center the tap and to limit the
                    // offset.
                    val halfW = size.width / 2f
                    val halfH = size.height / 2f
                    detectTapGestures(
                        onDoubleTap = { tap ->
                            if (scale.floatValue < 2.5f) {
                                scale.floatValue = 2.5f
                                // Shifts by the tap's distance from the center. With width 1000
                                // and tap.x 200, x becomes 500 - 200 = 300.
                                val x = (halfW - tap.x).coerceIn(-halfW, halfW)
                                val y = (halfH - tap.y).coerceIn(-halfH, halfH)
                                zoomOffset.value = Offset(x, y)
                                scope.launch {
                                    // Three child coroutines animate scale and both offsets
                                    // together instead of one after another.
                                    launch { animatedScale.animateTo(scale.floatValue) }
                                    launch { animatedOffsetX.animateTo(zoomOffset.value.x) }
                                    launch { animatedOffsetY.animateTo(zoomOffset.value.y) }
                                }
                            } else {
                                // Resetting both values sends the animations back to scale 1 and
                                // no offset.
                                zoomOffset.value = Offset.Zero
                                scale.floatValue = 1f
                                scope.launch {
                                    launch { animatedScale.animateTo(scale.floatValue) }
                                    launch { animatedOffsetX.animateTo(zoomOffset.value.x) }
                                    launch { animatedOffsetY.animateTo(zoomOffset.value.y) }
                                }
                            }
                        },
                        onTap = { onTap() }
                    )
                }
                .pointerInput(pagerLocked) {
                    // While zoomed no detector is installed, so horizontal drags only pan the
                    // image.
                    if (!isZoomed.value) {
                        // Allows at most one page change per drag. It is cleared at the start of
                        // each drag.
                        var pageChanged = false
                        detectHorizontalDragGestures(onDragStart = { pageChanged = false }) { _, dragAmount ->
                            if (pageChanged) return@detectHorizontalDragGestures
                            // A move of more than 10 px to the right in a single drag event goes
                            // to the previous page, and a move of more than 10 px to the left goes
                            // to the next page. Each direction is checked against the first or
                            // last index.
                            if (dragAmount > 10f && pagerState.currentPage > 0) {
                                pageChanged = true
                                scope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage - 1)
                                }
                            } else if (
                                dragAmount < -10f &&
                                pagerState.currentPage < imageUrls.size - 1
                            ) {
                                pageChanged = true
                                scope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                }
                            }
                        }
                    }
                }
                .pointerInput(pagerLocked) {
                    // As with paging, dismissal is available only while the image is not zoomed.
                    if (!isZoomed.value) {
                        // onDismiss fires when a single drag event moves down by more than 50 px,
                        // and it can fire again on later events of the same drag.
                        detectVerticalDragGestures { _, dragAmount ->
                            if (dragAmount > 50f) { onDismiss() }
                        }
                    }
                }
                .graphicsLayer(
                    scaleX = animatedScale.value,
                    scaleY = animatedScale.value,
                    translationX = animatedOffsetX.value,
                    translationY = animatedOffsetY.value
                )
                .fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Bottom bar that shows the image description centered at its top, with a fixed height of 62.dp.
 */
@Composable
private fun showBottomAppBar(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary.copy(alpha = 0.7f))
            .safeDrawingPadding()
            .height(62.dp)
    ) {
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = DesignSystem.dimens.spacing.medium)
                .safeDrawingPadding(),
            style = DesignSystem.typography.body,
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Wraps the bars in a fade. Both directions use tween(200, 200), which means 200 ms of fading
 * after a 200 ms delay.
 */
@Composable
private fun galleryAnimatedVisibility(
    modifier: Modifier = Modifier,
    visible: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(200, 200)),
        exit = fadeOut(animationSpec = tween(200, 200)),
        content = content
    )
}

/**
 * Entry composable. initialPage is used only when the pager state is first remembered.
 */
@Composable
fun imageGalleryView(
    state: ImageGalleryState,
    initialPage: Int, onEvent: (ImageGalleryEvent) -> Unit
) {
    // The page count lambda reads state.imgUrls.size, so it stays in step with the list passed to
    // each page.
    val pagerState = rememberPagerState(initialPage = initialPage) { state.imgUrls.size }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .systemGesturesPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // With userScrollEnabled off, swipes do not move the pager. Pages change only through the
        // drag detector in zoomableImage.
        HorizontalPager(pagerState, modifier = Modifier.fillMaxSize(), userScrollEnabled = false) { index ->
            zoomableImage(
                pagerState,
                state.imgUrls,
                index,
                onTap = { onEvent(ImageGalleryEvent.ToggleUiEvent) },
                onDismiss = { onEvent(ImageGalleryEvent.BackEvent) }
            )
        }
        // 顶部
        galleryAnimatedVisibility(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            visible = state.isShowUi,
        ) {
            // Reads the pager state directly, so the counter updates when a drag changes the page.
            showTopAppBar(pagerState.currentPage, pagerState.pageCount, onEvent)
        }
        // 底部
        galleryAnimatedVisibility(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            visible = state.isShowUi
        ) {
            showBottomAppBar(state.description)
        }
    }
}
