/*
 * Draws the subscription management screen and carries out the one-off effects its view model
 * emits. The screen reads the view model's state to choose between a loader and the subscription
 * details, and each user gesture goes back to the view model as a SubscriptionAction. Effects flow
 * the other way through handleSideEffect, which either opens a sheet, web page or toast through an
 * injected router or sends a follow-up action back into the view model. Because of that loop, some
 * effects exist only to trigger the next view model step, so the view model decides the order of
 * the steps.
 */
package subscription.management

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.resources2.ToastMessage as SolmeNoComponents
import app.resources2.ResourceIds
import app.resources2.showToast
import app.subscription.routing.SubscriptionRouter
import app.subscription4.SubscriptionTier
import cardSelect.CardSelectRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modifiers.screenTag
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryData
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import subscription.api.SubscriptionBuyRouter
import subscription.history.SubscriptionManagementContent
import subscription2.SubscriptionManagementLoading as SubscriptionManagementLoadingView
import subscription2.Toolbar as SubscriptionManagementToolbar
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status
import theme.AppTheme
import ui.compose.systemBarsConfiguration

/**
 * The four routers default to Koin injection, so callers normally pass only the fragment and the
 * view model, while tests can pass their own routers.
 */
@Composable
internal fun SubscriptionManagementScreen(
    fragment: BaseFragment,
    viewModel: SubscriptionManagementViewModel,
    webViewRouter: WebNavigator = koinInject(),
    subscriptionRouter: SubscriptionBuyRouter = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject(),
) {
    // Reading the value here makes the whole screen recompose on every state change.
    val state = viewModel.collectAsState().value
    // The cast throws ClassCastException if the composition is hosted by a context that is not a
    // FragmentActivity, because the fragment-manager calls below need that type.
    val context = LocalContext.current as FragmentActivity
    // This scope belongs to the composition, so a card-select launch still running when the screen
    // leaves composition is cancelled.
    val scope = rememberCoroutineScope()

    // Every emitted effect is handed to handleSideEffect together with the same routers and scope
    // the screen was built with.
    viewModel.collectSideEffect {
        handleSideEffect(
            sideEffect = it,
            activity = context,
            fragment = fragment,
            webViewRouter = webViewRouter,
            subscriptionRouter = subscriptionRouter,
            cardSelectRouter = cardSelectRouter,
            brabeRoSubscriptionRouter = brabeRoSubscriptionRouter,
            viewModel = viewModel,
            scope = scope,
        )
    }

    // systemBarsPadding and imePadding together keep the toolbar and content clear of the status
    // bar, the navigation bar and the open keyboard.
    AppTheme {
        Scaffold(
            modifier = Modifier.systemBarsPadding().imePadding()
                .screenTag("SubscriptionManagementScreen"),
            topBar = {
                SubscriptionManagementToolbar(
                    onCrossClick = {
                        viewModel.handleEvent(SubscriptionAction.OnCrossClick)
                    }
                )
            },
            content = { padding ->
                if (state.isLoading) {
                    // The loader replaces the content entirely and wins over an already loaded
                    // subscription.
                    SubscriptionManagementLoadingView(padding)
                } else {
                    // When loading has finished but there is no subscription, the content lambda
                    // returns early, so only the toolbar shows.
                    val subscription = state.subscription ?: return@Scaffold
                    // Each callback sends the action whose effect its name tells (the view model
                    // turns OnBindCardClick into the card choice, OnCrossClick into Finish).
                    SubscriptionManagementContent(
                        isActive = subscription.status == Status.Active || subscription.status == Status.Cancelled,
                        subscriptionManagementView = subscription,
                        isAutoRenewEnabled = state.isRenewal,
                        freezeDate = state.freezeDate,
                        subscriptionFreezeStatus = state.subscriptionFreezeStatus,
                        defaultCardView = state.cardView,
                        contentPadding = padding,
                        onFrozenSwitchCheckChange = {
                            viewModel.handleEvent(SubscriptionAction.OnFrozenSwitchCheckChange)
                        },
                        onAutoRenewalCheckChanged = { isSelected ->
                            viewModel.handleEvent(
                                SubscriptionAction.OnAutoRenewalCheckChanged(
                                    isSelected
                                )
                            )
                        },
                        onRetryClickListener = {
                            viewModel.handleEvent(SubscriptionAction.OnRetryClicked)
                        },
                        onReceiptItemClicked = {
                            viewModel.handleEvent(SubscriptionAction.OnReceiptItemClicked(it))
                        },
                        onSubscriptionInfoClick = {
                            viewModel.handleEvent(SubscriptionAction.OnSubscriptionInfoClick(subscription.subscriptionType))
                        },
                        onOpenPremiumClick = {
                            viewModel.handleEvent(SubscriptionAction.OnOpenPremiumClicked)
                        },
                        onChangePeriodClick = {
                            viewModel.handleEvent(SubscriptionAction.OnChangePeriodClicked)
                        },
                        isBindCardEnabled = state.isChangePeriodEnabled || subscription.status == Status.Active,
                        onOpenCashbackClick = {
                            viewModel.handleEvent(SubscriptionAction.OnOpenCashbackClicked)
                        },
                        onBindCardClick = {
                            viewModel.handleEvent(SubscriptionAction.OnBindCardClick)
                        },
                        headerLabelResId = ResourceIds.managementTitle,
                        paidPeriodText = state.paidPeriodText,
                    )
                }
            }
        )
    }

    // Runs on every composition, after the themed content.
    systemBarsConfiguration()
}

