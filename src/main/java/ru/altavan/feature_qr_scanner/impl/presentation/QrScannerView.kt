/*
 * Draws a full-screen QR scanner from a read-only QrScannerState and turns each user action into a
 * QrScannerEvent passed to onEvent. QrScannerView emits two root layouts. The first is a Box
 * showing the permission prompt, a black placeholder in preview tools, or the live CameraView. The
 * second is a Column with the hint toast, the pulsing frame, the bottom bar and an animated bottom
 * gap. Apart from animation values, nothing is kept locally: flashlight, permission and padding
 * changes take effect only when the caller supplies a new state.
 */
package ru.altavan.feature_qr_scanner.impl.presentation

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.qrscanner.camera.CameraView
import androidx.compose.animation.core.FastOutSlowInEasing
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import powerbank.scan.QrCodeInfo
import app.qrscanner.QrScannerState
import app.config.DesignSystem

@Composable
private fun ToastPrompt(text: String) {
    // The background is applied before the padding, so the toast colour and shape also cover the
    // padded area around the text.
    val modifier = Modifier
        .background(
            color = DesignSystem.colors.background.toast,
            shape = DesignSystem.shapes.component.toast,
        )
        .padding(DesignSystem.dimens.spacing.contentPadding)
        .testId("ToastPrompt")
    Text(
        text = text,
        style = DesignSystem.typography.subtitle1.copy(color = DesignSystem.colors.text.primary),
        modifier = modifier,
    )
}

@Composable
private fun AnimatedScannerImage() {
    // The transition runs for as long as this composable is in composition and stops when the
    // permission check removes it.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // The keyframes pin both ends of each 2000 ms cycle to 1.0 and dip to 0.96 at 1000 ms. Because
    // of this, RepeatMode.Restart starts each new cycle at the value the last one ended on, with
    // no visible jump.
    val floatAnimation by infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 0.96f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 2000
                1.0f at 0 with FastOutSlowInEasing
                0.96f at 1000 with FastOutSlowInEasing
                1.0f at 2000 with FastOutSlowInEasing
            },
            repeatMode = RepeatMode.Restart,
        ),
        label = "",
    )

    Image(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .graphicsLayer {
                scaleX = floatAnimation
                scaleY = floatAnimation
            }
            .aspectRatio(
                ratio = 1f,
                matchHeightConstraintsFirst = false,
            )
            .testId("ScannerBorder"),
        painter = painterResource(DrawableIds.scannerBorder),
        contentDescription = null,
    )
}

@Composable
private fun BottomBar(
    isFlashing: Boolean,
    onCloseClick: () -> Unit,
    onFlashlightClick: () -> Unit,
    onManualInputClick: () -> Unit,
) {
    // The two weight(1f) spacers split the spare width equally. This puts close on the left,
    // flashlight on the right and the manual-input column between them.
    Row(
        modifier = Modifier
            .padding(horizontal = DesignSystem.dimens.spacing.horizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clipping before the background makes the background circular. The click modifier comes
        // before padding(11.dp), so the padded area also accepts taps.
        Image(
            painter = painterResource(DesignSystem.icons.outline.regular.close),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .background(color = DesignSystem.colors.background.button)
                .appClickable(
                    onClick = onCloseClick,
                )
                .padding(11.dp)
                .testId("QrCloseButton"),
        )

        Spacer(modifier = Modifier.weight(1f))

        // The whole column, both icon and caption, is one tap target, and ripple feedback is
        // turned off for it.
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimens.spacing.horizontalPadding)
                .testId("QrManualInput")
                .appClickable(
                    showRipple = false,
                    onClick = onManualInputClick,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(DesignSystem.icons.outline.regular.enterNumber),
                contentDescription = null,
                modifier = Modifier.testId("QrEnterNumberButton"),
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.tint),
            )

            Text(
                text = stringResource(ResourceIds.enterNumber),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.caption,
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // When isFlashing flips, the button background fades between the accent and default button
        // colours instead of switching at once.
        val flashlightBackground = animateColorAsState(
            targetValue = if (isFlashing) {
                DesignSystem.colors.accent.primary
            } else {
                DesignSystem.colors.background.button
            },
            label = "",
        )
        Image(
            painter = painterResource(DesignSystem.icons.outline.regular.flashlight),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .background(color = flashlightBackground.value)
                .appClickable(
                    onClick = onFlashlightClick,
                )
                .padding(DesignSystem.dimens.spacing.iconPadding)
                .testId("QrFlashlightButton"),
        )
    }
}

