/*
 * Renders the ObdaTia subscription management screen inside AppTheme and connects it to its view
 * model in both directions. State read from the view model goes to the screen content, and user
 * actions from that content go back through viewModel.onEvent. One-off side effects from the view
 * model pass to handleSideEffect, which turns each into a sheet, a web page, a toast or a
 * back-stack pop. Those actions all work through the hosting fragment's activity. The routers, the
 * web navigator and the dialogs come from Koin unless the caller passes them in.
 */
package app.obdaTia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import app.boost.management.ObdaTiaManagementState
import app.boost.management.ObdaTiaViewModel
import app.boost.management.SubscriptionAction
import app.boost.management.SubscriptionEffect
import app.pricing.SubscriptionDialogs
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToast
import app.subscription4.SubscriptionTier
import cardSelect.CardSelectRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import subscription.api.SubscriptionBuyRouter
import subscription.view2.ObdaTiaManagementScreenContent
import ui.compose.systemBarsConfiguration
import theme.AppTheme

@Suppress("FunctionName")
@Composable
internal fun ObdaTiaManagementScreen(
    fragment: BaseFragment,
    viewModel: ObdaTiaViewModel,
    cardSelectRouter: CardSelectRouter = koinInject(),
    webNavigator: WebNavigator = koinInject(),
    subscriptionRouter: SubscriptionBuyRouter = koinInject(),
    subscriptionDialogs: SubscriptionDialogs = koinInject()
) {
    // The current state snapshot is read on each recomposition, so the content always draws the
    // latest emitted state.
    val state = viewModel.collectAsState().value
    // This scope is tied to the composition, so a card-select launch still running is cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Each emitted effect is handled once, here, rather than kept in state, so navigation and
    // toasts are not repeated on recomposition.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(
            sideEffect = sideEffect,
            fragment = fragment,
            scope = scope,
            cardSelectRouter = cardSelectRouter,
            webNavigator = webNavigator,
            subscriptionRouter = subscriptionRouter
        )
    }

    AppTheme {
        ObdaTiaContent(
            state = state,
            dialogs = subscriptionDialogs,
            viewModel = viewModel
        )
    }
}

@Composable
private fun ObdaTiaContent(
    state: ObdaTiaManagementState,
    dialogs: SubscriptionDialogs,
    viewModel: ObdaTiaViewModel
) {
    ObdaTiaManagementScreenContent(
        state = state,
        subscriptionsComponents = dialogs,
        onEvent = { action: SubscriptionAction ->
            viewModel.onEvent(action)
        }
    )
    systemBarsConfiguration()
}

/**
 * Each branch calls requireActivity, which throws if the fragment is not attached when the effect
 * arrives.
 */
private fun handleSideEffect(
    sideEffect: SubscriptionEffect,
    fragment: BaseFragment,
    scope: CoroutineScope,
    cardSelectRouter: CardSelectRouter,
    webNavigator: WebNavigator,
    subscriptionRouter: SubscriptionBuyRouter
) {
    when (sideEffect) {
        is SubscriptionEffect.OpenCancellationScreen -> {
            // Opens the type sheet for the effect's subscription id, with the tier fixed to BOOST.
            subscriptionRouter.showTypeSheet(
                fragment.requireActivity().supportFragmentManager,
                sideEffect.subscriptionId,
                SubscriptionTier.BOOST
            )
        }

        is SubscriptionEffect.CloseScreenClicked -> {
            // Pops the top entry of the activity's fragment back stack.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        is SubscriptionEffect.ShowReceiptScreen -> {
            subscriptionRouter.showCancelSheet(
                fragment.requireActivity().supportFragmentManager,
                sideEffect.subscriptionId
            )
        }

        is SubscriptionEffect.ShowConnectionErrorToast -> {
            // The connection error text is looked up from resources when the effect arrives,
            // whereas ShowErrorToast carries its own message.
            val tostMsg = fragment.requireActivity().getString(ResourceIds.res_error_connection)
            fragment.showToast(
                ToastMessage.RedMessage(tostMsg)
            )
        }

        is SubscriptionEffect.ShowCardSelectSheet ->
            scope.launch {
                // Only the flow tag is set; every other option keeps its default
                cardSelectRouter.showCardSelectSheet(
                    activity = fragment.requireActivity(),
                    argument = CardSelectSheetArgument(
                        entryPoint = "subscription_management"
                    )
                )
            }

        is SubscriptionEffect.ShowErrorToast -> {
            fragment.showToast(
                ToastMessage.RedMessage(
                    sideEffect.message
                )
            )
        }

        is SubscriptionEffect.ShowWebView -> {
            // Opens the effect's link as a web page through the activity's fragment manager.
            webNavigator.openWebPage(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                url = sideEffect.link,
                title = ""
            )
        }
    }
}