/**
 * Maps one effect to exactly one navigation call or one follow-up action. Effects whose payload is
 * null (a receipt link or a purchase type) do nothing.
 */
internal fun handleSideEffect(
    sideEffect: SubscriptionManagementAction,
    activity: FragmentActivity,
    fragment: BaseFragment,
    webViewRouter: WebNavigator,
    subscriptionRouter: SubscriptionBuyRouter,
    cardSelectRouter: CardSelectRouter,
    brabeRoSubscriptionRouter: SubscriptionRouter,
    viewModel: SubscriptionManagementViewModel,
    scope: CoroutineScope
) {
    // Finish and FetchPaidPremiumPeriod are compared by equality as single values. Every other
    // branch matches by type so that it can read the effect's fields.
    when (sideEffect) {
        SubscriptionManagementAction.Finish -> {
            // Pops the top entry of the activity's back stack, which is not necessarily this
            // fragment's own transaction.
            activity.supportFragmentManager.popBackStack()
        }

        is SubscriptionManagementAction.OpenReceipt -> {
            sideEffect.receipt?.let {
                // The receipt page is titled with the receiptTitle string resource.
                webViewRouter.openWebPage(
                    activity.supportFragmentManager,
                    it,
                    activity.getString(ResourceIds.receiptTitle)
                )
            }
        }

        is SubscriptionManagementAction.ShowCardSelectSheet -> {
            // The call runs inside the composition scope. fragment.requireActivity() throws
            // IllegalStateException if the fragment has been detached by then.
            scope.launch {
                // The entry point string names this screen as the caller of the card sheet.
                cardSelectRouter.showCardSelectSheet(
                    fragment.requireActivity(),
                    CardSelectSheetArgument(entryPoint = "subscription_management"),
                )
            }
        }

        is SubscriptionManagementAction.ShowErrorToast -> {
            // The message is shown through the red toast variant.
            fragment.showToast(
                SolmeNoComponents.RedMessage(
                    sideEffect.message,
                )
            )
        }

        is SubscriptionManagementAction.OpenSubscriptionPurchaseScreen -> {
            // Without a subscription type, no purchase sheet is opened.
            sideEffect.type?.let {
                subscriptionRouter.showPurchaseSheet(
                    activity.supportFragmentManager,
                    it,
                    null,
                )
            }
        }

        is SubscriptionManagementAction.ShowFrozenBottomSheet -> {
            // This uses the fragment's activity rather than the composition's activity, so it also
            // requires the fragment to be attached.
            subscriptionRouter.showSubscriptionSheet(fragment.requireActivity().supportFragmentManager)
        }

        is SubscriptionManagementAction.OnFreezeUpdate -> {
            // Freeze, renewal and init effects are not navigation. Each is turned straight back
            // into the matching action, so the view model performs the work in its own handler.
            viewModel.handleEvent(SubscriptionAction.OnFreezeUpdate)
        }

        is SubscriptionManagementAction.OnAcceptRenewal -> {
            viewModel.handleEvent(SubscriptionAction.OnAcceptRenewal)
        }

        is SubscriptionManagementAction.OnCancelRenewal -> {
            viewModel.handleEvent(SubscriptionAction.OnCancelRenewal)
        }

        is SubscriptionManagementAction.OnInitSubscriptionManagement -> {
            viewModel.handleEvent(SubscriptionAction.OnInitSubscriptionManagement)
        }

        is SubscriptionManagementAction.ShowSheetWebView -> {
            // Unlike the receipt branch, the link is used without a null check.
            webViewRouter.openWebPage(
                activity.supportFragmentManager,
                sideEffect.link,
                ""
            )
        }

        is SubscriptionManagementAction.ShowChangePeriodSheet -> {
            // Passes no values besides the entry point, which itself carries two nulls.
            brabeRoSubscriptionRouter.showSelectPeriodSheet(
                activity.supportFragmentManager,
                null,
                null,
                BrabeRoSelectPeriodSheetEntryPoint.SubscriptionManagement(null, null),
            )
        }

        SubscriptionManagementAction.FetchPaidPremiumPeriod -> {
            // Re-enters the view model to load the paid period that feeds state.paidPeriodText.
            viewModel.handleEvent(SubscriptionAction.OnFetchPaidPremiumPeriod)
        }

        is SubscriptionManagementAction.OnOpenFreezeScreen -> {
            // The entry state and subscription id come unchanged from the effect.
            brabeRoSubscriptionRouter.showDraneMex(
                activity.supportFragmentManager,
                DraneMexEntryData(
                    sideEffect.entryState,
                    sideEffect.subscriptionId,
                )
            )
        }

        is SubscriptionManagementAction.ShowSubscriptionCancelFlowV2 -> {
            // The tier is always PLUS, whatever the type of the managed subscription.
            subscriptionRouter.showTypeSheet(
                activity.supportFragmentManager,
                sideEffect.subscriptionId,
                SubscriptionTier.PLUS
            )
        }
    }
}
