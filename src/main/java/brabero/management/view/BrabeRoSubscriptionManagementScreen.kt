/*
 * Renders the subscription management screen from a view model's state and turns its one-off
 * effects into navigation and toasts. The screen composable reads state for the UI and forwards
 * every collected effect, together with the routers and a composition-bound coroutine scope, to
 * handleSideEffect. subscriptionContent chooses between the loading view and the full content.
 * User actions flow back through small private extensions that each send one SubscriptionAction to
 * the view model, so state and effects are produced only inside the view model.
 */
package brabero.management.view

import org.koin.compose.currentKoinScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import subscription.boost.navigation.BoostPromotionNavigator
import cardSelect.CardSelectRouter
import theme.AppTheme
import app.config.DesignSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.LocalOverscrollFactory
import app.subscription2.BrabeRoSubscriptionManagementState
import app.subscription2.SubscriptionAction
import app.subscription2.SubscriptionEffect
import app.subscription2.SubscriptionManagementViewModel
import app.subscription.routing.SubscriptionRouter
import androidx.compose.ui.graphics.Color
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryData
import subscription.api.SubscriptionBuyRouter
import app.subscription4.SubscriptionTier
import ui.compose.systemBarsConfiguration
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToast
import navigation.web.WebNavigator

// Router defaults are resolved from the current DI scope and remembered per scope.
@Composable
public fun BrabeRoSubscriptionManagementScreen(
    fragment: BaseFragment,
    viewModel: SubscriptionManagementViewModel,
    webViewRouter: WebNavigator = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<WebNavigator>(WebNavigator::class, null, null) }
    },
    cardSelectRouter: CardSelectRouter = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<CardSelectRouter>(CardSelectRouter::class, null, null) }
    },
    brabeRoSubscriptionRouter: SubscriptionRouter = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<SubscriptionRouter>(SubscriptionRouter::class, null, null) }
    },
    subscriptionRouter: SubscriptionBuyRouter = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<SubscriptionBuyRouter>(SubscriptionBuyRouter::class, null, null) }
    },
    obdaTiaRouter: BoostPromotionNavigator = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<BoostPromotionNavigator>(BoostPromotionNavigator::class, null, null) }
    },
) {
    // Reading the state here makes this composable recompose on each new state and pass the fresh
    // snapshot down to subscriptionContent.
    val state = viewModel.collectAsState().value
    // The cast requires the hosting context to be a FragmentActivity, since its
    // supportFragmentManager is needed by most effect branches; any other host makes this line
    // throw ClassCastException.
    val context = LocalContext.current as FragmentActivity
    // This scope belongs to the composition and is cancelled when the screen leaves it; it is used
    // only for the card select sheet branch.
    val coroutineScope = rememberCoroutineScope()
    // Every effect is passed with all five routers, so each branch of handleSideEffect can reach
    // whichever router it needs without looking anything up itself.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(
            sideEffect,
            context,
            fragment,
            webViewRouter,
            cardSelectRouter,
            brabeRoSubscriptionRouter,
            subscriptionRouter,
            obdaTiaRouter,
            coroutineScope
        )
    }
    // Everything inside this block reads null for the LocalOverscrollFactory local instead of any value from an
    // outer provider.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // AppTheme wraps the content so that the content reads its design tokens from this theme.
        AppTheme {
            subscriptionContent(state, viewModel)
        }
    }
    // Runs on every composition of this screen and sets a transparent status bar, a navigation bar
    // colored from DesignSystem, and light system bar icons.
    systemBarsConfiguration(
        statusBarColor = Color.Transparent,
        navigationBarColor = DesignSystem.colors.shapes.navigationBar,
        darkIcons = false
    )
}

/**
 * Maps each effect to exactly one action: a toast, a back-stack pop, or a router call on the
 * activity's supportFragmentManager. Only the card select branch is launched as a coroutine on the
 * given scope; every other branch runs right away in the caller.
 */
