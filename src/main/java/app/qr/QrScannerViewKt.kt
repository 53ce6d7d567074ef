/*
 * Draws a full-screen QR scanner. qrScannerView emits a background layer (permission prompt,
 * camera preview, or a black placeholder in IDE previews) followed by a foreground column with a
 * prompt, a pulsing frame and a bottom bar. Every user action is sent out as a ScannerEvent
 * through the single onEvent callback. The only fields read from QrScannerState are the permission
 * flag and the flashing flag. The private helpers take plain values and lambdas and keep no state
 * except their animations.
 */
package app.qr

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.qrscanner.camera.CameraView as qrCameraPreview
import app.components.iconButton
import app.config.DesignSystem
import app.res.R
import qrscanner2.QrScannerState
import app.ui.modifier.appClickable
import modifier2.shadow
import modifier2.testId
import ru.altavan.app.offline.scanner.ScannerEvent

@Composable
private fun showToast(text: String) {
    // The prompt is drawn as a caption-styled Text on a rounded toast-coloured background, not as
    // a system toast, so it stays on screen for as long as it is composed.
    val typography = DesignSystem.typography
    Text(
        modifier = Modifier
            .background(
                colorResource(R.color.toast_background),
                DesignSystem.shapes.rounded.medium
            )
            .padding(DesignSystem.dimens.spacing.small)
            .testId("ToastPrompt"),
        text = text,
        style = typography.caption,
        color = DesignSystem.colors.palette.white )
}

@Composable
private fun animatedScannerImage() {
    // The infinite transition is remembered across recompositions and stops when this composable
    // leaves composition, so the pulse runs only while the frame is shown.
    val infiniteTransition = rememberInfiniteTransition("")
    // Pulses the scanner frame between full and slightly reduced size
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0.96f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Over one 2000 ms cycle the scale goes from 1 to 0.96 at 1000 ms and back to 1 at
                // 2000 ms. Because the cycle ends on its start value, RepeatMode.Restart loops
                // without a visible jump.
                durationMillis = 2000
                1f at 0 with LinearEasing
                0.96f at 1000 with LinearEasing
                1f at 2000 with LinearEasing
            },
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )

    Image(
        painter = painterResource(R.drawable.scanner_frame),
        contentDescription = null,
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth(0.6f)
            .graphicsLayer {
                // The scale is applied in the graphics layer, so the square (60% of the width,
                // aspect ratio 1) keeps its layout size and the pulse never shifts neighbouring
                // elements.
                scaleX = scale
                scaleY = scale
            }
            .aspectRatio(1f)
            .testId("ScannerBorder"),
    )
}

