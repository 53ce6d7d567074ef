/*
 * Shows an animated debt toast driven by view model state and turns the view model's side effects
 * into opening or closing the debts sheet. Lifecycle start/stop and toast clicks go to the view
 * model as events. The state decides both the toast's visibility and its text. The lifecycle
 * observer is registered per owner and removed when the effect leaves composition.
 */
package app.main2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.debts.DebtsSheet
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType
import app.resources2.ResourceIds
import ui.compose.DebtToast
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

@Composable
fun DebtsToastView(
    activity: FragmentActivity,
    viewModel: MainScreenViewModel = koinViewModel(),
    debtsRouter: DebtsSheet = koinInject(),
) {
    val state by viewModel.collectAsState()
    val owner = LocalLifecycleOwner.current
    // The toast content is composed only while isVisible is true, with enter and exit animations
    // around it.
    AnimatedVisibility(visible = state.isVisible) {
        AnimatedToastContent(state = state, onToastClick = { viewModel.handleEvent(ToastEvent.OnToastClick) })
    }
    // Keyed on owner, so a new lifecycle owner removes the old observer and registers a fresh one.
    DisposableEffect(owner) {
        // Only start and stop reach the view model; every other lifecycle event is ignored.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> viewModel.handleEvent(ToastEvent.OnStart)
                Lifecycle.Event.ON_STOP -> viewModel.handleEvent(ToastEvent.OnStop)
                else -> Unit
            }
        }
        // Adding an observer to an already started lifecycle replays ON_START, so the view model
        // still gets OnStart when composition happens after start.
        owner.lifecycle.addObserver(observer)
        // The returned handle removes this observer when the effect is disposed.
        LifecycleObserverHandle(owner, observer)
    }
    // Sheet arguments come from the toast state, not from the effect itself.
    viewModel.collectSideEffect { effect: DebtsSideEffect ->
        // Without a debt type in the state the sheet is opened as a map debt
        val debtType = state.debtType ?: DebtType.MAP
        val transportType = state.vehicleType
        val debt = state.debt ?: ""
        when (effect) {
            DebtsSideEffect.ShowDebtsSheet -> {
                debtsRouter.showDebts(activity.supportFragmentManager, debtType, transportType, debt)
            }
            DebtsSideEffect.DismissDebtsSheet -> {
                debtsRouter.dismiss()
            }
        }
    }
}

/**
 * Builds the title from the debt type and shows it centered; clicks go to onToastClick.
 */
@Composable
private fun AnimatedVisibilityScope.AnimatedToastContent(state: DebtsToastState, onToastClick: () -> Unit) {
    // A null debt type gives an empty title even if the toast is visible.
    val text = when (state.debtType) {
        null -> ""
        DebtType.ACTIVE_RIDE -> buildString {
            append(stringResource(ResourceIds.debtsToastActiveRide))
            // Every transport except Bike gets the extra note after a period and line break, so a
            // Bike ride shows only the active ride text.
            if (state.vehicleType != TransportType.Bike) {
                append(".\n")
                append(stringResource(ResourceIds.debtsToastNonBikeNote))
            }
        }
        DebtType.MAP -> {
            // The map text is formatted with the debt amount, or an empty string when none is set.
            stringResource(ResourceIds.debtsToastMapDebt, state.debt ?: "")
        }
    }
    Box(
        contentAlignment = Alignment.Center,
    ) {
        DebtToast(
            title = text,
            onClick = onToastClick,
        )
    }
}