@Composable
private fun PermissionContent(
    onSettingsClick: () -> Unit,
) {
    // The prompt covers the whole Box with the screen background, and the weighted spacers at the
    // top and bottom centre the text and button vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DesignSystem.colors.background.screen)
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = stringResource(ResourceIds.cameraPermissionTitle),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title,
        )

        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.contentPadding))

        val text = stringResource(ResourceIds.cameraPermissionDescription)
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth(0.8f),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body,
        )

        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.buttonSpacing))

        val text2 = stringResource(ResourceIds.openSettings)
        // The settings button uses the button colour at 20% alpha. The click modifier is placed
        // before the padding, so the padded area is tappable too.
        val modifier = Modifier
            .height(DesignSystem.dimens.sizes.buttonHeight)
            .background(
                color = DesignSystem.colors.background.button.copy(alpha = 0.2f),
                shape = DesignSystem.shapes.component.button,
            )
            .appClickable(
                onClick = onSettingsClick,
            )
            .padding(horizontal = 26.dp, vertical = DesignSystem.dimens.spacing.contentPadding)
            .testId("SettingsButton")
        Text(
            text = text2,
            modifier = modifier,
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.button,
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun QrScannerView(
    state: QrScannerState,
    onEvent: (QrScannerEvent) -> Unit,
) {
    val context = LocalContext.current
    // animateContentSize animates size changes of this Box when its content switches between the
    // prompt, placeholder and camera.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .animateContentSize(),
        contentAlignment = Alignment.Center
    ) {
        // A null permission flag fails this check just as false does, so the camera is only
        // started once permission is known to be granted.
        if (state.cameraPermissionGranted != true) {
            PermissionContent(
                onSettingsClick = {
                    openAppSettings(onEvent, context)
                },
            )
        } else if (LocalInspectionMode.current) {
            // Placeholder drawn in inspection mode instead of the camera
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black)
                    .testId("BlackBox")
            )
        } else {
            // The torch follows state.isFlashing, and each scan result is forwarded through
            // onCodeScanned rather than handled here.
            CameraView(
                onQrCodeScanned = {
                    onCodeScanned(onEvent, it)
                },
                isTorchOn = state.isFlashing,
            )
        }
    }
    // Status and navigation bar padding keep the hint at the top and the bottom bar at the bottom
    // clear of the system bars.
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The hint text depends on scanFromPowerStationSheet and is read again on every
        // recomposition.
        val text = stringResource(
            if (state.scanFromPowerStationSheet) {
                ResourceIds.scanPowerStationHint
            } else {
                ResourceIds.scanHint
            }
        )

        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.topSpacing))

        ToastPrompt(text = text)

        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.promptSpacing))

        // Unlike the Box above, this uses == true, so the frame is hidden in exactly the cases
        // where the permission prompt is shown.
        if (state.cameraPermissionGranted == true) {
            AnimatedScannerImage()
        }

        // This spacer takes all leftover height, pushing the bottom bar and bottom gap to the end
        // of the column.
        Spacer(modifier = Modifier.weight(1f))

        BottomBar(
            isFlashing = state.isFlashing,
            onCloseClick = {
                sendCloseClick(onEvent)
            },
            onFlashlightClick = {
                sendFlashlightClick(onEvent)
            },
            onManualInputClick = {
                sendManualInputClick(onEvent)
            },
        )

        // Changes to state.bottomPadding slide the bottom bar instead of making it jump. For
        // example, going from 0 to 56 grows the gap smoothly to 56 dp.
        val bottomPadding = animateDpAsState(
            targetValue = state.bottomPadding.dp,
            label = "",
        )
        Spacer(
            modifier = Modifier
                .height(bottomPadding.value)
                .testId("BottomPadding"),
        )
    }
}

private fun openAppSettings(
    onEvent: (QrScannerEvent) -> Unit,
    context: Context,
) {
    // The view does not open settings itself. It only reports the click together with this app's
    // package name from the current context.
    onEvent(QrScannerEvent.OnSettingsClicked(packageName = context.packageName))
}

private fun onCodeScanned(
    onEvent: (QrScannerEvent) -> Unit,
    it: QrCodeInfo,
) {
    // Only scannedData is taken from QrCodeInfo. Any other fields it has are dropped before the
    // event is sent.
    onEvent(QrScannerEvent.OnQrCodeScanned(scannedData = it.scannedData))
}

private fun sendCloseClick(
    onEvent: (QrScannerEvent) -> Unit,
) {
    // Closing is left entirely to whoever handles onEvent.
    onEvent(QrScannerEvent.OnCloseClicked)
}

private fun sendFlashlightClick(
    onEvent: (QrScannerEvent) -> Unit,
) {
    // Tapping the flashlight only sends OnFlushClicked. The torch and button colour change once
    // the handler supplies a state with isFlashing toggled.
    onEvent(QrScannerEvent.OnFlushClicked)
}

private fun sendManualInputClick(
    onEvent: (QrScannerEvent) -> Unit,
) {
    // Manual code entry is triggered only through this event. The view holds no input field of its
    // own.
    onEvent(QrScannerEvent.OnManualInputClicked)
}
