/*
 * Implements BannerScreen by connecting MainScreenViewModel to BannerBox. State is collected and
 * rendered, UI events go back through onEvent, and each BannerEffect side effect is turned into
 * one navigation call on an injected router. The ON_CREATE and ON_RESUME events of the hosting
 * lifecycle are forwarded to the view model as screen events while BannerLayout stays in
 * composition. Most screens open on the activity's supportFragmentManager; only the GetPb sheet
 * uses the fragment passed to BannerLayout.
 */
package banners

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import banners.BannerScreen
import subscription.boost.navigation.BoostPromotionNavigator as BoostSubscriptionRouter
import ride.start2.RideNavigator as SolteTiaRouter
import getpb.GetPbSheetRouter
import landingnavigation.SolmeNoNavigation as SolmeNoRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.subscription.routing.SubscriptionRouter as BrabeRoSubscriptionRouter
import plussubscription.PlusSubscriptionRouter
import app.mainscreen.event.BannerEffect
import app.mainscreen.event.BannersState
import app.mainscreen.event.MainScreenViewModel
import app.mainscreen.event.MainScreenEvent
import app.promocode.PromocodeShowMode
import app.promocode.PromocodeNavigator as PromocodesRouter
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_info_landing.api.SolmeNoArgument
import subscription.api.SubscriptionBuyRouter as SubscriptionRouter
import navigation.websheet.WebViewSheetRouter
import ru.altavan.feature_subscription.plus.impl.change_to_mts_premium.presentation.SubscriptionChangeToPremiumBottomSheet

/**
 * Besides the view model, each constructor dependency is a router or navigator that is reached
 * only from routeEffect.
 */
