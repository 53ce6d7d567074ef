/*
 * Draws a bottom sheet with rounded top corners: an optional image overlapping its top edge, a
 * strip of bottom content, then a column with an optional drag handle, the caller's content and a
 * trailing spacer. BottomSheetContainer is the public entry point; it fills in defaults and hands
 * every argument, by position, to the private BaseSheet. One ScrollState scrolls the column and
 * also feeds a derived Boolean that fades a close button in. The button's click handler reads that
 * same Boolean again. At the end the sheet passes a transparent color and a navigation bar color
 * to StatusBarEffect.
 */
package ui.sheet2

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ui.modifier.safeClickable
import modifier.sheetShadow
import modifier2.testId
import systembars.StatusBarEffect
import app.config.DesignSystem

/**
 * Used as the top padding of a full-width sheet that has no top image.
 */
val topSpacing: Dp = DesignSystem.sizes.spacing.medium
/**
 * Despite the name, this is only the corner radius of the sheet's top corners.
 */
val contentPadding: Dp = DesignSystem.sizes.corners.large

@Composable
private fun BaseSheet(
    text: String,
    backgroundColor: Brush,
    onCloseClick: () -> Unit,
    sheetHeight: Int = 0,
    isDraggable: Boolean,
    isCloseVisible: Boolean,
    isScrollable: Boolean,
    isVisible: Boolean,
    topImage: BottomSheetTopImage?,
    bottomContent: @Composable () -> Unit = {},
    shadowElevation: Color = DesignSystem.colors.background.sheet,
    contentBackground: Brush = backgroundColor,
    scrollingContent: @Composable ColumnScope.() -> Unit,
    isFullHeight: Boolean,
    isFullWidth: Boolean,
    scrimModifier: ScrollState,
) {
    val shape = RoundedCornerShape(topStart = contentPadding, topEnd = contentPadding)

    // With a top image the sheet starts at half of the image height
    val topPadding = if (!isFullWidth) {
        0.dp
    } else {
        topImage?.size?.height?.let { it / 2 } ?: topSpacing
    }

    val density = LocalDensity.current
    // The close button shows up once the content is scrolled more than 40dp
    val isVisibleState = remember {
        derivedStateOf { with(density) { scrimModifier.value.toDp() } > 40.dp }
    }

    Box {
        // The image has zIndex 1 and the content column has zIndex 0, so the image draws over the
        // padded top of the sheet.
        if (topImage != null) {
            Image(
                painter = painterResource(topImage.imageRes),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(1f)
                    .size(topImage.size)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
            )
        }

        val contentModifier = Modifier
            .zIndex(0f)
            .padding(top = topPadding)
            .fillMaxWidth()

        Column(
            modifier = if (isFullWidth) contentModifier.sheetShadow(shape).clip(shape) else contentModifier,
        ) {
            // The second background is drawn shifted down by the extra-small spacing. The closing
            // negative offset returns bottomContent to its place, so the fill reaches that far
            // below the box.
            Box(
                modifier = Modifier
                    .background(shadowElevation)
                    .offset(y = DesignSystem.sizes.spacing.extraSmall)
                    .background(shadowElevation)
                    .offset(y = -DesignSystem.sizes.spacing.extraSmall),
            ) {
                bottomContent()
            }

            val sheetModifier = Modifier.fillMaxWidth()
            val backgroundModifier = (if (isFullWidth) sheetModifier.clip(shape) else sheetModifier)
                .background(backgroundColor)

            // A positive sheetHeight drops the navigation bar padding and instead adds a spacer of
            // that height at the end. With the default empty text, the test id is just "Screen".
            Box(
                modifier = (if (sheetHeight <= 0) backgroundModifier.navigationBarsPadding() else backgroundModifier)
                    .testId(text + "Screen"),
            ) {
                var scrollModifier: Modifier = Modifier.fillMaxWidth()
                if (isVisible) {
                    scrollModifier = scrollModifier.fillMaxHeight()
                }
                // When isFullHeight is true, the column does not scroll. The ScrollState then
                // stays at 0 and the close button stays hidden, unless the caller scrolls the same
                // state elsewhere.
                if (!isFullHeight) {
                    scrollModifier = scrollModifier
                        .nestedScroll(rememberNestedScrollInteropConnection())
                        .verticalScroll(scrimModifier)
                }

                Column(modifier = scrollModifier) {
                    // isScrollable is used only by the drag handle.
                    if (isDraggable) {
                        BottomSheetDragger(
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(vertical = DesignSystem.sizes.spacing.small),
                            isScrollable,
                        )
                    }

                    scrollingContent()

                    // With sheetHeight at its default of 0, this spacer has zero height.
                    Spacer(
                        modifier = Modifier
                            .height(sheetHeight.dp)
                            .fillMaxWidth()
                            .background(contentBackground),
                    )
                }

                androidx.compose.animation.AnimatedVisibility(
                    visible = isShown(isVisibleState) && isCloseVisible,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(DesignSystem.sizes.spacing.medium),
                    enter = fadeIn(tween()),
                    exit = fadeOut(tween()),
                ) {
                    // The button appears only after scrolling past 40dp, and only when
                    // isCloseVisible is true.
                    drawCloseButton(onCloseClick, text, isVisibleState)
                }
            }
        }
    }

    StatusBarEffect(Color.Transparent, navigationBarColor = DesignSystem.colors.background.navigationBar)
}

