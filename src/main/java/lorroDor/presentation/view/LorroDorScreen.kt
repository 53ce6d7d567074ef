/*
 * Renders the tariff-package bottom sheet in Compose and turns the view model's one-off side
 * effects into navigation, fragment results, toasts and sheet closing. LorroDorScreen collects the
 * view model state and shows the loading, content or purchase UI according to its screen status.
 * UI events from the content and purchase views go straight back to viewModel.onEvent. Side
 * effects go to handleSideEffect, which hands each effect type to one router or private helper.
 * Most branches reach the hosting activity or its supportFragmentManager through requireActivity,
 * so the sheet must still be attached to an activity when an effect arrives.
 */
package lorroDor.presentation.view

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import subscription.boost.navigation.BoostPromotionNavigator
import cardselect.CardSelectRouter
import calnefen.CalneFenScreen as ConnectCpfEntryPoint
import calnefen.CalneFenNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.R
import app.resources2.ToastMessage as SingleMessage
import app.resources2.showToastInActivity
import app.subscription.routing.SubscriptionRouter
import org.koin.compose.koinInject
import plussubscription.PlusSubscriptionRouter
import androidx.compose.ui.graphics.Color
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorVelvaZoArgument
import androidx.compose.foundation.layout.navigationBarsPadding
import lorroDor.presentation.screen.LorroDorBottomSheet
import tariffRouting.LorroDorRouter
import theme.AppTheme
import unnamed.LorroDorLoadingShimmer as LoadingIndicator
import app.lorrodor.ContentState as TariffPackageScreenStatus
import app.lorrodor.TariffPackagesEffect as TariffPackageSideEffect
import app.lorrodor.LorroDorViewModel
import app.lorrodor.PaymentMethod
import navigation.web.WebNavigator

/**
 * Every router has a Koin-injected default, so a caller only has to pass the sheet and its view
 * model, while any router can still be overridden through its parameter.
 */
@Composable
internal fun LorroDorScreen(
    bottomSheet: LorroDorBottomSheet,
    viewModel: LorroDorViewModel,
    cardSelectRouter: CardSelectRouter = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject(),
    plusSubscriptionRouter: PlusSubscriptionRouter = koinInject(),
    obdaTiaRouter: BoostPromotionNavigator = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    cpfRouter: CalneFenNavigator = koinInject()
) {
    // screenState is read through a delegate, so each read below sees the value current at that
    // recomposition.
    val screenState by viewModel.collectState()
    // This scope is tied to the composition and is cancelled when the screen leaves it; only the
    // card-select branch of handleSideEffect launches work in it.
    val scope = rememberCoroutineScope()
    // Every side effect is forwarded together with all routers, and handleSideEffect decides which
    // one is used for that effect type.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(
            scope = scope,
            bottomSheet = bottomSheet,
            cardSelectRouter = cardSelectRouter,
            webViewRouter = webViewRouter,
            brabeRoSubscriptionRouter = brabeRoSubscriptionRouter,
            plusSubscriptionRouter = plusSubscriptionRouter,
            obdaTiaRouter = obdaTiaRouter,
            lorroDorRouter = lorroDorRouter,
            sideEffect = sideEffect,
            cpfRouter = cpfRouter
        )
    }
    AppTheme {
        // The surface is transparent so the sheet's own background shows through, and
        // navigationBarsPadding keeps the content clear of the system navigation bar.
        Surface(
            // Passes nested scrolling on to the hosting bottom sheet
            modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()).navigationBarsPadding(),
            color = Color.Transparent
        ) {
            // The status field decides which of the three views is drawn; the rest of screenState
            // only feeds those views.
            when (screenState.screenState) {
                TariffPackageScreenStatus.LOADING -> LoadingIndicator()
                TariffPackageScreenStatus.CONTENT ->
                    LorroDorBuySheet(state = screenState) {
                        viewModel.onEvent(it)
                    }

                // In the purchase view, the cashback value and symbol fall back to an empty string
                // when no package is selected, while minutes is converted with toString on the
                // nullable value. isCard is true only when the chosen payment method is CARD.
                TariffPackageScreenStatus.PURCHASE ->
                    LorroDorPurchaseView(
                        minutesAmount = screenState.selectedPackage?.minutes.toString(),
                        mtsCashbackValue =
                        screenState.selectedPackage?.mtsCashbackValue ?: "",
                        symbol =
                        screenState.selectedPackage?.symbol ?: "",
                        isCard = screenState.replenishMethod == PaymentMethod.CARD,
                        purchaseType = screenState.purchaseType,
                        purchaseStage = screenState.purchaseStage,
                        purchaseLoaderState = screenState.purchaseLoaderState,
                        subscriptionTier = screenState.availableSubscriptionType,
                        forSpecialOffer = screenState.isVelvaZoInUse
                    ) {
                        viewModel.onEvent(it)
                    }
            }
        }
    }
}

