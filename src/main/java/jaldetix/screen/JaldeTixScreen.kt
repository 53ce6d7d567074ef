/*
 * Hosts the nearby sheet's Compose UI. It renders state collected from the view model and routes
 * UI intents back to it. It also sends NearbyEvents.OnCreate when the lifecycle reports ON_CREATE,
 * and shows ShowMessage side effects as red toasts on the hosting fragment. The lifecycle observer
 * is removed when the effect leaves composition or the owner changes.
 */
package jaldetix.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToast
import jaldetix.model.BindingEffect
import jaldetix.model.NearbyEvents
import jaldetix.model.NearbyViewModel
import jaldetix.view.JaldeTixView
import ru.altavan.feature_main_screen.nearby_sheet.impl.NearbyBottomSheet

@Composable
fun JaldeTixScreen(
    viewModel: NearbyViewModel,
    fragment: NearbyBottomSheet
) {
    val state by viewModel.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        observeLifecycleEvents(lifecycleOwner, viewModel, this)
    }

    JaldeTixView(state) {
        sendIntent(viewModel, it)
    }

    viewModel.collectSideEffect { effect ->
        handleSideEffect(fragment, effect)
    }
}

private fun observeLifecycleEvents(
    lifecycleOwner: LifecycleOwner,
    viewModel: NearbyViewModel,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    // A lifecycle registry brings a newly added observer up to the current state, so ON_CREATE
    // arrives even if the owner is already created.
    val observer = LifecycleEventObserver { source, event ->
        handleLifecycleEvent(viewModel, source, event)
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    return LifecycleDisposable(lifecycleOwner, observer)
}

private fun handleLifecycleEvent(
    viewModel: NearbyViewModel,
    lifecycleOwner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // Every other lifecycle event is ignored.
    when (event) {
        Lifecycle.Event.ON_CREATE -> viewModel.onEvent(NearbyEvents.OnCreate)
        else -> Unit
    }
}

private fun sendIntent(viewModel: NearbyViewModel, intent: NearbyEvents) {
    viewModel.onEvent(intent)
}

private fun handleSideEffect(sheet: NearbyBottomSheet, effect: BindingEffect) {
    showMessage(effect, sheet)
}

/**
 * A null message falls back to the shared fallback string resource, so a toast is still shown.
 */
private fun showMessage(effect: BindingEffect, fragment: NearbyBottomSheet) {
    when(effect) {
        is BindingEffect.ShowMessage -> fragment.showToast(
            message = ToastMessage.RedMessage(
                message = effect.message ?: fragment.getString(ResourceIds.fallbackMessage)
            )
        )

    }
}
