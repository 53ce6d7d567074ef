/*
 * Builds a full-screen vehicle camera screen in Compose. A CameraPreviewView hosted through
 * AndroidView fills the screen, and top and bottom gradients, a corner frame, a strip of taken
 * photos, a parking warning, a close button and the camera controls are layered over it.
 * Everything shown is read from VehiclePhotoState. Taps and camera start-up outcomes go back to
 * the caller as PhotoEvent values through one onEvent callback. The takePhoto extension on
 * ImageCapture is separate from the UI: it saves a JPEG into the app's files directory and reports
 * the path or an error message from a background thread.
 */
package vehicle.photo.view

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OnImageSavedCallback
import androidx.camera.core.ImageCapture.OutputFileOptions
import androidx.camera.core.ImageCapture.OutputFileResults
import androidx.camera.core.ImageCaptureException
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.config.DesignSystem
import app.resources2.DrawableIds
import modifier2.testId
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoEvent
import app.vehiclephoto.VehiclePhotoState
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * One shared thread for every capture callback, created on the first takePhoto call. onImageSaved
 * and onError run on this thread, not on the main thread.
 */
private val photoCallbackExecutor by lazy { Executors.newSingleThreadExecutor() }

/**
 * Height of both the top and the bottom gradient strip.
 */
private val gradientHeight = 179.dp

/**
 * Fixed height of the box that holds the photo strip and the parking warning, which overlap inside
 * it.
 */
private val controlBarHeight: Dp = 121.dp

/**
 * Black stops whose alpha byte rises from fully transparent to fully opaque over 15 steps. Both
 * gradients also apply background alpha 0.3, so the darkest edge draws at about 30% black.
 */
private val gradientColors = listOf(
    Color(0x00000000),
    Color(0x04000000),
    Color(0x0E000000),
    Color(0x1E000000),
    Color(0x33000000),
    Color(0x4A000000),
    Color(0x64000000),
    Color(0x80000000),
    Color(0x9B000000),
    Color(0xB5000000),
    Color(0xCC000000),
    Color(0xE1000000),
    Color(0xF1000000),
    Color(0xFB000000),
    Color(0xFF000000)
)

@Composable
private fun TopSideGradient(boxScope: BoxScope) {
    // Starting at infinite y and ending at 0 puts the opaque end of the ramp at the top edge.
    // Compose resolves an infinite coordinate to the drawing area's size, so the ramp spans the
    // full gradientHeight.
    val brush = Brush.linearGradient(
        colors = gradientColors,
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(0f, 0f)
    )
    // align is only available inside BoxScope, so the caller passes its own scope in and the strip
    // can be pinned to the parent's top.
    with(boxScope) {
        Box(
            modifier = Modifier
                .background(brush = brush, alpha = 0.3f)
                .height(gradientHeight)
                .fillMaxWidth()
                .align(Alignment.TopCenter)
        )
    }
}

@Composable
private fun BottomSideGradient(boxScope: BoxScope) {
    // Runs the same ramp top to bottom, so the opaque end sits on the screen's bottom edge.
    val brush = Brush.linearGradient(
        colors = gradientColors,
        start = Offset(0f, 0f),
        end = Offset(0f, Float.POSITIVE_INFINITY)
    )
    with(boxScope) {
        Box(
            modifier = Modifier
                .background(brush = brush, alpha = 0.3f)
                .height(gradientHeight)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        )
    }
}

/**
 * This is a ColumnScope extension so that weight(1f) can give the frame the column height left
 * after the control box and the controls.
 */
@Composable
private fun ColumnScope.PhotoFrame() {
    // RTL/LTR mode
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
        // Start and End alignment and padding move a corner to the other side in RTL but do not
        // flip its artwork. mirrorIfRtl flips the drawable so it still faces into the frame.
        FrameCorner(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(
                    start = DesignSystem.dimensions.spacing.small,
                    top = DesignSystem.dimensions.spacing.extraLarge
                )
                .mirrorIfRtl(isRtl),
            drawableRes = DrawableIds.frameCornerTopStart
        )
        FrameCorner(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = DesignSystem.dimensions.spacing.extraLarge,
                    end = DesignSystem.dimensions.spacing.small
                )
                .mirrorIfRtl(isRtl),
            drawableRes = DrawableIds.frameCornerTopEnd
        )
        FrameCorner(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(
                    start = DesignSystem.dimensions.spacing.small,
                    bottom = DesignSystem.dimensions.spacing.extraLarge
                )
                .mirrorIfRtl(isRtl),
            drawableRes = DrawableIds.frameCornerBottomStart
        )
        FrameCorner(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = DesignSystem.dimensions.spacing.small,
                    bottom = DesignSystem.dimensions.spacing.extraLarge
                )
                .mirrorIfRtl(isRtl),
            drawableRes = DrawableIds.frameCornerBottomEnd
        )
    }
}

