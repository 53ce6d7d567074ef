/*
 * Shows the freeze-details screen from view model state and turns the view model's one-off effects
 * into navigation. Each recomposition reads the current state and passes its fields to
 * DetailsFreezingScreen, whose events go back to viewModel.onEvent. Emitted effects go to
 * handleSideEffect, which uses the hosting activity's fragment manager, the injected routers and a
 * composition-bound coroutine scope. The activity comes from LocalContext and must be a
 * FragmentActivity.
 */
package app.freeze.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.config.DesignSystem
import app.freeze.state.DraneMexViewModel
import app.freeze.state.ScreenEffect
import app.telsanix.DetailsFreezingScreen
import app.pricing.PriceFormatter
import app.subscription.routing.SubscriptionRouter
import cardSelect.CardSelectRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ui.compose.SystemBarsConfiguration

@Composable
fun DraneMexDetailsScreen(
    modifier: Modifier = Modifier,
    fragment: BaseFragment,
    viewModel: DraneMexViewModel,
    cardSelectRouter: CardSelectRouter = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    subscriptionRouter: SubscriptionRouter = koinInject()
) {
    // This cast throws a ClassCastException if the composition's context is not a
    // FragmentActivity.
    val activity = LocalContext.current as FragmentActivity
    val state = viewModel.collectAsState().value
    val scope = rememberCoroutineScope()
    // remember has no keys, so the formatter is built once with the first activity and kept across
    // recompositions.
    val priceFormatter = remember { PriceFormatter(activity) }

    // Every effect the view model emits is handled here, with the activity, routers and scope
    // captured from this composition.
    viewModel.collectSideEffect {
        handleSideEffect(
            sideEffect = it,
            activity = activity,
            fragment = fragment,
            cardSelectRouter = cardSelectRouter,
            webViewRouter = webViewRouter,
            brabeRoSubscriptionRouter = subscriptionRouter,
            scope = scope
        )
    }

    // The caller's modifier goes to the inner Box, not the Scaffold, so it is applied inside the
    // system-bar and scaffold padding.
    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding()
    ) { paddingValues ->
        Box(
            modifier = modifier
                .padding(paddingValues)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            DetailsFreezingScreen(
                freezeDate = state.startFreezeDate,
                subscriptionPrice = state.subscriptionPrice,
                period = state.durationPeriod,
                phase = state.screenState,
                benefitsList = state.benefitsBeforeFreeze,
                subscriptionUiMapper = priceFormatter,
                onEvent = { viewModel.onEvent(it) },
            )
        }
    }

    // The status bar is made transparent with dark icons, and the navigation bar takes the design
    // system's base background colour.
    SystemBarsConfiguration(
        statusBarColor = Color.Transparent,
        darkIcons = true,
        navBarColor = DesignSystem.colors.background.base
    )

}

fun handleSideEffect(
    sideEffect: ScreenEffect,
    fragment: BaseFragment,
    activity: FragmentActivity,
    cardSelectRouter: CardSelectRouter,
    webViewRouter: WebNavigator,
    brabeRoSubscriptionRouter: SubscriptionRouter,
    scope: CoroutineScope
) {
    // Each effect type maps to exactly one navigation action, and no effect reports a result back
    // to the view model.
    when (sideEffect) {
        is ScreenEffect.CloseScreen -> {
            // Pops the top entry of the activity's fragment manager, not a specific fragment.
            activity.supportFragmentManager.popBackStack()
        }
        is ScreenEffect.ShowCardSelectScreen -> {
            // The coroutine runs in the screen's remembered scope, so it is cancelled if the
            // screen leaves composition.
            scope.launch {
                // requireActivity throws if the fragment is not attached at this point. This local
                // shadows the activity parameter.
                val activity = fragment
                    .requireActivity()
                // The sheet is opened with binding shown and a fixed entry-point tag naming this
                // screen.
                cardSelectRouter.show(
                    activity = activity,
                    argument = CardSelectSheetArgument(
                        showBinding = true,
                        entryPoint = "freeze_details_screen"
                    )
                )
            }
        }
        is ScreenEffect.ShowUnfreezeProcessing -> {
            // Opens the subscriptions list on the activity's fragment manager.
            brabeRoSubscriptionRouter
                .showSubscriptionsList(activity.supportFragmentManager)
        }
        is ScreenEffect.ShowWebView -> {
            // Opens the link carried by the effect.
            webViewRouter.openWebPage(
                fragmentManager = activity.supportFragmentManager,
                url = sideEffect.link,
                title = ""
            )
        }
    }
}
