/*
 * Hosts the cancel-subscription flow in Compose. It reads the view model's state and renders one
 * of three tier-specific views inside a themed scaffold. Every user event from those views goes
 * back to the view model, and the view model's effects are turned into fragment navigation. A
 * lifecycle observer is attached while the screen is composed and removed when it leaves
 * composition or the lifecycle owner changes, so each observer passes the view model its opening
 * actions at most once.
 */
package cancelflow.v2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.config.DesignSystem
import app.subscription4.SubscriptionTier
import theme.AppTheme
import jalvibex.BoostCancelSubscriptionV2FlowView
import cancelflow.view.MtsCancelSubscriptionV2FlowView
import subscription.cancel.state.CancelSubscriptionAction
import subscription.cancel.state.CancelSubscriptionEffect
import subscription.cancel.state.CancelSubscriptionFlowState
import subscription.cancel.state.SubscriptionRetentionViewModel
import subscription.cancel.view.Content
import ru.altavan.core_android.api.component.BaseFragment

@Suppress("FunctionName")
@Composable
fun CancelSubscriptionFlowV2Screen(
    fragment: BaseFragment,
    subscriptionType: SubscriptionTier,
    viewModel: SubscriptionRetentionViewModel,
) {
    val state = viewModel.collectAsState().value

    val lifecycleOwner = LocalLifecycleOwner.current

    // The effect is keyed on the owner. If a different owner arrives, the old observer is disposed
    // through LifecycleObserverHandle before a new one is registered, so observers do not
    // accumulate on stale owners.
    DisposableEffect(lifecycleOwner) {
        createLifecycleEffect(lifecycleOwner, viewModel, this)
    }

    AppTheme {
        ScreenScaffold(subscriptionType, state, viewModel)
    }

    // Each effect the view model emits is handled against the hosting fragment, not against the
    // composable.
    viewModel.collectSideEffect { sideEffect: CancelSubscriptionEffect -> handleSideEffect(fragment, sideEffect) }
}

private fun createLifecycleEffect(
    lifecycleOwner: LifecycleOwner,
    viewModel: SubscriptionRetentionViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // LifecycleEventObserver passes the lifecycle's own owner as source, which
    // handleLifecycleEvent receives as its lifecycleOwner parameter.
    val observer = LifecycleEventObserver { source, event -> handleLifecycleEvent(viewModel, source, event) }
    // A newly added observer is brought up to the owner's current state. If the owner is already
    // created, it receives ON_CREATE right away instead of waiting for a later event.
    lifecycleOwner.lifecycle.addObserver(observer)
    // The returned handle removes this exact observer instance when the effect is disposed.
    return LifecycleObserverHandle(lifecycleOwner, observer)
}

private fun handleLifecycleEvent(
    viewModel: SubscriptionRetentionViewModel,
    lifecycleOwner: LifecycleOwner,
    event: Lifecycle.Event,
) {
    // Only ON_CREATE triggers work; every other event is ignored.
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            // Order matters here: OnNextClicked is sent before ReturnToPreviousScreen, and both
            // reach the view model in that sequence while handling one event.
            viewModel.onEvent(CancelSubscriptionAction.OnNextClicked)
            viewModel.onEvent(CancelSubscriptionAction.ReturnToPreviousScreen)
        }
        else -> {}
    }
}

@Composable
private fun ScreenScaffold(
    subscriptionType: SubscriptionTier,
    state: CancelSubscriptionFlowState,
    viewModel: SubscriptionRetentionViewModel,
) {
    // Status and navigation bar insets are applied to the scaffold itself, and each tier view also
    // applies the paddingValues handed down from it.
    Scaffold(modifier = Modifier.statusBarsPadding().navigationBarsPadding()) { paddingValues ->
        ScreenBody(subscriptionType, state, viewModel, paddingValues)
    }
}

@Composable
private fun ScreenBody(
    subscriptionType: SubscriptionTier,
    state: CancelSubscriptionFlowState,
    viewModel: SubscriptionRetentionViewModel,
    paddingValues: PaddingValues,
) {
    // This is an empty string when either pricePeriod or its price is null, so every view always
    // receives a non-null price.
    val priceForUI = state.pricePeriod?.price?.getFormattedValue() ?: ""
    // Each tier picks its own view. All three get the same state fields and route their events to
    // viewModel.onEvent unchanged.
    when (subscriptionType) {
        SubscriptionTier.PLUS -> Content(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            screenState = state.screenState,
            price = priceForUI,
            subscriptionEndDate = state.subscriptionEndDate,
            reasons = state.reasons,
            selectedReasonsIds = state.selectedReasonsIds,
            onEvent = { viewModel.onEvent(it) },
        )

        SubscriptionTier.MTS_PRIME -> MtsCancelSubscriptionV2FlowView(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            screenState = state.screenState,
            price = priceForUI,
            subscriptionEndDate = state.subscriptionEndDate,
            reasons = state.reasons,
            selectedReasonsIds = state.selectedReasonsIds,
            onEvent = { viewModel.onEvent(it) },
        )

        // The boost view gets extra top spacing from the design system, on top of the scaffold
        // padding.
        SubscriptionTier.BOOST -> BoostCancelSubscriptionV2FlowView(
            modifier = Modifier.padding(paddingValues).padding(top = DesignSystem.shapes.spacing.spacing).fillMaxSize(),
            screenState = state.screenState,
            price = priceForUI,
            subscriptionEndDate = state.subscriptionEndDate,
            reasons = state.reasons,
            selectedReasonsIds = state.selectedReasonsIds,
            onEvent = { viewModel.onEvent(it) },
        )
    }
}

private fun handleSideEffect(
    fragment: BaseFragment,
    sideEffect: CancelSubscriptionEffect,
) {
    when (sideEffect) {
        // This pops the activity's fragment back stack rather than the fragment's child stack.
        CancelSubscriptionEffect.NavigateBack -> fragment.requireActivity().supportFragmentManager.popBackStack()
    }
}