@Suppress("LongParameterList")
class BannerScreenImpl(
    private val bannersViewModel: MainScreenViewModel,
    private val solmeNoRouter: SolmeNoRouter,
    private val plusSubscriptionRouter: PlusSubscriptionRouter,
    private val subscriptionRouter: SubscriptionRouter,
    private val solteTiaRouter: SolteTiaRouter,
    private val promocodesRouter: PromocodesRouter,
    private val brabeRoSubscriptionRouter: BrabeRoSubscriptionRouter,
    private val obdaTiaRouter: BoostSubscriptionRouter,
    private val webViewSheetRouter: WebViewSheetRouter,
    private val getPbSheetRouter: GetPbSheetRouter,
) : BannerScreen {

    /**
     * bottomOffset is passed through to BannerBox as dp, and fragment is used only to reach its
     * parentFragmentManager for the GetPb sheet.
     */
    @Composable
    override fun BannerLayout(
        bottomOffset: Int,
        fragment: Fragment,
        isFreezeShortStackRegime: Boolean
    ) {
        // Reads the current BannersState for this composition and hands it unchanged to BannerBox.
        val bannersState: BannersState = bannersViewModel.collectAsState().value
        // The composition's context must itself be a FragmentActivity, because the cast throws for
        // any other context type.
        val activity = LocalContext.current as FragmentActivity
        val lifecycleOwner = LocalLifecycleOwner.current
        // This scope belongs to the composition, so a coroutine started in routeEffect, such as
        // the boost dialog wait, is cancelled when BannerLayout leaves composition.
        val effectScope = rememberCoroutineScope()
        // Keyed on lifecycleOwner: if the owner changes, the old observer is disposed and a new
        // one is registered on the new lifecycle.
        DisposableEffect(lifecycleOwner) {
            // An androidx lifecycle replays the events up to its current state to a newly added
            // observer, so if the owner is already resumed, OnCreate and OnResume are both sent
            // right after addObserver.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> bannersViewModel.onEvent(MainScreenEvent.OnCreate)
                    Lifecycle.Event.ON_RESUME -> bannersViewModel.onEvent(MainScreenEvent.OnResume)
                    else -> Unit
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer here stops lifecycle events from reaching the view model once
            // this composable is gone or the owner has changed.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        // UI events from every banner are forwarded to the same view model that produces the state
        // and side effects.
        BannerBox(
            bottomOffset = bottomOffset,
            state = bannersState,
            isFreezeShortStackRegime = isFreezeShortStackRegime,
            onEvent = { bannersViewModel.onEvent(it) },
        )
        // Side effects are one-shot navigation requests, kept apart from the rendered state and
        // handed to routeEffect together with the activity, fragment and composition scope.
        bannersViewModel.collectSideEffect(
            onSideEffect = {
                routeEffect(
                    effect = it,
                    activity = activity,
                    subscriptionRouter = subscriptionRouter,
                    webViewSheetRouter = webViewSheetRouter,
                    obdaTiaRouter = obdaTiaRouter,
                    brabeRoSubscriptionRouter = brabeRoSubscriptionRouter,
                    getPbSheetRouter = getPbSheetRouter,
                    fragment = fragment,
                    coroutineScope = effectScope,
                )
            },
        )
    }

    /**
     * Several routers come in as parameters named like the fields they shadow; BannerLayout passes
     * the fields themselves, so both names refer to the same objects.
     */
    private fun routeEffect(
        effect: BannerEffect,
        activity: FragmentActivity,
        subscriptionRouter: SubscriptionRouter,
        webViewSheetRouter: WebViewSheetRouter,
        obdaTiaRouter: BoostSubscriptionRouter,
        brabeRoSubscriptionRouter: BrabeRoSubscriptionRouter,
        getPbSheetRouter: GetPbSheetRouter,
        fragment: Fragment,
        coroutineScope: CoroutineScope,
    ) = when (effect) {
        is BannerEffect.ShowLandingInfo ->
            solmeNoRouter.showSolmeNo(
                fragmentManager = activity.supportFragmentManager,
                argument = SolmeNoArgument(effect.solmeNoDomain),
            )

        is BannerEffect.ShowSubscriptionPromoLandingScreen -> plusSubscriptionRouter.showPromotionLanding(
            fragmentManager = activity.supportFragmentManager,
            entryPoint = SubscriptionPromoLandingEntryPoint.Banner,
        )

        is BannerEffect.ShowSubscriptionPurchase ->
            subscriptionRouter.showPurchaseSheet(
                fragmentManager = activity.supportFragmentManager,
                selectedSubscriptionType = effect.selectedSubscription,
                purchaseScenario = SubscriptionBuyRequestBody.PurchaseScenario.BubbleOnTheMap,
            )

        is BannerEffect.ShowSubscriptionManagement -> subscriptionRouter.showSubscriptionDetails(
            fragmentManager = activity.supportFragmentManager,
            subscriptionId = effect.subscriptionId,
        )

        is BannerEffect.ShowBrabeRoSubscriptionManagement ->
            brabeRoSubscriptionRouter.showSubscriptionDetails(
                fragmentManager = activity.supportFragmentManager,
                subscriptionId = effect.subscriptionId,
            )

        is BannerEffect.ShowWebViewSheet -> webViewSheetRouter.openWebViewSheet(
            url = effect.url,
            fragmentManager = activity.supportFragmentManager,
        )

        is BannerEffect.ShowChangeToPremium ->
            SubscriptionChangeToPremiumBottomSheet.newInstance(effect.argument).show(activity.supportFragmentManager, null)

        is BannerEffect.OnSolteTiaClicked -> solteTiaRouter.showHelpScreen(
            fragmentManager = activity.supportFragmentManager,
        )
        is BannerEffect.ShowPromoAndReferral -> {
            // The promocode screen always opens in DEFAULT mode; this effect carries nothing that
            // changes the mode.
            promocodesRouter.showWithMode(
                fragmentManager = activity.supportFragmentManager,
                showMode = PromocodeShowMode.DEFAULT
            )
        }
        // Like ShowRaldaVia, this passes MapBubble as the entry point, while the Plus promo
        // landing passes Banner.
        BannerEffect.ShowBrabeRoLanding -> {
            brabeRoSubscriptionRouter.showBrabeRoLanding(
                fragmentManager = activity.supportFragmentManager,
                entryPoint = SubscriptionPromoLandingEntryPoint.MapBubble,
            )
        }

        is BannerEffect.ShowGetPbSheet -> {
            // Unlike the other branches, this one uses the host fragment's parentFragmentManager
            // instead of the activity's supportFragmentManager.
            getPbSheetRouter.openGetPbSheet(
                fragmentManager = fragment.parentFragmentManager,
                nearestSollaTra = effect.nearestSollaTra,
            )
        }
        // Branches written without is compare the effect to a single object by equality, while the
        // is branches match subclasses that carry data.
        BannerEffect.ShowRaldaVia -> {
            obdaTiaRouter.showBoostPromotionScreen(
                fragmentManager = activity.supportFragmentManager,
                entryPoint = SubscriptionPromoLandingEntryPoint.MapBubble,
            )
        }
        BannerEffect.ShowBoostMainManagementScreen -> {
            // showBoostDialogAndWait is called inside a launched coroutine on the composition
            // scope, so the branch returns right away and the wait ends if that scope is
            // cancelled.
            coroutineScope.launch {
                obdaTiaRouter.showBoostDialogAndWait(
                    fragmentManager = activity.supportFragmentManager
                )
            }
        }
        BannerEffect.ShowSuperBoostManagementScreen -> {
            // The super boost effect opens the boost intro directly, with no coroutine and no
            // waiting.
            obdaTiaRouter.showBoostIntro(fragmentManager = activity.supportFragmentManager)
        }
    }
}