@Composable
private fun bottomBar(
    isFlashing: Boolean,
    onCloseClick: () -> Unit,
    onFlushClick: () -> Unit
) {

    // The target colour switches on isFlashing, and animateColorAsState fades between the two
    // colours instead of snapping when the flag changes.
    val backColor = if (isFlashing) colorResource(R.color.flashlight_active) else DesignSystem.colors.surface.secondary
    val flashlightBackground by animateColorAsState(backColor, label = "")
    Row(
        androidx.compose.ui.Modifier.padding(horizontal = DesignSystem.dimens.spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        iconButton(
            icon = DesignSystem.icons.common.regular.close,
            onClick = onCloseClick
        )
        // The weighted spacer takes all free width in the Row, pushing the close button to the
        // start and the flashlight button to the end.
        Spacer(androidx.compose.ui.Modifier.weight(1f))
        // Clipping comes before background, so the background gets the full rounding. Padding
        // comes after appClickable, so the 14 dp around the icon is part of the touch area.
        Image(
            modifier = androidx.compose.ui.Modifier
                .clip(DesignSystem.shapes.rounded.full)
                .shadow(DesignSystem.shapes.elevated)
                .background(flashlightBackground)
                .appClickable(onClick = onFlushClick)
                .padding(14.dp)
                .testId("QrFlashlightButton"),
            painter = painterResource(DesignSystem.icons.common.regular.flashlight),
            contentDescription = null,
        )
    }
}


@Composable
private fun permissionContent(
    navigateToSettings: () -> Unit,
) {

    // systemBarsPadding keeps the prompt clear of the status and navigation bars, while the
    // background still fills the whole screen.
    Column(
        androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(colorResource(R.color.permission_background))
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer and the matching one at the end have equal weight, so the title, description
        // and button block sits vertically centred.
        Spacer(Modifier.weight(1f))

        Text(
            text = stringResource(id = R.string.permission_title),
            modifier = Modifier
                .fillMaxWidth(),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )
        Spacer(Modifier.height(DesignSystem.dimens.spacing.small))
        Text(
            text = stringResource(id = R.string.permission_description),

            modifier = Modifier
                .fillMaxWidth(0.8f),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body
        )

        Spacer(Modifier.height(24.dp))

        // The settings control is a clickable Text rather than a Button: its height comes from
        // buttonHeight and its background is white at 20% alpha.
        Text(
            text = stringResource(id = R.string.open_settings),

            modifier = Modifier
                .height(DesignSystem.dimens.sizes.buttonHeight)
                .background(
                    DesignSystem.colors.palette.white.copy(alpha = 0.2f),
                    DesignSystem.shapes.rounded.small
                )
                .appClickable(onClick = navigateToSettings)
                .padding(
                    horizontal = DesignSystem.dimens.spacing.large,
                    vertical = DesignSystem.dimens.spacing.small
                )
                .testId("SettingsButton"),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.button
        )
        Spacer(Modifier.weight(1f))

    }
}

@Composable
fun qrScannerView(
    state: QrScannerState,
    onEvent: (ScannerEvent) -> Unit
) {

    // The context is read here because its packageName is sent with the settings event.
    val context = LocalContext.current
    Box(
        androidx.compose.ui.Modifier
            .fillMaxSize()
            .animateContentSize(),
        contentAlignment = Alignment.Center
    ) {

        // The check is written as != true, so a null (not yet known) permission also shows the
        // prompt rather than the camera.
        if (state.isCameraPermissionGranted != true) {
            permissionContent {
                onEvent(ScannerEvent.OnSettingsClicked(context.packageName))
            }
        } else {

            // LocalInspectionMode is true in IDE previews, where the camera cannot run, so a black
            // box stands in for it.
            if (LocalInspectionMode.current) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(DesignSystem.colors.palette.black)
                        .testId("BlackBox"))
            } else {
                // Each scan result is forwarded as OnQrCodeScanned with its scannedData, and the
                // current flashing flag is passed to the camera on every recomposition.
                qrCameraPreview(
                    { onEvent(ScannerEvent.OnQrCodeScanned(it.scannedData)) },
                    state.isFlashing
                )
            }
        }
    }

    // This Column is emitted after the Box as a sibling, not inside it, so the parent layout
    // decides how it is placed over the camera layer.
    Column(
        androidx.compose.ui.Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val title = stringResource(id = R.string.scan_prompt)
        Spacer(Modifier.height(DesignSystem.dimens.spacing.xLarge))
        showToast(title)

        Spacer(Modifier.height(DesignSystem.dimens.spacing.xxLarge))

        // The frame needs == true, matching the check above, so no frame is drawn while the
        // permission prompt is shown or the flag is null.
        if (state.isCameraPermissionGranted == true) {
            animatedScannerImage()
        }

        // The weighted spacer takes whatever height is left, pushing the bottom bar toward the
        // bottom edge.
        Spacer(Modifier.weight(1f))

        // The bottom bar is shown whether or not permission is granted, so close and flashlight
        // events can be sent from the permission screen too.
        bottomBar(
            state.isFlashing,
            onCloseClick = {
                onEvent(ScannerEvent.OnCloseClicked)
            },
            onFlushClick = {
                onEvent(ScannerEvent.OnFlushClicked)
            }
        )

        Spacer(
            Modifier
                .height(DesignSystem.dimens.spacing.medium)
                .testId("BottomPadding")
        )
    }
}
