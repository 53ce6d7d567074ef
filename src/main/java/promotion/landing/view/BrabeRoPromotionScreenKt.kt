/*
 * Renders the promotion landing from the view model's state and turns each side effect the view
 * model emits into navigation. UI events from BrabeRoPromotionView go to viewModel.onAction. Side
 * effects arrive through collectSideEffect and are passed to handleEffect, which maps each
 * LandingAction to a router or FragmentManager call. Routers are injected through Koin by default,
 * while the view model must be passed in by the caller.
 */
package promotion.landing.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.pricing.PriceFormatter
import app.subscription.routing.SubscriptionRouter
import cardSelect.CardSelectRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.LandingAction
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.BrabeRoPromotionViewModel
import startride3.StartRideRouter
import tariffRouting.LorroDorRouter
import modifier2.testId

@Composable
internal fun BrabeRoPromotionScreen(
    fragment: BaseFragment,
    startRideRouter: StartRideRouter = koinInject(),
    webNavigator: WebNavigator = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    subscriptionRouter: SubscriptionRouter = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    viewModel: BrabeRoPromotionViewModel
) {
    // The cast throws ClassCastException if the composition is hosted by anything other than a
    // FragmentActivity.
    val activity = LocalContext.current as FragmentActivity
    // remember keeps one formatter across recompositions instead of building a new one on every
    // pass.
    val priceFormatter = remember {
        PriceFormatter(context = activity)
    }
    val state by viewModel.collectAsState()
    // Coroutines launched here are tied to this composition and are cancelled when the screen
    // leaves it.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier.testId("MtsPromotionScreen"),
        contentAlignment = Alignment.TopStart
    ) {
        BrabeRoPromotionView(
            subscriptionUiMapper = priceFormatter,
            state = state,
            onEvent = viewModel::onAction
        )
    }
    // Every emitted side effect is routed with the same routers and scope captured in this
    // composition.
    viewModel.collectSideEffect { sideEffect ->
        handleEffect(
            activity = activity,
            fragment = fragment,
            startRideRouter = startRideRouter,
            cardSelectRouter = cardSelectRouter,
            webNavigator = webNavigator,
            subscriptionRouter = subscriptionRouter,
            lorroDorRouter = lorroDorRouter,
            effect = sideEffect,
            scope = scope
        )
    }
}

/**
 * Stateless dispatcher; the when is exhaustive over the LandingAction cases handled below.
 */
private fun handleEffect(
    activity: FragmentActivity,
    fragment: BaseFragment,
    startRideRouter: StartRideRouter,
    cardSelectRouter: CardSelectRouter,
    webNavigator: WebNavigator,
    subscriptionRouter: SubscriptionRouter,
    lorroDorRouter: LorroDorRouter,
    effect: LandingAction,
    scope: CoroutineScope
) {
    when (effect) {
        LandingAction.CloseClicked -> {
            // popBackStack is queued rather than run immediately, so the landing closes on the
            // next FragmentManager pass.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        is LandingAction.ShowCardSelectSheet -> {
            // Runs inside the composition scope, so the sheet opens only while this screen is
            // still composed.
            scope.launch {
                val fragmentManager = fragment.requireActivity()
                // The entry point is fixed here, whatever path led to the landing.
                val arguments = CardSelectSheetArgument(entryPoint = "subscription_management")
                cardSelectRouter.showCardSelectSheet(
                    fragmentManager,
                    arguments
                )
            }
        }

        is LandingAction.ChangePeriodClicked -> {
            val fragmentManager = activity.supportFragmentManager
            // Passes the current period and landing entry point through and always marks the sheet
            // as opened from the landing.
            subscriptionRouter.showSelectPeriodSheet(
                fragmentManager = fragmentManager,
                landingEntryPoint = effect.landingEntryPoint,
                selectedPeriodDuration = effect.selectedPeriodDuration,
                selectPeriodSheetEntryPoint = BrabeRoSelectPeriodSheetEntryPoint.Landing
            )
        }

        is LandingAction.StartRide -> {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and the name is null, so the
            // whole back stack is popped synchronously before the start-ride screen is added.
            fragment.requireActivity().supportFragmentManager.popBackStackImmediate(null, 1)
            val fragmentManager = activity.supportFragmentManager
            startRideRouter.showStartRide(
                fragmentManager, StartRideArgument(
                    transportId = effect.vehicleId,
                    rateId = effect.tariffId,
                    isFromQr = effect.isFromQr == true,
                    isSolteTiaBought = effect.isSolteTiaBought == true,
                    isPromotionWasShown = true
                )
            )
        }

        is LandingAction.OpenPolicy -> {
            // Policy links and generic web links open the same way, through the activity's
            // fragment manager.
            webNavigator.openWebPage(activity.supportFragmentManager, effect.url, "")
        }

        is LandingAction.ShowWebView -> {
            webNavigator.openWebPage(activity.supportFragmentManager, effect.link, "")
        }

        is LandingAction.OpenSubscriptionProcess -> {
            // Only the minute-package entry point removes this landing first; for any other entry
            // point the new landing is stacked on top of it.
            when (effect.entryPoint) {
                is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff -> {
                    fragment.requireActivity().supportFragmentManager.popBackStack()
                }
                else -> Unit
            }
            val fragmentManager = activity.supportFragmentManager
            subscriptionRouter.showPromoLanding(
                fragmentManager,
                effect.entryPoint,
                effect.periodType
            )
        }
        is LandingAction.ShowLorroDorScreen -> {
            // Clears the back stack the same way as StartRide before the LorroDor screen is shown
            // with the effect's argument.
            fragment.requireActivity().supportFragmentManager.popBackStackImmediate(null, 1)
            val fragmentManager = activity.supportFragmentManager
            lorroDorRouter.showLorroDor(fragmentManager, effect.argument)
        }
    }
}