public fun handleSideEffect(
    sideEffect: SubscriptionEffect,
    activity: FragmentActivity,
    fragment: BaseFragment,
    webViewRouter: WebNavigator,
    cardSelectRouter: CardSelectRouter,
    brabeRoSubscriptionRouter: SubscriptionRouter,
    subscriptionRouter: SubscriptionBuyRouter,
    obdaTiaRouter: BoostPromotionNavigator,
    scope: CoroutineScope,
) {
    when (sideEffect) {
        is SubscriptionEffect.ShowCardSelectSheet -> scope.launch {
            // The context comes from fragment.requireActivity() at the moment the coroutine runs,
            // so the fragment must still be attached then; the entry point string tells the sheet
            // where it was opened from.
            cardSelectRouter.openCardSelectSheet(
                context = fragment.requireActivity(),
                argument = CardSelectSheetArgument(
                    entryPoint = "subscription_management"
                )
            )
        }

        is SubscriptionEffect.ShowErrorToast -> {
            // The effect carries its own message text, unlike the connection error branch below,
            // which loads a fixed string resource through the activity.
            fragment.showToast(
                message = ToastMessage.RedMessage(message = sideEffect.message)
            )
        }

        is SubscriptionEffect.ShowConnectionErrorToast -> fragment.showToast(
            message = ToastMessage.RedMessage(activity.getString(ResourceIds.connection_error))
        )

        is SubscriptionEffect.ShowWebView -> {
            // Opens the link carried by the effect, using the activity's fragment manager.
            webViewRouter.openWebPage(activity.supportFragmentManager, sideEffect.link, "")
        }

        is SubscriptionEffect.CloseScreenEffect -> activity.supportFragmentManager.popBackStack()
        is SubscriptionEffect.OpenFreezeScreen -> brabeRoSubscriptionRouter.showDraneMex(
            fragmentManager = activity.supportFragmentManager,
            entryData = DraneMexEntryData(
                state = sideEffect.entryState,
                subscriptionId = sideEffect.subscriptionId
            )
        )

        is SubscriptionEffect.ShowChangePeriodSheet -> brabeRoSubscriptionRouter
            .showSelectPeriodSheet(
                fragmentManager = activity.supportFragmentManager,
                landingEntryPoint = null,
                selectedPeriodDuration = null,
                selectPeriodSheetEntryPoint = sideEffect.selectPeriodSheetEntryPoint
            )

        is SubscriptionEffect.ShowReceiptScreen -> {
            // This receipt effect opens the cancel sheet from SubscriptionBuyRouter, keyed only by
            // the effect's subscription id.
            subscriptionRouter.showCancelSheet(
                fragmentManager = activity.supportFragmentManager,
                subscriptionId = sideEffect.subscriptionId
            )
        }

        // Matched by equality rather than by type, so this effect is a single object with no data.
        SubscriptionEffect.ShowTelsaNixScreen -> {
            // Needs only the fragment manager, because the effect carries nothing to pass on.
            brabeRoSubscriptionRouter.showBoostScreen(
                fragmentManager = activity.supportFragmentManager
            )
        }

        is SubscriptionEffect.OpenCancellationFlowV2 -> {
            // The subscription type is always SubscriptionTier.MTS_PRIME here; only the id comes
            // from the effect.
            subscriptionRouter.showTypeSheet(
                fragmentManager = activity.supportFragmentManager,
                subscriptionId = sideEffect.subscriptionId,
                subscriptionType = SubscriptionTier.MTS_PRIME,
            )
        }

        is SubscriptionEffect.ShowSymeLixScreen -> {
            // Shows promo details through the BoostPromotionNavigator, the only branch that uses
            // that router.
            obdaTiaRouter.showPromoDetails(
                fragmentManager = activity.supportFragmentManager
            )
        }
    }
}

/**
 * Decides what the screen body shows for one state snapshot and binds every content callback to a
 * view model action.
 */
