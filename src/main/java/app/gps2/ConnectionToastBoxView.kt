/*
 * Shows the GPS connection toast from the view model's toast state and reports screen start and
 * stop back to that view model. For the none and disabled states it draws the disabled-GPS button,
 * or nothing, with no animation. For every other state it animates between the restoring, restored
 * and no-connection toasts built by ComposableSingletons. A lifecycle observer is registered while
 * the view is in composition and removed on dispose. ToastView is the shared rounded card that
 * those toasts are drawn in.
 */
package app.gps2

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.design.palette.LegacyPalette
import modifier2.testId
import org.koin.androidx.compose.koinViewModel
import ui.compose.DisabledGpsToast
import ui.compose.subTitle2Style

@Composable
fun ConnectionToastBoxView(connectionViewModel: GpsConnectionViewModel = koinViewModel()) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val connectionState by connectionViewModel.collectState()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testId("ConnectionToast"),
    ) {
        // None and disabled skip AnimatedContent, so moving into either of them shows no
        // transition. For none, GpsStateView draws nothing at all.
        if (listOf(GpsState2.NoneGpsState, GpsState2.DisabledGpsState).contains(connectionState.toastState)) {
            GpsStateView(
                state = connectionState.toastState,
                onClick = { connectionViewModel.onEvent(ConnectionToastEvent.OnGpsToastClicked) }
            )
        } else {
            // Each new target state is handed to the shared toastContent lambda, which picks the
            // matching toast and animates it in at the top centre.
            AnimatedContent(
                targetState = connectionState.toastState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentAlignment = Alignment.TopCenter,
                label = "",
                content = ComposableSingletons.toastContent,
            )
        }
    }

    // Keyed on the lifecycle owner: if the owner changes, the old observer is removed and a new
    // one is added to the new owner.
    DisposableEffect(lifecycleOwner) {
        val observer = lifecycleEventObserver(connectionViewModel)
        // A lifecycle that has already started replays ON_START to a newly added observer. The
        // view model therefore gets OnStart even when this view joins composition late.
        lifecycleOwner.lifecycle.addObserver(observer)
        disposableEffectResult(lifecycleOwner, observer)
    }
}

/**
 * Only start and stop are forwarded to the view model; every other lifecycle event is ignored.
 */
private fun lifecycleEventObserver(connectionViewModel: GpsConnectionViewModel) = LifecycleEventObserver { _, event ->
    when (event) {
        Lifecycle.Event.ON_START -> connectionViewModel.onEvent(ConnectionToastEvent.OnStart)
        Lifecycle.Event.ON_STOP -> connectionViewModel.onEvent(ConnectionToastEvent.OnStop)
        else -> Unit
    }
}

/**
 * Removing the observer on dispose stops lifecycle events from reaching the view model after this
 * view leaves composition.
 */
private fun DisposableEffectScope.disposableEffectResult(
    lifecycleOwner: LifecycleOwner,
    observer: LifecycleEventObserver,
): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

@Composable
private fun GpsStateView(state: GpsState2, onClick: () -> Unit = {}) {
    // Only the disabled state shows a clickable toast, placed 50 dp below the top. Any other state
    // falls through and draws nothing.
    if (state == GpsState2.DisabledGpsState) {
        Box(
            modifier = Modifier
                .padding(top = 50.dp)
                .testId("GpsButton"),
        ) {
            DisabledGpsToast(onClick)
        }
    }
}

@Composable
private fun renderToast(modifier: Modifier, containerColor: Color, label: String, showLoading: Boolean) {
    // The card spans the full width less 20 dp on each side, with 14 dp rounded corners and an 8
    // dp shadow.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        shape = RoundedCornerShape(14.dp),
        color = containerColor,
        contentColor = containerColor,
        elevation = 8.dp,
    ) {
        ToastMessage(showLoading = showLoading, label = label)
    }
}

@Composable
private fun ToastMessage(showLoading: Boolean, label: String) {
    Box(
        modifier = Modifier.padding(18.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The spinner sits at the start edge. The label is centred across the whole box on its
        // own, not placed beside the spinner.
        if (showLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = LegacyPalette.accentBlue,
                strokeWidth = 2.dp,
            )
        }

        Text(
            text = label,
            modifier = Modifier.align(Alignment.Center),
            textAlign = TextAlign.Center,
            style = subTitle2Style(LegacyPalette.labelSlate),
        )
    }
}

/**
 * Public entry point used by ComposableSingletons, which passes its arguments unchanged to the
 * private renderer.
 */
@Composable
fun ToastView(
    modifier: Modifier,
    containerColor: Color,
    label: String,
    showLoading: Boolean,
) {
    renderToast(modifier, containerColor, label, showLoading)
}
