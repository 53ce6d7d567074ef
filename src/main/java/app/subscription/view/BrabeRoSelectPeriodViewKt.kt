/*
 * Shows a period-selection bottom sheet in Compose and turns the view model's side effects into
 * navigation, toasts and listener callbacks. The view model's state drives the UI, the sheet's
 * entry point picks one of two content composables, and user events go back through the view
 * model's onEvent. The routers and dialogs come from Koin by default, and the hosting context must
 * be a FragmentActivity.
 */
package app.subscription.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.compose.ui.platform.LocalContext
import cardselect.CardSelectRouter
import kotlinx.coroutines.launch
import modifier2.testId
import org.koin.compose.koinInject
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.BrabeRoSelectPeriodSheet
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodAction
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodViewModel
import app.subscription.routing.SubscriptionRouter
import app.subscription.routing.SubscriptionSelectionListener
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import app.resources2.ToastMessage
import app.resources2.showToast
import navigation.web.WebNavigator

@Composable
internal fun SelectPeriodView(
    bottomSheetDialog: BrabeRoSelectPeriodSheet,
    viewModel: SelectPeriodViewModel,
    cardSelectRouter: CardSelectRouter = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    brabeRoPromotionRouter: SubscriptionRouter = koinInject(),
    subscriptionDialogs: SubscriptionDialogs = koinInject()
) {
    // The cast throws ClassCastException if the composition's context is not a FragmentActivity;
    // several side effects below need its supportFragmentManager.
    val context = LocalContext.current as FragmentActivity
    // remember keeps one PriceFormatter across recompositions instead of building a new one each
    // time.
    val priceFormatter = remember { PriceFormatter(context) }
    val state by viewModel.collectAsState()

    val scope = rememberCoroutineScope()

    // Only OnBackClicked and OpenSubscriptionProcessScreen close the sheet; every other action
    // leaves it open.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is SelectPeriodAction.OnBackClicked -> {
                bottomSheetDialog.collapseAndClose()
            }
            is SelectPeriodAction.OpenCardSelectSheet -> {
                // The call runs in a scope tied to this composition, so it is cancelled if the
                // view leaves composition before it finishes.
                scope.launch {
                    cardSelectRouter.openCardSelect(
                        bottomSheetDialog.requireActivity(),
                        CardSelectSheetArgument(entryPoint = "premium_period_sheet")
                    )
                }
            }
            is SelectPeriodAction.OpenSubscriptionProcessScreen -> {
                // The sheet is closed first, then the main subscription screen is shown, and only
                // after that is the promo landing opened with the entry point and period type
                // carried by the side effect.
                bottomSheetDialog.collapseAndClose()
                brabeRoPromotionRouter.showSubscriptionMain(context.supportFragmentManager)
                brabeRoPromotionRouter.showPromoLanding(
                    context.supportFragmentManager,
                    sideEffect.entryPoint,
                    sideEffect.periodType
                )
            }
            is SelectPeriodAction.OpenWebView -> {
                webViewRouter.openWebPage(context.supportFragmentManager, sideEffect.url, "")
            }
            is SelectPeriodAction.ShowErrorToast -> {
                bottomSheetDialog.showToast(ToastMessage.RedMessage(sideEffect.message))
            }
            is SelectPeriodAction.OnPeriodChanged -> {
                (context as? SubscriptionSelectionListener)?.onSubscriptionChanged(sideEffect.newSubscriptionId)
                (bottomSheetDialog.parentFragment as? SubscriptionSelectionListener)?.onSubscriptionChanged(sideEffect.newSubscriptionId)
            }
            is SelectPeriodAction.OnPeriodClicked -> {
                // first() throws NoSuchElementException when the fragment manager holds no
                // fragments; only that first fragment is told of the selection, and only if it
                // implements the listener.
                val fragment = context.supportFragmentManager.fragments.first()
                (fragment as? SubscriptionSelectionListener)?.onPeriodSelected(sideEffect.selectedPeriod)
            }
        }
    }


    Box(
        modifier = Modifier.testId("BrabeRoSelectPeriod"),
        contentAlignment = Alignment.CenterStart
    ) {

        // Every entry point except the landing uses the regular sheet content
        if (state.selectPeriodSheetEntryPoint != BrabeRoSelectPeriodSheetEntryPoint.Landing) {
            // Both branches receive the same formatter, state, dialogs and event handler, so the
            // entry point changes only the layout.
            setPeriodContent(
                subscriptionUiMapper = priceFormatter,
                state = state,
                subscriptionsComponents = subscriptionDialogs,
                onEvent = viewModel::onEvent
            )
        } else {
            // The Landing entry point gets the combined select-and-buy content.
            BrabeRoSelectAndBuyContent(
                subscriptionUiMapper = priceFormatter,
                state = state,
                subscriptionsComponents = subscriptionDialogs,
                onEvent = viewModel::onEvent
            )
        }

    }
}