@Composable
private fun subscriptionContent(
    state: BrabeRoSubscriptionManagementState,
    viewModel: SubscriptionManagementViewModel
) {
    when {
        // isLoading wins over all other fields, so the loading view shows even when
        // subscriptionView is already set.
        state.isLoading -> loadingView()
        else -> {
            // True for any variant value except 2: for example, 0 or 1 gives true and 2 gives
            // false.
            val shouldMigrateFrozenText =
                state.migrateFlowVariant != 2
            // When not loading but subscriptionView is null, this branch composes nothing, leaving
            // the themed area empty.
            state.subscriptionView?.let {
                // Only plain state fields and method references go in, so the content cannot
                // change state directly and must send actions through the callbacks.
                BrabeRoSubscriptionManagementContent(
                    subscriptionView = it,
                    isCashbackAvailable = state.isCashbackAvailable,
                    cashbackBalance = state.cashbackBalance,
                    cardView = state.cardView,
                    whatElseItems = state.whatElseItems,
                    benefitsItems = state.benefitsItems,
                    isChangePeriodEnabled = state.isChangePeriodEnabled,
                    isBenefitsFrozen = state.isBenefitsFrozen,
                    paidPeriodText = state.paidPeriodText,
                    isCancelAvailable = state.isCancelAvailable,
                    isMigrateToBoostVisible = state.isMigrateToBoostVisible,
                    shouldMigrateFrozenText = shouldMigrateFrozenText,
                    onCancelSubscriptionClicked = viewModel::sendCancelSubscriptionClicked,
                    onRenewClicked = viewModel::sendRenewClicked,
                    onRenewBottomButtonClicked = viewModel::sendRenewBottomButtonClicked,
                    onBindCardClicked = viewModel::sendBindCardClicked,
                    onOpenCashbackClicked = viewModel::sendOpenCashbackClicked,
                    onPartnersDiscountsClicked = viewModel::sendPartnersDiscountsClicked,
                    onShowReceiptClick = viewModel::sendShowReceiptsClicked,
                    onShowSubscriptionRulesClicked = viewModel::sendShowSubscriptionRulesClicked,
                    onShowCashbackRulesClicked = viewModel::sendShowCashbackRulesClicked,
                    onCloseScreenClicked = viewModel::sendCloseScreenClicked,
                    onPeriodClicked = viewModel::sendPeriodClicked,
                    onInfoFreezeClicked = viewModel::sendInfoFreezeClicked,
                    onMigrateToBoostClick = viewModel::sendMigrateToBoostClicked
                )
            }
        }
    }
}

/**
 * Each helper below wraps a single handleEvent call with one fixed action and no arguments, so the
 * method references above fit no-argument callbacks.
 */
private fun SubscriptionManagementViewModel.sendRenewBottomButtonClicked() =
    handleEvent(SubscriptionAction.OnRenewBottomButtonClicked)

private fun SubscriptionManagementViewModel.sendBindCardClicked() =
    handleEvent(SubscriptionAction.OnBindCardClicked)

private fun SubscriptionManagementViewModel.sendOpenCashbackClicked() =
    handleEvent(SubscriptionAction.OnOpenCashbackClicked)

private fun SubscriptionManagementViewModel.sendPartnersDiscountsClicked() =
    handleEvent(SubscriptionAction.OnPartnersDiscountsClicked)

private fun SubscriptionManagementViewModel.sendShowReceiptsClicked() =
    handleEvent(SubscriptionAction.OnShowReceiptsClicked)

private fun SubscriptionManagementViewModel.sendShowSubscriptionRulesClicked() =
    handleEvent(SubscriptionAction.OnShowSubscriptionRulesClicked)

private fun SubscriptionManagementViewModel.sendShowCashbackRulesClicked() =
    handleEvent(SubscriptionAction.OnShowCashbackRulesClicked)

private fun SubscriptionManagementViewModel.sendCloseScreenClicked() =
    handleEvent(SubscriptionAction.OnCloseScreenClicked)

/**
 * Sends the cancel action only; the effect this produces, if any, comes back through the view
 * model's side effects to handleSideEffect.
 */
private fun SubscriptionManagementViewModel.sendCancelSubscriptionClicked() =
    handleEvent(SubscriptionAction.OnCancelSubscriptionClicked)

private fun SubscriptionManagementViewModel.sendRenewClicked() =
    handleEvent(SubscriptionAction.OnRenewClicked)

private fun SubscriptionManagementViewModel.sendPeriodClicked() =
    handleEvent(SubscriptionAction.OnPeriodClicked)

private fun SubscriptionManagementViewModel.sendInfoFreezeClicked() =
    handleEvent(SubscriptionAction.OnInfoFreezeClicked)

/**
 * Sends the action whenever it is invoked; isMigrateToBoostVisible is passed to the content
 * separately and does not gate this helper.
 */
private fun SubscriptionManagementViewModel.sendMigrateToBoostClicked() =
    handleEvent(SubscriptionAction.OnMigrateToBoostClicked)
