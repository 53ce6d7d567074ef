/*
 * Renders a promotion landing from a view model's state and turns the view model's one-shot
 * effects into navigation: closing, picking a card, starting a ride, opening a subscription
 * process, a tariff screen or a web page. State flows down into BoostPromotionView, and user
 * events flow back through onEvent. The view model then answers with side effects, which the
 * lambda below handles. Routers default to Koin injection, so callers or previews may pass their
 * own. Several branches pop the activity's back stack before showing the next sheet, so the new
 * sheet replaces this screen rather than stacking on it.
 */
package boost.promotion.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import cardSelect.CardSelectRouter
import kotlinx.coroutines.launch
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionViewModel
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ContainerEffect
import router.StartRideRouter
import subscription.boost.navigation.BoostPromotionNavigator
import tariffRouting.LorroDorRouter

@Composable
fun BoostPromotionScreen(
    fragment: BaseFragment,
    viewModel: BoostPromotionViewModel,
    cardSelectRouter: CardSelectRouter = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    subscriptionDialogs: SubscriptionDialogs = koinInject(),
    obdaTiaRouter: BoostPromotionNavigator = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    startRideRouter: StartRideRouter = koinInject(),
) {
    // The cast throws if the composition's context is not a FragmentActivity; its
    // supportFragmentManager is what the ride, subscription and tariff sheets are shown on.
    val context = LocalContext.current as FragmentActivity
    // Remembered so one formatter is built per composition instead of one per recomposition.
    val priceFormatter = remember { PriceFormatter(context) }
    val state by viewModel.collectAsState()
    val scope = rememberCoroutineScope()

    Box {
        // The onEvent lambda is remembered against viewModel, so it keeps the same identity across
        // recompositions and does not by itself force the view to recompose.
        BoostPromotionView(
            subscriptionUiMapper = priceFormatter,
            subscriptionsComponents = subscriptionDialogs,
            state = state,
            onEvent = remember(viewModel) { { viewModel.onEvent(it) } },
        )
    }

    // The effect handler is rebuilt only when the context, fragment, scope or one of the routers
    // changes, since all of them are captured inside it.
    viewModel.collectSideEffect(
        remember(
            context,
            fragment,
            cardSelectRouter,
            lorroDorRouter,
            obdaTiaRouter,
            webViewRouter,
            startRideRouter,
            scope,
        ) {
            { containerEffect ->
                when (containerEffect) {
                    ContainerEffect.OnCloseClicked -> {
                        // Pops only the top entry, leaving whatever screen opened this one.
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                    is ContainerEffect.ShowCardSelectSheet -> {
                        // Runs in the composition's scope, so the work is cancelled if this
                        // composable leaves composition.
                        scope.launch {
                            cardSelectRouter.openCardSelect(
                                fragment.requireActivity(),
                                CardSelectSheetArgument(
                                    entryPoint = "boost_promotion"
                                )
                            )
                        }
                    }
                    is ContainerEffect.OnStartRide -> {
                        // A null name with POP_BACK_STACK_INCLUSIVE clears every entry, so the
                        // start ride sheet is shown on an emptied stack.
                        fragment
                            .requireActivity()
                            .supportFragmentManager
                            .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        // A null isSolteTiaBought is passed on as false, and isPromotionWasShown
                        // is set to true on every ride started from here.
                        startRideRouter.showStartRideSheet(
                            context.supportFragmentManager,
                            StartRideArgument(
                                rateId = containerEffect.tariffId,
                                transportId = containerEffect.vehicleId,
                                isSolteTiaBought = containerEffect.isSolteTiaBought ?: false,
                                isFromQr = containerEffect.isFromQr,
                                isPromotionWasShown = true,
                            )
                        )
                    }
                    is ContainerEffect.OpenSubscriptionProcessScreen -> {
                        // Only the MinutePackagesTariff entry point removes this screen first;
                        // every other entry point opens the subscription process on top of it.
                        if (containerEffect.entryPoint is SubscriptionPromoLandingEntryPoint.MinutePackagesTariff) {
                            fragment
                                .requireActivity()
                                .supportFragmentManager
                                .popBackStack()
                        }
                        obdaTiaRouter.showBoostPromotionFromEntry(
                            context.supportFragmentManager,
                            containerEffect.entryPoint,
                            containerEffect.periodType,
                        )
                    }
                    is ContainerEffect.ShowLorroDorScreen -> {
                        // Clears the whole back stack, like the ride branch, before the tariff
                        // screen is shown.
                        fragment
                            .requireActivity()
                            .supportFragmentManager
                            .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        lorroDorRouter.showLorroDor(
                            context.supportFragmentManager,
                            containerEffect.argument
                        )
                    }
                    is ContainerEffect.OnShowWebViewClicked -> {
                        // Unlike the other branches, this one uses the fragment's parent manager
                        // rather than the activity's.
                        webViewRouter.openWebPage(
                            fragment.parentFragmentManager,
                            containerEffect.link,
                            ""
                        )
                    }
                }
            }
        }
    )
}