/**
 * Each branch performs a single action for its effect type; none of them returns a value or
 * reports back to the view model.
 */
internal fun handleSideEffect(
    bottomSheet: LorroDorBottomSheet,
    sideEffect: TariffPackageSideEffect,
    cardSelectRouter: CardSelectRouter,
    brabeRoSubscriptionRouter: SubscriptionRouter,
    plusSubscriptionRouter: PlusSubscriptionRouter,
    obdaTiaRouter: BoostPromotionNavigator,
    webViewRouter: WebNavigator,
    scope: CoroutineScope,
    lorroDorRouter: LorroDorRouter,
    cpfRouter: CalneFenNavigator
) {
    when (sideEffect) {
        is TariffPackageSideEffect.OpenBrabeRoLanding -> handleShowBrabeRoDemoAccess(
            brabeRoSubscriptionRouter = brabeRoSubscriptionRouter, bottomSheet = bottomSheet
        )

        is TariffPackageSideEffect.OpenPlusLanding -> handleShowPlusTrialLanding(
            plusSubscriptionRouter = plusSubscriptionRouter, bottomSheet = bottomSheet
        )

        is TariffPackageSideEffect.OpenLegalPdf ->
            bottomSheet.requireActivity().supportFragmentManager.let {
                // The legal document URL from the effect is opened through the web navigator on
                // the activity's fragment manager.
                webViewRouter.openWebPage(
                    fragmentManager = it,
                    url = sideEffect.url,
                    title = ""
                )
            }

        is TariffPackageSideEffect.CloseSheet ->
            handleMinutePackage(
                bottomSheet = bottomSheet
            )

        is TariffPackageSideEffect.OpenVelvaZo ->
            bottomSheet.requireActivity().supportFragmentManager.let {
                // Only the package id from the effect is wrapped into the argument for the
                // special-offer screen.
                lorroDorRouter.showVelvaZo(
                    fragmentManager = it,
                    argument = LorroDorVelvaZoArgument(packageId = sideEffect.packageId)
                )
            }

        is TariffPackageSideEffect.OpenCardSelectSheet ->
            scope.launch {
                // The literal entry point names this sheet as the caller, and showApses mirrors
                // the effect's isApsEnabled flag.
                cardSelectRouter.show(
                    bottomSheet.requireActivity(),
                    CardSelectSheetArgument(
                        showApses = sideEffect.isApsEnabled,
                        entryPoint = "tariff_package_sheet"
                    )
                )
            }

        is TariffPackageSideEffect.OnSubscriptionBought ->
            handleBundleBought(bottomSheet = bottomSheet)

        is TariffPackageSideEffect.ShowErrorToast ->
            handleShowTotalErrorMessage(
                bottomSheet = bottomSheet
            )

        is TariffPackageSideEffect.DisableScan ->
            handleDisableScan(
                bottomSheet = bottomSheet
            )

        is TariffPackageSideEffect.OpenRaldaVia ->
            bottomSheet.requireActivity().supportFragmentManager.let {
                obdaTiaRouter.showBoostPromotionFromEntry(
                    it,
                    SubscriptionPromoLandingEntryPoint.MinutePackagesSheet,
                    null
                )
            }

        is TariffPackageSideEffect.ShowPixProcessing ->
            handleMtsPay(
                bottomSheet = bottomSheet,
                sideEffect = sideEffect,
                routerLorroDor = lorroDorRouter
            )

        is TariffPackageSideEffect.OpenCpfConnect ->
            handleCalneFen(
                bottomSheet = bottomSheet,
                cpfRouter = cpfRouter,
                sideEffect = sideEffect
            )
    }
}

