/*
 * Renders a multi-step subscription cancellation flow in Compose and sends one-off view-model
 * effects back to the hosting fragment and activity. DraneMexFlowScreen reads the view model's
 * current state and effect stream, then passes the state through ScreenContent, which wraps
 * FlowBody in a Scaffold. FlowBody picks one sub-screen from uiState.state. Each rendered
 * sub-screen reports user actions through viewModel.handleEvent, so moving between steps depends
 * on the view model producing a new state. Effects go to handleSideEffect, which either shows a
 * red toast or pops the back stack.
 */
package dranemex

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import ui.dranemex.PremiumCancelledScreen
import app.config.DesignSystem
import selmelio.first_cancel_offer.FirstCancelOfferScreen
import premium.freeze.FreezeEntryViewState as DraneMexEntryUiState
import premium.freeze.DraneMexEntryViewModel
import premium.freeze.BindingEffect as SideEffect
import premium.freeze.finish.DraneMexFinishScreen
import gardaria.holdCancelOfferScreen
import subscription.premium.loading.LoadingScreen
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryState
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import app.dranemex.benefits.SecondCancelOfferScreen
import ui.compose.systemBarsConfiguration
import modifiers.screenTag
import composeRuntime.ComposableHost
import app.resources2.ToastMessage
import app.resources2.showToast

@Composable
fun DraneMexFlowScreen(
    modifier: Modifier = Modifier,
    fragment: BaseFragment,
    viewModel: DraneMexEntryViewModel,
) {
    // The `as` cast throws ClassCastException if the composition is not hosted in a
    // FragmentActivity, so this screen must only be shown inside one.
    val activity = LocalContext.current as FragmentActivity
    // Takes the current state snapshot, and the whole tree below renders from this single value.
    val uiState = viewModel.collectAsState().value
    // Both the fragment and the activity are captured here, because the toast effect needs the
    // fragment and the back effect needs the activity's fragment manager.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(sideEffect, fragment, activity)
    }
    ComposableHost {
        ScreenContent(modifier, uiState, viewModel)
    }

    // Sets a transparent status bar, a navigation bar in the design system's primary background
    // colour, and light (non-dark) bar icons.
    systemBarsConfiguration(
        statusBarColor = Color.Transparent,
        navigationBarColor = DesignSystem.colors.background.primary,
        darkIcons = false,
    )
}

@Composable
private fun ScreenContent(
    modifier: Modifier,
    uiState: DraneMexEntryUiState,
    viewModel: DraneMexEntryViewModel
) {
    // The Scaffold gets a fresh Modifier carrying the system bar and IME insets plus the screen
    // tag. The caller's modifier is not applied here; it reaches FlowBody combined with the
    // Scaffold's inner padding.
    Scaffold(
        modifier = Modifier.systemBarsPadding().imePadding().screenTag("DraneMexScreen")
    ) {
        FlowBody(modifier.padding(it), uiState, viewModel)
    }
}

@Composable
private fun FlowBody(
    modifier: Modifier,
    uiState: DraneMexEntryUiState,
    viewModel: DraneMexEntryViewModel
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // CancelledScreen is handled outside AnimatedContent, so entering it replaces the content
        // without the fade-and-slide transition the other states use.
        when (uiState.state) {
            DraneMexEntryState.CancelledScreen -> {
                PremiumCancelledScreen(
                    onEvent = { viewModel.handleEvent(it) },
                    cancellationDate = uiState.endPeriodText
                )
            }

            else -> {
                // Each state change among the remaining screens fades and slides both the incoming
                // and the outgoing content toward the Start edge.
                AnimatedContent(
                    targetState = uiState.state,
                    label = "",
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = {
                        (fadeIn() + slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start)) togetherWith
                            (fadeOut() + slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start))
                    }
                ) { targetState ->
                    when (targetState) {
                        // Only the screen choice comes from targetState; the prices, dates and
                        // cashback fields are read from the latest uiState, so an outgoing screen
                        // shows current values during the transition.
                        DraneMexEntryState.FreezeFinishScreen -> {
                            DraneMexFinishScreen(
                                onEvent = { viewModel.handleEvent(it) },
                                freezeOfferPrice = uiState.freezePrice,
                                endFreezeDate = uiState.endFreezeDateText
                            )
                        }

                        DraneMexEntryState.FirstCancelOfferScreen -> {
                            FirstCancelOfferScreen(
                                onEvent = { viewModel.handleEvent(it) },
                                freezeOfferPrice = uiState.freezePrice,
                                benefitsItems = uiState.promoBanners
                            )
                        }

                        // Both offer screens take the cashback amount and flag, the freeze price and
                        // the current price.
                        DraneMexEntryState.SecondCancelOfferScreen -> {
                            SecondCancelOfferScreen(
                                onEvent = { viewModel.handleEvent(it) },
                                months = uiState.cashbackValue,
                                showMtsBenefit = uiState.cashbackEnabled,
                                freezeOfferPrice = uiState.freezePrice,
                                currentSubscriptionPrice = uiState.priceText
                            )
                        }

                        DraneMexEntryState.LoadingState -> {
                            LoadingScreen(
                                onEvent = { viewModel.handleEvent(it) },
                            )
                        }

                        DraneMexEntryState.HoldCancelOfferScreen -> {
                            holdCancelOfferScreen(
                                onEvent = { viewModel.handleEvent(it) },
                                benefitsValue = uiState.cashbackValue,
                                showBenefits = uiState.cashbackEnabled,
                                freezeOfferPrice = uiState.freezePrice,
                                currentSubscriptionPrice = uiState.priceText
                            )
                        }

                        // Kept so the when covers every state. While the state is CancelledScreen,
                        // the outer branch renders instead, so this renders nothing.
                        DraneMexEntryState.CancelledScreen -> {
                            //Empty
                        }
                    }
                }
            }
        }

    }
}

fun handleSideEffect(
    sideEffect: SideEffect,
    fragment: BaseFragment,
    activity: FragmentActivity
) {
    // Only these two effect kinds are handled, one shown through the fragment and one through the
    // activity.
    when (sideEffect) {
        is SideEffect.CheckCyviRioStatus -> {
            // The status carried by the effect is shown as a red toast through the fragment.
            fragment.showToast(
                ToastMessage.RedMessage(sideEffect.status),
            )
        }

        SideEffect.BackAction -> {
            // Removes the top entry of the activity's support fragment manager back stack; with an
            // empty back stack nothing is popped.
            activity.supportFragmentManager.popBackStack()
        }
    }
}