/**
 * Calling this during composition subscribes the caller to the derived threshold state.
 */
private fun isShown(isVisible: State<Boolean>) = isVisible.value

@Composable
private fun drawCloseButton(closeBottomSheet: () -> Unit, text: String, isCloseVisible: State<Boolean>) {
    // Only closeBottomSheet is a key. The State object is read at click time, so the remembered
    // lambda always sees the current scroll threshold.
    val onClick = remember(closeBottomSheet) { { onCloseClicked(closeBottomSheet, isCloseVisible) } }
    Box(
        modifier = Modifier
            .size(DesignSystem.sizes.buttons.small)
            .clip(DesignSystem.shapes.circle)
            .background(DesignSystem.colors.controls.secondary.background)
            .safeClickable(onClick = onClick)
            .testId(text + "CloseButton"),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(DesignSystem.icons.common.regular.close),
            contentDescription = "close",
            modifier = Modifier.size(DesignSystem.sizes.spacing.large),
            colorFilter = ColorFilter.tint(DesignSystem.colors.controls.icon.primary),
        )
    }
}

/**
 * AnimatedVisibility keeps the button on screen while it fades out. This check ignores taps once
 * the scroll drops back below the threshold.
 */
private fun onCloseClicked(closeBottomSheet: () -> Unit, isCloseVisible: State<Boolean>) {
    if (isShown(isCloseVisible)) {
        closeBottomSheet()
    }
}

/**
 * The arguments are forwarded by position, so isWideSheet arrives as BaseSheet's isFullHeight; a
 * value of true turns off the column's own vertical scroll. The default ScrollState is remembered
 * at this call site. A caller that passes its own state can read the scroll position or share it.
 */
@Composable
fun BottomSheetContainer(
    text: String = "",
    onCloseClick: () -> Unit,
    sheetHeight: Int = 0,
    isDraggable: Boolean = true,
    isCloseVisible: Boolean = true,
    backgroundColor: Brush,
    isScrollable: Boolean = true,
    isVisible: Boolean = false,
    topImage: BottomSheetTopImage? = null,
    scrollingContent: @Composable ColumnScope.() -> Unit,
    bottomContent: @Composable () -> Unit = {},
    shadowElevation: Color = DesignSystem.colors.background.sheet,
    contentBackground: Brush = backgroundColor,
    isWideSheet: Boolean = false,
    isFullWidth: Boolean = true,
    scrimModifier: ScrollState = rememberScrollState(),
) {
    BaseSheet(
        text,
        backgroundColor,
        onCloseClick,
        sheetHeight,
        isDraggable,
        isCloseVisible,
        isScrollable,
        isVisible,
        topImage,
        bottomContent,
        shadowElevation,
        contentBackground,
        scrollingContent,
        isWideSheet,
        isFullWidth,
        scrimModifier,
    )
}
