/*
 * Shows a VPN notice banner at the bottom of the screen and animates its height between 0dp and
 * 45dp, following the isShowVpnToast flag. The composables read state from the view model and send
 * cross clicks and lifecycle start/stop back to it as ToastEvents. Each change of the animated
 * height is reported to the caller through paddingCallback.
 */
package toasts

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.config.DesignSystem
import modifier2.defaultClickable
import modifier2.testId
import org.koin.androidx.compose.koinViewModel
import resources.R

/**
 * Full height of the expanded banner and the animation's upper bound, so the reported padding
 * stays between 0 and 45.
 */
private val toastPadding = 45.dp

@Composable
fun ToastComponent(viewModel: SolmeNoComponents = koinViewModel<SolmeNoComponents>(), paddingCallback: (Int) -> Unit) {
    with(receiver = viewModel) {
        // Reads the current value of the state from collectState on each composition, so a new
        // ToastState recomposes ToastView.
        val toastState = collectState().value
        ToastView(toastState, { event -> onEvent(event) }, paddingCallback)
        // Registered alongside the view so lifecycle events reach the same view model that
        // supplies the state.
        ObserveLifecycle(component = viewModel)
    }
}

@Composable
private fun ToastView(
    state: ToastState,
    face: (ToastEvent) -> Unit,
    paddingCallback: (Int) -> Unit
) = Box(
    modifier = Modifier
        .fillMaxSize()
        .navigationBarsPadding()
        .testId("ToastContainer")
) {
    // Anchors the banner to the bottom of the full-size box, which already sits above the
    // navigation bar.
    val toastModifier = Modifier.align(Alignment.BottomStart)
    VpnToastView(toastModifier, state, face, paddingCallback)
}

@Composable
private fun VpnToastView(
    modifier: Modifier,
    state: ToastState,
    face: (ToastEvent) -> Unit,
    paddingCallback: (Int) -> Unit
) {
    // Moves toward 45dp when the toast should show and toward 0dp when it should hide, over 500 ms
    // either way.
    val offset = animateDpAsState(
        targetValue = if (state.isShowVpnToast) toastPadding else 0.dp,
        animationSpec = tween(durationMillis = 500),
        label = "offsetAnimation"
    )

    // The banner stays composed while the height is above zero, so hiding plays the full collapse
    // from 45dp down before the banner leaves composition.
    if (offset.value > 0.dp) {
        val offsetModifier = modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.surface.toast)
            .navigationBarsPadding()
            .safeDrawingPadding()
            .padding(horizontal = DesignSystem.dimens.padding.container)
            .height(offset.value)
            .testId("VpnToastContainer")

        Box(modifier = offsetModifier) {
            val signalBody = stringResource(R.string.vpn_toast_text)
            Text(
                text = signalBody,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DesignSystem.dimens.padding.text)
                    .align(Alignment.Center)
                    .testId("VpnToastText"),
                color = DesignSystem.colors.text.toast,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.body
            )

            // The cross only sends OnCrossClicked, and any change to the state comes back from the
            // view model.
            val toastCrossMod = Modifier
                .defaultClickable { face(ToastEvent.OnCrossClicked) }
                .align(Alignment.CenterEnd)
                .testId("VpnToastCross")
            Image(
                painter = painterResource(DesignSystem.icons.actions.small.cross),
                contentDescription = null,
                modifier = toastCrossMod
            )
        }
    }

    // Reports the current toast height whenever the animated offset changes
    LaunchedEffect(offset.value) {
        // Dp is truncated to Int, so for example 22.7dp is reported as 22, in dp units rather than
        // pixels. The key changes on every animation frame, so the callback runs throughout the
        // animation.
        paddingCallback(offset.value.value.toInt())
    }
}

@Composable
private fun ObserveLifecycle(component: SolmeNoComponents) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner gets a new observer and the old one is removed in
    // onDispose.
    DisposableEffect(lifecycleOwner) {
        // Every other lifecycle event is ignored.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> component.onEvent(ToastEvent.OnStart)
                Lifecycle.Event.ON_STOP -> component.onEvent(ToastEvent.OnStop)
                else -> Unit
            }
        }
        // Lifecycle replays events up to the owner's current state, so an owner that is already
        // started delivers ON_START right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