/**
 * Opens the subscription landing with MinutePackagesSheet as the entry point so that screen knows
 * it was opened from the minute-package sheet.
 */
private fun handleShowBrabeRoDemoAccess(
    brabeRoSubscriptionRouter: SubscriptionRouter,
    bottomSheet: LorroDorBottomSheet
) = bottomSheet.requireActivity().supportFragmentManager.let {
    brabeRoSubscriptionRouter.showBrabeRoLanding(
        it,
        SubscriptionPromoLandingEntryPoint.MinutePackagesSheet
    )
}

/**
 * Same pattern as the landing above, but through the plus subscription router.
 */
private fun handleShowPlusTrialLanding(
    plusSubscriptionRouter: PlusSubscriptionRouter,
    bottomSheet: LorroDorBottomSheet
) = bottomSheet.requireActivity().supportFragmentManager.let {
    plusSubscriptionRouter.showPromotionLanding(it, SubscriptionPromoLandingEntryPoint.MinutePackagesSheet)
}

private fun handleBundleBought(
    bottomSheet: LorroDorBottomSheet
) {
    // The empty bundle makes this a pure signal; a listener registered for this key only learns
    // that the purchase happened. The sheet is not closed here.
    bottomSheet.setFragmentResult("IS_BUNDLE_BOUGHT", bundleOf())
}

private fun handleMinutePackage(
    bottomSheet: LorroDorBottomSheet
) {
    // The result is set before the sheet is closed, so the listener receives it while the sheet is
    // still active.
    bottomSheet.setFragmentResult("RESULT_MINUTE_PACKAGE", bundleOf())
    bottomSheet.collapseAndClose()
}

private fun handleShowTotalErrorMessage(
    bottomSheet: LorroDorBottomSheet
) {
    // The finally block closes the sheet even when requireActivity throws or the toast fails; any
    // such exception still propagates after the close.
    try {
        bottomSheet.requireActivity().let {
            it.showToastInActivity(
                SingleMessage.RedMessage(
                    it.getString(R.string.total_error_message)
                )
            )
        }
    } finally {
        bottomSheet.collapseAndClose()
    }
}

private fun handleDisableScan(
    bottomSheet: LorroDorBottomSheet
) {
    // Like the bundle result, this only signals through its key and leaves the sheet open.
    bottomSheet.setFragmentResult("RESULT_DISABLE_SCAN", bundleOf())
}

private fun handleMtsPay(
    bottomSheet: LorroDorBottomSheet,
    sideEffect: TariffPackageSideEffect.ShowPixProcessing,
    routerLorroDor: LorroDorRouter
) {
    // The sheet is closed before the Pix payment screen is shown. requireActivity is called
    // afterwards, so the sheet must still be attached to its activity after collapseAndClose
    // returns.
    bottomSheet.collapseAndClose(false)
    bottomSheet.requireActivity().supportFragmentManager.let {
        routerLorroDor.showPixPayment(it, sideEffect.lorroDorPixPaymentArgument)
    }
}

private fun handleCalneFen(
    bottomSheet: LorroDorBottomSheet,
    cpfRouter: CalneFenNavigator,
    sideEffect: TariffPackageSideEffect.OpenCpfConnect
) {
    // Follows the same close-then-navigate order as the Pix payment helper.
    bottomSheet.collapseAndClose(false)
    bottomSheet.requireActivity().supportFragmentManager.let {
        // The CPF screen is opened with skipping hidden, back navigation allowed and email
        // required. The effect's pixPaymentData is passed through unchanged.
        cpfRouter.show(
            it,
            CalneFenArgument(
                isSkipButtonVisible = false,
                isBackNavigationAllowed = true,
                isEmailRequired = true,
                entryPoint = ConnectCpfEntryPoint.TARIFF_PACKAGE_SCREEN,
                pixPaymentData = sideEffect.pixPaymentData
            )
        )
    }
}
