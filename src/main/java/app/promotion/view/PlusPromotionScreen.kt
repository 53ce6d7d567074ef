/*
 * Hosts the Plus promotion landing in Compose. It reads the view model's state, renders it through
 * PlusPromotionView, and turns one-off effects from the view model into fragment navigation. User
 * events flow from the view back to the view model's onEvent. Effects come out through
 * collectEffect and reach handleEffect together with the three routers, which default to Koin
 * injection. All navigation goes through the hosting activity's support fragment manager. The
 * start-ride and LorroDor cases pop this screen before showing the next sheet.
 */
package app.promotion.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import designsystem.SystemBarsColors
import org.koin.compose.koinInject
import plussubscription.PlusSubscriptionRouter
import app.pricing.PriceFormatter
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusLandingAction
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionViewModel
import router.StartRideRouter
import tariffRouting.LorroDorRouter
import modifier2.testId
import app.config.DesignSystem

@Composable
public fun PlusPromotionScreen(
    fragment: BaseFragment,
    startRideRouter: StartRideRouter = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    plusSubscriptionRouter: PlusSubscriptionRouter = koinInject(),
    viewModel: PlusPromotionViewModel,
) {
    val state by viewModel.collectState()
    val context = LocalContext.current
    // The composition context must be a FragmentActivity; any other context makes this cast throw
    // ClassCastException.
    val activity = context as FragmentActivity
    // Remembered without keys, so one formatter is built when the screen enters the composition
    // and is reused across recompositions.
    val priceFormatter = remember { PriceFormatter(activity) }

    Box(modifier = Modifier.testId("PlusPromotionScreen")) {
        PlusPromotionView(
            screenState = state.screenState,
            onEvent = viewModel::onEvent,
            view = state.landingData,
            selectedPeriodData = state.selectedPeriodData,
            subscriptionUiMapper = priceFormatter,
        )
    }

    // Every effect the view model emits is routed here, along with the activity and routers
    // captured from this composition.
    viewModel.collectEffect { effect ->
        handleEffect(
            activity,
            fragment,
            startRideRouter,
            lorroDorRouter,
            plusSubscriptionRouter,
            effect,
        )
    }

    SystemBarsColors(
        statusBarColor = DesignSystem.colors.background.surface,
        navigationBarColor = DesignSystem.colors.background.surface,
    )
}

private fun handleEffect(
    activity: FragmentActivity,
    fragment: BaseFragment,
    startRideRouter: StartRideRouter,
    lorroDorRouter: LorroDorRouter,
    plusSubscriptionRouter: PlusSubscriptionRouter,
    effect: PlusLandingAction,
) {
    // requireActivity() throws IllegalStateException when the fragment is not attached, so each
    // branch needs the fragment attached at the moment the effect arrives.
    when (effect) {
        PlusLandingAction.OnCloseClicked -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        is PlusLandingAction.OnBuyClicked -> {
            fragment.requireActivity()
                .supportFragmentManager
                .let { manager ->
                    plusSubscriptionRouter.showBuyConfirmSheet(manager, effect.argument)
                }
        }

        is PlusLandingAction.OnStartRide -> {
            // Pops this screen before showing the start-ride sheet on the same manager. A null
            // isSolteTiaBought is passed as false, and isFromQr is always false on this path.
            fragment.requireActivity().supportFragmentManager.apply {
                popBackStack()
                startRideRouter.showStartRideSheet(
                    this,
                    argument = StartRideArgument(
                        transportId = effect.vehicleId,
                        rateId = effect.tariffId,
                        isSolteTiaBought = effect.isSolteTiaBought ?: false,
                        isFromQr = false,
                    ),
                )
            }
        }

        is PlusLandingAction.ShowLorroDorScreen -> {
            fragment.requireActivity().supportFragmentManager.apply {
                popBackStack()
                // Unlike the other branches, the sheet is shown through the activity taken from
                // the composition rather than through fragment.requireActivity().
                lorroDorRouter.showLorroDor(
                    activity.supportFragmentManager,
                    effect.argument,
                )
            }
        }
    }
}
