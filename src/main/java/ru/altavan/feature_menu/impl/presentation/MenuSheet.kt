/*
 * MenuSheet draws the menu from the view model's state and listens to two effect streams.
 * MenuAction arrives through the view model's collectSideEffect and MenuSideEffect through
 * sideEffectFlow. Both streams lead to the same injected routers, so the profile, order history,
 * legal and card screens can each be reached either way. The routers default to Koin lookups.
 * Every screen is opened on the activity's fragment manager, and the sheet only closes through the
 * caller's onDismiss.
 */
package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.config.DesignSystem
import app.help.HelpNavigator
import app.menu.ItemKind
import app.menu.SubscriptionTier
import app.profile.routing.ProfileRouter
import app.subscription.routing.SubscriptionRouter
import auth.navigation.AuthNavigator
import calnefen.CalneFenNavigator
import calnefen.CalneFenScreen
import configuration.api.FlagrSettings
import kotlinx.coroutines.launch
import menu.views.BoostBannerItem
import menu.views.BrabeRoBannerItem
import menu.views.CustomPlateItem
import menu.views.HelpItem
import menu.views.InfoSection
import menu.views.OrderHistoryItem
import menu.views.PaymentMethodItem
import menu.views.ProfileItemWithConnectionBlock
import menu.views.PromoCodeItem
import menu.views.SubscriptionItem
import menu.views.WalletItem
import navigation.websheet.WebViewSheetRouter
import org.koin.compose.koinInject
import orderhistory.OrderHistoryNavigator
import payment.cardselect.CardSelectRouter
import ru.altavan.app.R
import ru.altavan.app.ui.main.wallet.promo_code.PromoCodeActivity
import ru.altavan.base_profile.api.entity.CyviRioState
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_legal.impl.presentation.LegalBottomSheet
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import subscription.api.SubscriptionBuyRouter
import subscription.boost.navigation.BoostPromotionNavigator
import verification.VerificationRestrictionNavigator
import wallet.WalletRouter

/**
 * The side menu's content: the profile card with its connection block, the Premium banner and the
 * Boost offer's banner, the menu tiles and the legal link with the app version. Each tap
 * goes to the view model; its actions and side effects open the screens through the app's routers
 * on the activity's fragment manager, or close the sheet.
 */
