/*
 * Draws the capture screen's bottom controls: a round flash toggle at the bottom-left, a round
 * shutter at the bottom-centre and a "done" chip at the bottom-right that scales and fades in.
 * CameraControls lays these out and passes its flags and callbacks straight to the three buttons.
 * The buttons keep no state of their own apart from the flash colour animation. Each button aligns
 * itself inside the shared BoxScope, so all three overlap one full-width box rather than sitting
 * in a row.
 */
package vehicle.photo.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources.R
import modifier2.testId
import app.ui.modifier.appClickable

/**
 * Shutter image whose taps reach onShootClicked only through appClickable, which gets
 * isShootButtonActive as its enabled flag. Padding comes before clip and click, so the bottom gap
 * is neither clipped nor tappable and only the circular image responds.
 */
@Composable
fun BoxScope.ShootButton(
    modifier: Modifier = Modifier,
    isShootButtonActive: Boolean,
    onShootClicked: () -> Unit,
) {
    Image(
        modifier = modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = DesignSystem.dimensions.spacing.xLarge)
            .clip(DesignSystem.shapes.circle)
            .appClickable(
                enabled = isShootButtonActive,
                onClick = onShootClicked,
            ),
        painter = painterResource(R.drawable.ic_shoot),
        contentDescription = null,
    )
}

@Composable
fun BoxScope.FlashButton(
    modifier: Modifier = Modifier,
    isFlashing: Boolean,
    onFlashClicked: () -> Unit,
) {
    // Animates the circle fill toward the accent colour while isFlashing is true and back to the
    // elevated surface colour when it turns false, so a toggle fades rather than snaps.
    val backgroundColor by animateColorAsState(
        targetValue = if (isFlashing) DesignSystem.colors.accent.primary else DesignSystem.colors.surface.elevated,
    )
    // The 52.dp bottom inset matches the done chip's, which keeps both side controls on one line
    // above the shutter. The shadow is applied before the background, so it is drawn behind the
    // same circle.
    Box(
        modifier = modifier
            .padding(start = DesignSystem.dimensions.spacing.large, bottom = 52.dp)
            .size(DesignSystem.dimensions.sizes.button)
            .align(Alignment.BottomStart)
            .shadow(elevation = DesignSystem.dimensions.spacing.xSmall, shape = DesignSystem.shapes.circle)
            .background(color = backgroundColor, shape = DesignSystem.shapes.circle)
            .appClickable(onClick = onFlashClicked),
    ) {
        Image(
            modifier = Modifier.align(Alignment.Center),
            painter = painterResource(R.drawable.ic_flash),
            contentDescription = null,
        )
    }
}

@Composable
fun CameraControls(
    modifier: Modifier = Modifier,
    isDoneButtonVisible: Boolean = false,
    isShootButtonActive: Boolean = true,
    isFlashing: Boolean = false,
    onDoneClicked: () -> Unit,
    onFlashClicked: () -> Unit,
    onShootClicked: () -> Unit,
) {
    // The container starts from a fresh Modifier, while the caller's modifier is chained into each
    // child together with that child's own test id.
    Box(
        modifier = Modifier
            .padding(top = DesignSystem.dimensions.spacing.medium)
            .fillMaxWidth()
            .wrapContentSize(),
    ) {
        FlashButton(
            modifier = modifier.testId("RentEndVehicleCaptureFlashButton"),
            isFlashing = isFlashing,
            onFlashClicked = onFlashClicked,
        )
        ShootButton(
            modifier = modifier.testId("RentEndVehicleCaptureShootButton"),
            isShootButtonActive = isShootButtonActive,
            onShootClicked = onShootClicked,
        )
        // The done chip stays composed only while isDoneButtonVisible is true or while its exit
        // animation is still running. It grows and fades in on entry and shrinks and fades out on
        // exit.
        AnimatedVisibility(
            modifier = modifier
                .align(Alignment.BottomEnd)
                .padding(end = DesignSystem.dimensions.spacing.large, bottom = 52.dp),
            visible = isDoneButtonVisible,
            enter = scaleIn() + fadeIn(),
            exit = scaleOut() + fadeOut(),
        ) {
            DoneButton(
                modifier = modifier.testId("RentEndVehicleCaptureDoneButton"),
                onDoneClicked = onDoneClicked,
            )
        }
    }
}

@Composable
fun DoneButton(
    modifier: Modifier = Modifier,
    onDoneClicked: () -> Unit,
) {
    // The chip's size comes from its text plus small vertical and large horizontal padding. Shadow
    // and background share one rounded shape, so their outlines match.
    Box(
        modifier = modifier
            .shadow(elevation = DesignSystem.dimensions.spacing.xSmall, shape = DesignSystem.shapes.rounded.medium)
            .background(color = DesignSystem.colors.surface.elevated, shape = DesignSystem.shapes.rounded.medium)
            .appClickable(onClick = onDoneClicked),
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    vertical = DesignSystem.dimensions.spacing.small,
                    horizontal = DesignSystem.dimensions.spacing.large,
                ),
            text = stringResource(R.string.done),
            style = DesignSystem.typography.button,
        )
    }
}