/**
 * Each photo is shown from the Bitmap in its pair. The key is the whole pair, so two equal pairs
 * in the list would give duplicate keys, which LazyRow rejects.
 */
@Composable
private fun PhotoGallery(
    listState: LazyListState,
    photos: List<Pair<String, Bitmap>>,
    onEvent: (PhotoEvent) -> Unit
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(bottom = DesignSystem.dimensions.spacing.medium),
        state = listState,
        contentPadding = PaddingValues(start = DesignSystem.dimensions.spacing.small)
    ) {
        // animateItem animates insertion, removal and moves by key. The delete event carries the
        // Bitmap, not the String, so its receiver has to match photos by bitmap.
        items(
            items = photos,
            key = { item -> item },
            itemContent = { photo ->
                PhotoView(
                    modifier = Modifier.animateItem().testId("RentEndVehicleCapturePhotoItem"),
                    description = "VehicleCaptureDeletePhotoItemButton",
                    bitmap = photo.second,
                    onDeleteClick = { onEvent(PhotoEvent.OnDeleteClicked(photo.second)) })
            }
        )
    }
}

/**
 * Custom camera view
 * @param imageCapture use case to capture an image
 * @param onEvent callback
 */
@Composable
fun VehiclePhotoCaptureView(
    state: VehiclePhotoState,
    imageCapture: ImageCapture,
    listState: LazyListState,
    onEvent: (PhotoEvent) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize().testId("VehiclePhotoCaptureView")) {
        // The factory runs once, when the view first enters composition. There is no update block,
        // so a later imageCapture or onEvent passed to this function does not reach the existing
        // view's use case or listeners.
        AndroidView(
            factory = { ctx -> createCameraView(imageCapture, onEvent, ctx) },
            modifier = Modifier.fillMaxSize()
        )

        // Children of a Box draw in declaration order, so the gradients sit over the preview and
        // under the controls declared after them.
        TopSideGradient(boxScope = this)

        BottomSideGradient(boxScope = this)

        // The close button sits outside the Column that has systemBarsPadding, so it gets its
        // distance from the top edge from its own topOffset padding.
        CloseButton(modifier = Modifier.align(Alignment.TopStart), state = state, onEvent = onEvent)

        // Layout
        Column(modifier = Modifier.systemBarsPadding().fillMaxSize()) {
            PhotoFrame()

            // The warning shows only while no photos exist. Once the first photo is taken, the
            // strip replaces the warning in this shared box.
            Box(modifier = Modifier.height(height = controlBarHeight)) {
                // Gallery
                if (state.takenImagesBitmaps.isNotEmpty()) {
                    PhotoGallery(
                        listState = listState,
                        photos = state.takenImagesBitmaps,
                        onEvent = onEvent,
                    )
                }
                // Parking warning
                ParkingWarning(
                    text = state.parkingWarningText,
                    visible = !state.parkingWarningText.isNullOrEmpty() && state.takenImagesBitmaps.isEmpty()
                )
            }

            // Each control maps to a fixed PhotoEvent; the shutter, flash and done actions
            // themselves are handled by whoever receives the events.
            CameraControls(
                isDoneButtonVisible = state.isDoneButtonVisible,
                isShootButtonActive = state.isShootButtonActive,
                isFlashing = state.isFlashing,
                onDoneClicked = { onEvent(PhotoEvent.OnDoneClicked) },
                onFlashClicked = { onEvent(PhotoEvent.OnFlashClicked) },
                onShootClicked = { onEvent(PhotoEvent.OnShootClicked) }
            )
        }
    }
}

/**
 * Attaches the capture use case to the preview view and turns its start-up success and error
 * callbacks into PhotoEvents. The error listener's argument is forwarded unchanged.
 */
private fun createCameraView(
    imageCapture: ImageCapture,
    onEvent: (PhotoEvent) -> Unit,
    ctx: Context
): CameraPreviewView {
    return CameraPreviewView(ctx).apply {
        addUseCase(imageCapture)
        setInitCameraSuccessListener {
            onEvent(PhotoEvent.OnCameraInitSuccess)
        }
        setInitCameraErrorListener {
            onEvent(PhotoEvent.OnCameraInitError(it))
        }
    }
}

/**
 * A scaleX of -1 flips the content horizontally around its centre. In LTR, chaining with the empty
 * Modifier leaves the receiver as it was.
 */
private fun Modifier.mirrorIfRtl(isRtl: Boolean): Modifier {
    return this.then(if (isRtl) Modifier.scale(scaleX = -1f, scaleY = 1f) else Modifier)
}

/**
 * Take a photo and save file
 * @param context to get path to save
 */
