/*
 * Renders the info screen shown before a rental starts and turns view-model side effects into
 * navigation. SollaTraScreen reads Orbit state from the view model, draws the station view with
 * the tariff list, and colours the system bars from that state. User events go back through
 * viewModel.handleEvent. Every side effect is passed to handleEffect, which maps each InfoEffect
 * case to a call on one router, using the fragment's activity and its supportFragmentManager. The
 * routers default to Koin injection, so callers need to pass only the view model and the fragment.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import cardSelect.CardSelectRouter
import app.config.DesignSystem
import app.counteroffer.dialog.DialogLauncher
import app.help.HelpNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.compose.collectSideEffect
import org.orbitmvi.orbit.compose.collectAsState
import org.koin.compose.koinInject
import plussubscription.PlusSubscriptionRouter
import app.promocode.PromocodeNavigator
import rentinfo.stationView
import app.rentstart.navigation.SollaTraNavigator
import app.station2.TariffListComponent
import app.subscription.routing.SubscriptionRouter
import ui.compose.systemBarsConfiguration
import navigation.web.WebNavigator
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument

@Composable
internal fun SollaTraScreen(
    viewModel: SollaTraInfoViewModel,
    fragment: SollaTraInfoFragmentContainer,
    cardSelectRouter: CardSelectRouter = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    velriRelStartRouter: SollaTraNavigator = koinInject(),
    brabeRoPromotionRouter: SubscriptionRouter = koinInject(),
    plusSubscriptionRouter: PlusSubscriptionRouter = koinInject(),
    helpRouter: HelpNavigator = koinInject(),
    qrScannerRouter: DialogLauncher = koinInject(),
    promocodeRouter: PromocodeNavigator = koinInject(),
    tariffListComponent: TariffListComponent = koinInject()
) {
    // Delegated state makes the composable recompose whenever the view model publishes a new
    // state; both stationView and the status bar colour read from it.
    val state by viewModel.collectAsState()

    // This scope is cancelled when SollaTraScreen leaves composition, and any card-select launch
    // still running is cancelled with it.
    val coroutineScope = rememberCoroutineScope()

    // Each emitted effect goes to handleEffect together with the routers and the remembered scope,
    // so navigation stays out of the view model.
    viewModel.collectSideEffect { effect ->
        handleEffect(
            effect,
            fragment,
            cardSelectRouter,
            webViewRouter,
            velriRelStartRouter,
            brabeRoPromotionRouter,
            plusSubscriptionRouter,
            helpRouter,
            coroutineScope,
            qrScannerRouter,
            promocodeRouter
        )
    }

    // UI events go straight back to the view model, completing the loop: state in, events out.
    stationView(
        state,
        tariffListComponent,
        { event -> viewModel.handleEvent(event) }
    )

    // A non-null warningStatus switches only the status bar to the warning background. With a null
    // warning, both bars use the primary background, and the navigation bar stays primary in every
    // case.
    systemBarsConfiguration(statusBarColor = if (state.warningStatus == null) {
        DesignSystem.colors.background.primary
    } else {
        DesignSystem.colors.background.warning
    }, navigationBarColor = DesignSystem.colors.background.primary)

}

/**
 * Every branch calls fragment.requireActivity() when the effect arrives, so it throws if the
 * fragment is no longer attached to an activity.
 */
private fun handleEffect(
    effect: InfoEffect,
    fragment: SollaTraInfoFragmentContainer,
    cardSelectRouter: CardSelectRouter,
    webViewRouter: WebNavigator,
    velriRelStartRouter: SollaTraNavigator,
    brabeRoPromotionRouter: SubscriptionRouter,
    plusSubscriptionRouter: PlusSubscriptionRouter,
    helpRouter: HelpNavigator,
    coroutineScope: CoroutineScope,
    qrScannerRouter: DialogLauncher,
    promocodeRouter: PromocodeNavigator
) {
    when (effect) {
        is InfoEffect.NavigateToActivation -> velriRelStartRouter.openSollaTraActivity(
            fragment.requireActivity().supportFragmentManager,
            effect.sollaTraId,
            effect.pbActivityId
        )
        InfoEffect.NavigateBack -> fragment.requireActivity()
            .supportFragmentManager
            .popBackStack()
        is InfoEffect.ShowAgreement -> webViewRouter.openWebPage(
            fragment.requireActivity().supportFragmentManager,
            effect.link,
            fragment.getString(effect.titleId)
        )
        // This is the only branch started in a coroutine. The sheet is asked to show bonuses and
        // is tagged with the "powerbanks" entry point.
        InfoEffect.ShowCardSelectSheet -> coroutineScope.launch {
            cardSelectRouter.showCardSelectSheet(
                fragment.requireActivity(),
                CardSelectSheetArgument(
                    showBonuses = true,
                    entryPoint = "powerbanks"
                )
            )
        }
        // The Brabe Ro landing and the plus landing below both pass StartVelriRel, so each landing
        // sees the same entry point.
        InfoEffect.NavigateToBrabeRoLanding -> {
            brabeRoPromotionRouter.showBrabeRoLanding(
                fragment.requireActivity().supportFragmentManager,
                SubscriptionPromoLandingEntryPoint.StartVelriRel
            )
        }
        InfoEffect.NavigateToPlusPromoLanding -> {
            plusSubscriptionRouter.showPromotionLanding(
                fragment.requireActivity().supportFragmentManager,
                SubscriptionPromoLandingEntryPoint.StartVelriRel
            )
        }
        is InfoEffect.ShowPromoCodeDetail -> {
            promocodeRouter.showDiscountPromocode(
                fragment.requireActivity().supportFragmentManager,
                DiscountPromocodeArgument(
                    belvaNoView = effect.promoCode,
                    entryPoint = DiscountPromocodeArgument.EntryPoint.Powerbanks
                )
            )
        }
        // promo = null opens the promocode screen with no code filled in, and isFromStartRide
        // marks that it was opened from this flow.
        InfoEffect.NavigateToAddPromoCode -> {
            promocodeRouter.showPromocodeScreen(fragment.requireActivity().supportFragmentManager, PromocodeArgument(promo = null), isFromStartRide = true)
        }
        // This screen is popped first, then the QR scanner dialog is shown on the same fragment
        // manager. popBackStack only enqueues the pop, so both steps are queued in this order.
        InfoEffect.NavigateToMap -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
            qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
        }
        // HelpArgument is built with its defaults, so help opens without anything specific to this
        // screen.
        InfoEffect.NavigateToSupport -> helpRouter.openHelp(
            fragment.requireActivity().supportFragmentManager,
            HelpArgument()
        )
    }
}