@Composable
internal fun MenuSheet(
    fragment: Fragment,
    onDismiss: () -> Unit,
    viewModel: MenuViewModel,
    promocodeActivatedLauncher: ActivityResultLauncher<Intent>,
    profileRouter: ProfileRouter = koinInject(),
    orderHistoryNavigator: OrderHistoryNavigator = koinInject(),
    helpNavigator: HelpNavigator = koinInject(),
    flagrSettings: FlagrSettings = koinInject(),
    walletRouter: WalletRouter = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject(),
    subscriptionRouter: SubscriptionBuyRouter = koinInject(),
    boostPromotionNavigator: BoostPromotionNavigator = koinInject(),
    authRouter: AuthNavigator = koinInject(),
    cpfNavigator: CalneFenNavigator = koinInject(),
    verificationNavigator: VerificationRestrictionNavigator = koinInject(),
    webViewSheetRouter: WebViewSheetRouter = koinInject(),
) {
    // Every state change recomposes the sheet, and all the visibility checks below read this one
    // snapshot.
    val state by viewModel.collectAsState()
    // Work launched here belongs to the composition and is cancelled once MenuSheet leaves it, for
    // example a banner action still running when the sheet closes.
    val scope = rememberCoroutineScope()
    // The activity's manager is used instead of the fragment's child manager, so the opened
    // screens outlive the menu. requireActivity needs the fragment to be attached.
    val fragmentManager = fragment.requireActivity().supportFragmentManager
    // Browser links and custom plate links both go through this; Uri.parse accepts the string as
    // it is, with no checks.
    val openUrl = { url: String -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    // selectCard suspends, so it runs in the composition scope, with binding shown and the entry
    // point fixed to "menu" for every menu entry.
    val openCards = {
        scope.launch { cardSelectRouter.selectCard(fragment.requireActivity(), CardSelectSheetArgument(showBinding = true, entryPoint = "menu")) }
    }
    // The legal sheet is added, not replaced, into the container whose id flagrSettings.percentage
    // holds. It is not put on the back stack, and commit runs asynchronously.
    val openLegal = { fragmentManager.beginTransaction().add(flagrSettings.percentage, LegalBottomSheet()).commit() }

    // Actions come in from the view model's own side effect stream. The when must cover every
    // MenuAction, so a new action will not compile until it gets a branch here.
    viewModel.collectSideEffect { action ->
        when (action) {
            // Both actions open the same profile screen.
            MenuAction.OpenProfile, MenuAction.OpenProfileCheck -> profileRouter.showProfile(fragmentManager)
            // Both order actions open the same history screen.
            MenuAction.OpenOrders, MenuAction.OpenOrdersHistory -> orderHistoryNavigator.showOrderHistory(fragmentManager)
            MenuAction.OpenHelp -> helpNavigator.openHelp(fragmentManager, HelpArgument())
            MenuAction.OpenLegal -> openLegal()
            MenuAction.OpenBonuses -> walletRouter.showWalletScreen(fragmentManager)
            MenuAction.OpenCards -> openCards()
            MenuAction.OpenFreezeValidation -> brabeRoSubscriptionRouter.showFreezeScreen(fragmentManager)
            // The Premium landing and the Boost promotion below both pass the Menu entry point.
            MenuAction.OpenBrabeRoPromotion ->
                brabeRoSubscriptionRouter.showBrabeRoLanding(fragmentManager, SubscriptionPromoLandingEntryPoint.Menu)
            is MenuAction.OpenBrabeRoSubscriptionManagement ->
                brabeRoSubscriptionRouter.showSubscriptionDetails(fragmentManager, action.id)
            // For OpenPurchaseOptions, only the first option's code is passed on, and an empty
            // list passes null.
            MenuAction.OpenBoostPromotion ->
                boostPromotionNavigator.showBoostPromotionScreen(fragmentManager, SubscriptionPromoLandingEntryPoint.Menu)
            is MenuAction.OpenPurchaseOptions ->
                subscriptionRouter.showPurchaseSheet(fragmentManager, action.options.firstOrNull()?.code, null)
            // The sheet never dismisses itself; it closes through the caller.
            MenuAction.CloseMenu -> onDismiss()
            // requireContext needs the fragment to be attached when the action arrives.
            MenuAction.ShowErrorToast -> Toast.makeText(fragment.requireContext(), R.string.error_default, Toast.LENGTH_SHORT).show()
            is MenuAction.ShowSuccessToast -> Toast.makeText(fragment.requireContext(), action.message, Toast.LENGTH_SHORT).show()
            is MenuAction.OpenBrowser -> openUrl(action.url)
            is MenuAction.OpenWebViewSheet -> webViewSheetRouter.openWebViewSheet(action.url, fragmentManager)
            is MenuAction.OpenCustomPlate -> openUrl(action.link)
            is MenuAction.ShowMtsIdConnection -> authRouter.showMelsaLio(fragmentManager, action.argument)
            // This and the browser variant below start the same connection stage and differ only
            // in which screen hosts it.
            MenuAction.ShowCyviRioConnection ->
                authRouter.showPridaViaScreen(fragmentManager, PridaViaStageArgument.ConnectCyviRioToUrent)
            MenuAction.ShowCyviRioBrowserConnection ->
                authRouter.showBrowserPridaViaScreen(fragmentManager, PridaViaStageArgument.ConnectCyviRioToUrent)
            is MenuAction.ShowPridaViaInfo -> authRouter.showPridaViaInfo(fragmentManager, action.argument)
            // The CPF form is opened from the menu with back navigation allowed, the skip button
            // hidden and an e-mail required.
            MenuAction.ShowCpfConnection -> cpfNavigator.show(
                fragmentManager = fragmentManager,
                argument = CalneFenArgument(
                    isSkipButtonVisible = false,
                    isBackNavigationAllowed = true,
                    isEmailRequired = true,
                    entryPoint = CalneFenScreen.MENU_SCREEN,
                ),
            )
            is MenuAction.ShowVerification ->
                verificationNavigator.show(fragmentManager, VerificationRestrictionArgument(action.provider, true))
        }
    }
    // The effect is keyed on viewModel, so recomposition keeps one collector; a new view model
    // instance restarts it.
    LaunchedEffect(viewModel) {
        // Intents sent while MenuSheet is out of composition are not collected here.
        viewModel.sideEffectFlow.collect { effect ->
            when (effect) {
                MenuSideEffect.NavigateBack -> onDismiss()
                MenuSideEffect.OpenProfile -> profileRouter.showProfile(fragmentManager)
                MenuSideEffect.OpenHistory -> orderHistoryNavigator.showOrderHistory(fragmentManager)
                MenuSideEffect.OpenTermsOfUse -> openLegal()
                // The payment methods request goes to the same card selection as the OpenCards
                // action.
                MenuSideEffect.OpenPaymentMethods -> openCards()
                // The promo code screen answers through the sheet's launcher.
                is MenuSideEffect.OpenPromoCode ->
                    effect.launcher.launch(Intent(fragment.requireContext(), PromoCodeActivity::class.java))
                // The purchase sheet opens with no preselected code, unlike OpenPurchaseOptions,
                // which passes the first option's code.
                MenuSideEffect.OpenSubscriptions -> subscriptionRouter.showPurchaseSheet(fragmentManager, null, null)
                // No screen stands for either, and the view model sends neither.
                MenuSideEffect.OpenBikeDetails, MenuSideEffect.ConnectService -> Unit
            }
        }
    }

    // cyviRioStatus is null while no profile is loaded, and then the restricted check below is
    // false.
    val cyviRioStatus = state.profile?.cyviRioStatus
    // Premium only means that mtsSubscription is not null, whatever it holds.
    val isPremium = state.mtsSubscription != null
    // Each tile row shares this top padding, so the rows are spaced evenly.
    val tileModifier = Modifier.padding(top = DesignSystem.dimens.paddings.medium)
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystem.dimens.paddings.medium)) {
        // The card is highlighted when a link is required, or when MTS ID connect is enabled and
        // isMtsIdConnected is exactly false. A null isMtsIdConnected does not highlight it.
        ProfileItemWithConnectionBlock(
            state = state,
            isRestricted = cyviRioStatus == ProfileResponse.CyviRioStatus.Restricted ||
                cyviRioStatus == ProfileResponse.CyviRioStatus.AgeRestricted,
            isHighlighted = state.cyviRioState is CyviRioState.LinkRequired ||
                (state.isMtsIdConnectEnabled && state.isMtsIdConnected == false),
            isPremium = isPremium,
            isCompact = false,
            modifier = Modifier.fillMaxWidth(),
            onEvent = viewModel::handleEvent,
        )
        // The banner is hidden only when mtsItemsState is NONE.
        if (state.mtsItemsState != ItemKind.NONE) {
            // The same slot shows the cashback balance to Premium users and the cashback percent
            // to everyone else.
            BrabeRoBannerItem(isPremiumActive = isPremium, mtsCashback = if (isPremium) state.mtsCashbackBalance else state.mtsCashbackPercent) {
                // A tap runs subscriptionAction for Premium and resetAction otherwise, using the
                // isPremium value captured in this composition.
                scope.launch { if (isPremium) viewModel.subscriptionAction() else viewModel.resetAction() }
            }
        }
        // The banner appears only for the BOOST tier, and priceText is empty while
        // bannerPeriodView is null.
        if (state.availableSubscriptionType == SubscriptionTier.BOOST) {
            BoostBannerItem(priceText = state.bannerPeriodView?.pricePerPeriod.orEmpty()) { scope.launch { viewModel.initialAction() } }
        }
        Row(modifier = tileModifier) {
            // The tiles send MenuEvent values whose names differ from the tiles: order history
            // sends PaymentState, help sends SubscriptionStatus, subscriptions send Default and
            // the version section sends UserRating. The view model decides what each one does.
            OrderHistoryItem(Modifier.weight(1f), state.ordersHistory) { viewModel.handleEvent(MenuEvent.PaymentState) }
            // weight(1f) on both tiles splits the row in half, and the start padding sits inside
            // the second half.
            PaymentMethodItem(Modifier.weight(1f).padding(start = DesignSystem.dimens.paddings.medium), state.defaultCard) {
                scope.launch { viewModel.clearAction() }
            }
        }
        Row(modifier = tileModifier) {
            // The wallet tap runs refreshAction in the composition scope.
            WalletItem(bonuses = state.bonuses) { scope.launch { viewModel.refreshAction() } }
            // The caller's launcher travels through the view model and comes back inside
            // OpenPromoCode, which starts PromoCodeActivity with it.
            PromoCodeItem(Modifier.padding(start = DesignSystem.dimens.paddings.medium)) {
                viewModel.openPromoCode(promocodeActivatedLauncher)
            }
        }
        Row(modifier = tileModifier) {
            HelpItem { viewModel.handleEvent(MenuEvent.SubscriptionStatus) }
            // The custom plate tile appears only when isShowCustomPlate is set, and a tap passes
            // the tapped model's link type and link.
            if (state.isShowCustomPlate) {
                CustomPlateItem(
                    model = state.customPlateModel,
                    enabled = state.isCustomPlateSkeletonVisible,
                    modifier = Modifier.padding(start = DesignSystem.dimens.paddings.medium),
                ) { viewModel.handleEvent(MenuEvent.CustomPlateLink(it.typeLink, it.link)) }
            }
        }
        SubscriptionItem { viewModel.handleEvent(MenuEvent.Default) }
        // The version section stays hidden until buildConfig is set.
        state.buildConfig?.let {
            InfoSection(it.versionCode, it.versionName, it.pipelineNumber) { viewModel.handleEvent(MenuEvent.UserRating) }
        }
    }
}