fun ImageCapture.takePhoto(
    context: Context,
    onImageSaved: (String) -> Unit,
    onError: (String?) -> Unit
) {
    // Names have millisecond resolution, so shots taken within the same second get distinct
    // files.
    val photoName = SimpleDateFormat(
        "yyyyMMdd_HHmmss_SSS",
        Locale.getDefault()
    ).format(Date()) + ".jpg"

    // The name refers to the target file itself, not a directory. It lives in the app's private
    // files directory.
    val outputDir = File(context.filesDir, photoName)

    // Options built from a File alone write the JPEG directly to that file.
    val outputOptions = OutputFileOptions.Builder(outputDir).build()

    // takePicture returns at once. Exactly one of the two callbacks below fires later, on
    // photoCallbackExecutor.
    this.takePicture(
        outputOptions,
        photoCallbackExecutor,
        object : OnImageSavedCallback {
            override fun onImageSaved(output: OutputFileResults) {
                // Reports the path fixed before capture rather than reading anything from output.
                onImageSaved.invoke(outputDir.absolutePath)
            }

            override fun onError(ex: ImageCaptureException) {
                // Prefers the localized message and falls back to the plain one. Both can be null,
                // which is why onError takes a nullable String.
                onError.invoke(ex.localizedMessage ?: ex.message)
            }
        }
    )
}

@Composable
private fun CloseButton(modifier: Modifier = Modifier, state: VehiclePhotoState, onEvent: (PhotoEvent) -> Unit) {
    // When isCloseButtonShown is false nothing is composed, so no space is reserved in the parent
    // Box.
    if (state.isCloseButtonShown) {
        IconButton(
            onClick = { onEvent(PhotoEvent.OnCloseButtonClicked) },
            modifier = modifier
                .padding(
                    start = DesignSystem.dimensions.spacing.large,
                    top = DesignSystem.dimensions.sizes.topOffset,
                    end = DesignSystem.dimensions.spacing.large
                )
                .size(DesignSystem.dimensions.sizes.iconButton)
                .testId("RentEndVehicleCaptureCloseButton")
        )
        {
            Icon(
                painter = painterResource(DesignSystem.icons.close),
                contentDescription = null,
            )
        }
    }
}


/**
 * All three layers get the same caller modifier, so they land in the same aligned, padded spot of
 * the parent Box. The two shadow copies are declared first, so the untinted image draws on top of
 * them.
 */
@Composable
private fun FrameCorner(modifier: Modifier, drawableRes: Int) {
    // Two blurred, faded copies of the corner serve as its shadow
    Icon(
        painter = painterResource(drawableRes),
        contentDescription = null,
        modifier = modifier
            .offset(y = 2.dp)
            .blur(3.dp)
            .alpha(0.15f),
        tint = DesignSystem.colors.background.dark
    )
    // This lighter layer sits 1dp lower with a smaller blur than the 2dp one above it, giving a
    // shadow that tightens near the shape.
    Icon(
        painter = painterResource(drawableRes),
        contentDescription = null,
        modifier = modifier
            .offset(y = 1.dp)
            .blur(2.dp)
            .alpha(0.1f),
        tint = DesignSystem.colors.background.dark
    )
    // The image is drawn last with no tint, so the drawable's own colours show over the dark
    // shadows.
    Image(
        painter = painterResource(drawableRes),
        contentDescription = null,
        modifier = modifier
    )
}

/**
 * Fills the control box and pins the pill to its bottom. A null text is shown as an empty string.
 */
@Composable
private fun ParkingWarning(text: String?, visible: Boolean) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(ANIMATION_DURATION)),
        exit = fadeOut(tween(ANIMATION_DURATION))
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = DesignSystem.dimensions.spacing.small)
        ) {
            // The 0.7 alpha applies only to the dark rounded background, not to the icon or the
            // text.
            Row(
                modifier = Modifier
                    .background(
                        brush = SolidColor(DesignSystem.colors.background.dark),
                        shape = RoundedCornerShape(DesignSystem.dimensions.radius.medium),
                        alpha = 0.7f
                    )
                    .align(Alignment.BottomCenter)
            ) {
                Image(
                    painter = painterResource(DrawableIds.parkingWarningIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(
                            start = DesignSystem.dimensions.spacing.medium,
                            top = DesignSystem.dimensions.spacing.extraSmall,
                            end = 0.dp,
                            bottom = DesignSystem.dimensions.spacing.extraSmall
                        )
                )
                // fillMaxWidth inside the Row takes the width left after the icon. The message
                // wraps to at most four lines.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                        .padding(
                            horizontal = DesignSystem.dimensions.spacing.medium,
                            vertical = DesignSystem.dimensions.spacing.extraSmall
                        ),
                    text = text.orEmpty(),
                    color = DesignSystem.colors.text.light,
                    maxLines = 4,
                    style = DesignSystem.typography.body
                )
            }
        }
    }
}

/**
 * Fade-in and fade-out length in milliseconds, the unit tween expects.
 */
private const val ANIMATION_DURATION = 250
