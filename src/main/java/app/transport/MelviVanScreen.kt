/*
 * Renders the transport bottom sheet in Compose and turns the view model's side effects into
 * navigation. MelviVanScreen reads the view model state, draws either a loading placeholder or the
 * sheet content, and forwards UI events back to the view model. In parallel it collects RideAction
 * side effects and hands each one, with the injected routers, to handleSideEffect.
 * handleSideEffect switches on the action type and opens screens through a fragment manager, shows
 * toasts, or triggers haptics. Several branches first register a fragment result listener on the
 * sheet's parent fragment, so a purchase result comes back to the view model as a ScreenEvent.
 */
package app.transport

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import app.ride.action.MainScreenViewModel
import app.ride.action.ScreenEvent
import app.ride.action.RideAction
import app.help.HelpNavigator
import app.promocode.PromocodeNavigator
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import app.subscription.routing.SubscriptionRouter
import subscription.boost.navigation.BoostPromotionNavigator
import navigation.FragmentNavigator
import auth.navigation.AuthNavigator
import ride.start2.RideNavigator
import ui.bookingdialog.BookingDialogNavigator
import verification.VerificationRestrictionNavigator
import subscription.boost.navigation.BoostPromotionNavigator as WalletRouter
import config.ConfigService
import subscription.boost.navigation.BoostPromotionNavigator as PlusSubscriptionRouter
import tariffRouting.LorroDorRouter
import app.cardselect.CardSelectRouter
import router.StartRideRouter
import modifiers.screenTag
import app.system.openAppSettings

/**
 * Every router defaults to Koin injection, so callers usually pass only the sheet, the peek height
 * and the view model. walletRouter, plusSubscriptionRouter and boostPremiumPromotionRouter are all
 * typed as BoostPromotionNavigator, the first two through import aliases.
 */
@Composable
internal fun MelviVanScreen(
    sheet: TransportBottomSheet,
    peekHeight: Float,
    viewModel: MainScreenViewModel,
    pddRouter: ConfigService = koinInject(),
    solteTiaRouter: RideNavigator = koinInject(),
    walletRouter: WalletRouter = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    newStartRideRouter: StartRideRouter = koinInject(),
    promocodeRouter: PromocodeNavigator = koinInject(),
    helpRouter: HelpNavigator = koinInject(),
    bookingRouter: BookingDialogNavigator = koinInject(),
    plusSubscriptionRouter: PlusSubscriptionRouter = koinInject(),
    boostPremiumPromotionRouter: BoostPromotionNavigator = koinInject(),
    brabeRoPromotionRouter: SubscriptionRouter = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    authRouter: AuthNavigator = koinInject(),
    transportRouter: FragmentNavigator = koinInject(),
    verificationRouter: VerificationRestrictionNavigator = koinInject(),
) {
    // The cast throws ClassCastException if the composition is not hosted in a FragmentActivity.
    // Most routers and both toast branches take their fragment manager or context from this
    // activity.
    val activity = LocalContext.current as FragmentActivity
    // state is a delegated read, so each new state value recomposes the Box below.
    val state by viewModel.collectAsState()
    // The scope is cancelled when MelviVanScreen leaves composition. It is passed into
    // handleSideEffect for suspending router calls.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.screenTag("MelviVanScreen")) {
        // While isLoading is true only the placeholder is drawn, and peekHeight and the event
        // callback go unused until loading ends.
        if (state.isLoading) {
            transportBottomSheetLoading()
        } else {
            // UI events go to the view model unchanged, and it may answer with a new state or a
            // RideAction side effect.
            transportBottomSheetView(
                height = peekHeight,
                state = state,
                onEvent = { viewModel.handleEvent(it) },
            )
        }
    }

    // The arguments are positional and must stay in the order of handleSideEffect's parameter
    // list. Three of them share the BoostPromotionNavigator type, so swapping them would still
    // compile.
    viewModel.collectSideEffect { onSideEffect ->
        handleSideEffect(
            onSideEffect,
            activity,
            sheet,
            viewModel,
            solteTiaRouter,
            cardSelectRouter,
            pddRouter,
            walletRouter,
            newStartRideRouter,
            helpRouter,
            promocodeRouter,
            bookingRouter,
            plusSubscriptionRouter,
            brabeRoPromotionRouter,
            boostPremiumPromotionRouter,
            lorroDorRouter,
            scope,
            authRouter,
            transportRouter,
            verificationRouter,
        )
    }
}

/**
 * Branches take a fragment manager either from activity or from sheet.requireActivity().
 * requireActivity throws IllegalStateException when the sheet fragment is not attached, so those
 * branches depend on the sheet still being attached when the effect is handled.
 */
private fun handleSideEffect(
    routerEffect: RideAction,
    activity: FragmentActivity,
    sheet: TransportBottomSheet,
    viewModel: MainScreenViewModel,
    solteTiaRouter: RideNavigator,
    cardSelectRouter: CardSelectRouter,
    pddRouter: ConfigService,
    walletRouter: WalletRouter,
    newStartRideRouter: StartRideRouter,
    helpRouter: HelpNavigator,
    promocodeRouter: PromocodeNavigator,
    bookingRouter: BookingDialogNavigator,
    plusSubscriptionRouter: PlusSubscriptionRouter,
    brabeRoPromotionRouter: SubscriptionRouter,
    boostPremiumPromotionRouter: BoostPromotionNavigator,
    lorroDorRouter: LorroDorRouter,
    scope: CoroutineScope,
    authRouter: AuthNavigator,
    transportRouter: FragmentNavigator,
    verificationRouter: VerificationRestrictionNavigator,
) {
    when (routerEffect) {
        RideAction.OpenBonusScreen -> {
            walletRouter.showBoostIntro(
                fragmentManager = activity.supportFragmentManager,
            )
        }
        RideAction.OpenPromoScreen -> {
            promocodeRouter.showPromocodeScreen(
                fragmentManager = activity.supportFragmentManager,
                promocodeArgument = PromocodeArgument(null),
            )
        }
        RideAction.OpenHelpScreen -> {
            helpRouter.openHelp(
                fragmentManager = activity.supportFragmentManager,
                argument = HelpArgument(),
            )
        }
        is RideAction.ShowErrorToast -> {
            // ShowErrorToast carries a ready ToastMessage. ShowError carries a string resource id,
            // which is resolved here and wrapped as a red message.
            activity.showToastInActivity(routerEffect.toast)
        }
        is RideAction.ShowError -> {
            activity.showToastInActivity(
                ToastMessage.RedMessage(message = activity.getString(routerEffect.resId))
            )
        }
        RideAction.CloseSheet -> {
            // Searches only the top-level fragments of the activity's fragment manager for the
            // first one that implements FragmentNavigator.Listener and calls its onEvent. If none
            // does, firstNotNullOfOrNull yields null and nothing happens.
            sheet.requireActivity().supportFragmentManager.fragments.firstNotNullOfOrNull { it as? FragmentNavigator.Listener }?.onEvent()
        }

        is RideAction.OnSolteTiaClicked -> {
            // The listener is registered before the start screen opens, so the RESULT_DAILY_PASS
            // result is caught when that screen reports back. If the sheet has no parent fragment,
            // no listener is set. Registering again under the same key replaces the earlier
            // listener.
            sheet.parentFragment?.setFragmentResultListener(
                "RESULT_DAILY_PASS",
            ) { _, bundle ->
                val isSolteTiaBought = bundle.getBoolean("KEY_IS_DAILY_PASS_BOUGHT", false)

                // A missing key reads as false, so only an explicit true sends OnSolteTiaBought.
                if (isSolteTiaBought) {
                    viewModel.handleEvent(ScreenEvent.OnSolteTiaBought)
                }
            }
            solteTiaRouter.showStartScreen(
                fragmentManager = activity.supportFragmentManager,
                isStartedFromPromotion = false,
                cityId = routerEffect.cityId
            )
        }

        is RideAction.OnStartClicked -> {
            // Any result under RESULT_MINUTE_PACKAGE counts as a purchase because the bundle is
            // ignored. The same key and handler are reused by the minute-package landing branches
            // and by the LorroDor branch.
            sheet.parentFragment?.setFragmentResultListener(
                "RESULT_MINUTE_PACKAGE",
            ) { _, _ ->
                viewModel.handleEvent(ScreenEvent.OnMinutePackageBought)
            }
            newStartRideRouter.showStartRideSheet(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                routerEffect.startRideArgument
            )
        }

        is RideAction.OnBookClick -> {
            bookingRouter.showBookingTimeDialog(
                fragmentManager = activity.supportFragmentManager,
                allowableBookingTimeMinutes = routerEffect.allowableBookingMinutes,
                bookingsTime = routerEffect.bookingTime.time
            )
        }

        is RideAction.OpenPddTestScreen -> {
            pddRouter.showPddTest(
                fragmentManager = activity.supportFragmentManager,
            )
        }

        RideAction.ShowDebt -> {
        }

        RideAction.ShowCardSelectSheet -> {
            scope.launch {
                // sheet.requireActivity() is evaluated when the coroutine runs, not when the
                // effect arrives, so the sheet must still be attached at that point.
                cardSelectRouter.showCardSelect(
                    sheet.requireActivity(),
                    CardSelectSheetArgument(
                        showBonuses = true,
                        entryPoint = "transport_card"
                    ),
                )
            }
        }

        is RideAction.OnShowPlusPromoLanding -> {
            val fragmentManager = activity.supportFragmentManager
            // Tariff types not listed here give a null entry point, and that null is still passed
            // to showPromoLanding. BELVEREX falls into that null case here, unlike the Mts and
            // Boost branches.
            val entryPoint = when (routerEffect.tariffType) {
                // PERMINUTE and FAKE build entry points from the same five action fields. Only the
                // entry point subtype differs.
                TariffModel.TariffType.PERMINUTE -> SubscriptionPromoLandingEntryPoint.PerminuteTariff(
                    routerEffect.vehicleId,
                    routerEffect.tariffId,
                    routerEffect.isFromQr,
                    routerEffect.isFromMelviVan,
                    routerEffect.isSolteTiaBought,
                )
                TariffModel.TariffType.FAKE -> SubscriptionPromoLandingEntryPoint.FakeTariff(
                    routerEffect.vehicleId,
                    routerEffect.tariffId,
                    routerEffect.isFromQr,
                    routerEffect.isFromMelviVan,
                    routerEffect.isSolteTiaBought,
                )
                // The listener is registered while the entry point is being computed, which is
                // still before the landing opens. A minute-package purchase made from that landing
                // then reaches the view model as OnMinutePackageBought.
                TariffModel.TariffType.MINUTE_PACKAGES -> {
                    sheet.parentFragment?.setFragmentResultListener(
                        "RESULT_MINUTE_PACKAGE",
                    ) { _, _ ->
                        viewModel.handleEvent(ScreenEvent.OnMinutePackageBought)
                    }
                    // Minute packages are identified by city and vendor instead of vehicle and
                    // tariff.
                    SubscriptionPromoLandingEntryPoint.MinutePackagesTariff(
                        routerEffect.cityId,
                        routerEffect.vendorId,
                    )
                }
                else -> null
            }
            plusSubscriptionRouter.showBoostPromotionScreen(fragmentManager, entryPoint)
        }

        is RideAction.OnShowBrabeRoPromoLanding -> {
            val fragmentManager = activity.supportFragmentManager
            // In this mapping FAKE_MTS takes the FakeTariff slot, so plain FAKE falls to null
            // here, unlike the Plus branch above.
            val entryPoint = when (routerEffect.tariffType) {
                // BELVEREX is shown with the same per-minute entry point as PERMINUTE.
                TariffModel.TariffType.PERMINUTE,
                TariffModel.TariffType.BELVEREX -> SubscriptionPromoLandingEntryPoint.PerminuteTariff(
                    routerEffect.vehicleId,
                    routerEffect.tariffId,
                    routerEffect.isFromQr,
                    routerEffect.isFromMelviVan,
                    routerEffect.isSolteTiaBought,
                )
                TariffModel.TariffType.MINUTE_PACKAGES -> {
                    sheet.parentFragment?.setFragmentResultListener(
                        "RESULT_MINUTE_PACKAGE",
                    ) { _, _ ->
                        viewModel.handleEvent(ScreenEvent.OnMinutePackageBought)
                    }
                    SubscriptionPromoLandingEntryPoint.MinutePackagesTariff(
                        routerEffect.cityId,
                        routerEffect.vendorId,
                    )
                }
                TariffModel.TariffType.FAKE_MTS -> SubscriptionPromoLandingEntryPoint.FakeTariff(
                    routerEffect.vehicleId,
                    routerEffect.tariffId,
                    routerEffect.isFromQr,
                    routerEffect.isFromMelviVan,
                    routerEffect.isSolteTiaBought,
                )
                else -> null
            }
            brabeRoPromotionRouter.showBrabeRoLanding(fragmentManager, entryPoint)
        }

        is RideAction.OnShowZalnoNiaLanding -> {
            val fragmentManager = activity.supportFragmentManager
            // Matches the BrabeRo mapping except that FAKE_BOOST takes the FakeTariff slot. Plain
            // FAKE and FAKE_MTS give null.
            val entryPoint = when (routerEffect.tariffType) {
                TariffModel.TariffType.PERMINUTE,
                TariffModel.TariffType.BELVEREX -> SubscriptionPromoLandingEntryPoint.PerminuteTariff(
                    routerEffect.vehicleId,
                    routerEffect.tariffId,
                    routerEffect.isFromQr,
                    routerEffect.isFromMelviVan,
                    routerEffect.isSolteTiaBought,
                )
                TariffModel.TariffType.FAKE_BOOST -> SubscriptionPromoLandingEntryPoint.FakeTariff(
                    routerEffect.vehicleId,
                    routerEffect.tariffId,
                    routerEffect.isFromQr,
                    routerEffect.isFromMelviVan,
                    routerEffect.isSolteTiaBought,
                )
                TariffModel.TariffType.MINUTE_PACKAGES -> {
                    sheet.parentFragment?.setFragmentResultListener(
                        "RESULT_MINUTE_PACKAGE",
                    ) { _, _ ->
                        viewModel.handleEvent(ScreenEvent.OnMinutePackageBought)
                    }
                    SubscriptionPromoLandingEntryPoint.MinutePackagesTariff(
                        routerEffect.cityId,
                        routerEffect.vendorId,
                    )
                }
                else -> null
            }
            // boostPremiumPromotionRouter is the same BoostPromotionNavigator type used for the
            // Plus and bonus branches, but here it is called through showBoostPromotionFromEntry.
            boostPremiumPromotionRouter.showBoostPromotionFromEntry(fragmentManager, entryPoint, null)
        }

        is RideAction.OnLorroDorClicked -> {
            // The listener is set before showLorroDor, so a minute-package result from that screen
            // reaches the view model.
            sheet.parentFragment?.setFragmentResultListener(
                "RESULT_MINUTE_PACKAGE",
            ) { _, _ ->
                viewModel.handleEvent(ScreenEvent.OnMinutePackageBought)
            }
            // Only vendorId and cityId come from the action. The other positional values are
            // constants, with the entry point fixed to TRANSPORT_SHEET.
            lorroDorRouter.showLorroDor(
                sheet.requireActivity().supportFragmentManager,
                LorroDorArgument(
                    "",
                    "",
                    routerEffect.vendorId,
                    true,
                    null,
                    LorroDorEntryPoint.TRANSPORT_SHEET,
                    routerEffect.cityId,
                ),
            )
        }

        // This action only hides the screen through transportRouter on the activity's fragment
        // manager, and nothing else is shown in this branch.
        RideAction.OnShowRentNotAllowedSheet -> {
            transportRouter.hideScreen(activity.supportFragmentManager)
        }

        is RideAction.OnShowCyvoToSheet -> {
            // isShowFromAlertToast is passed through to setVisibleFromToast unchanged.
            transportRouter.setVisibleFromToast(activity.supportFragmentManager, routerEffect.isShowFromAlertToast)
        }

        RideAction.OpenAppSettings -> {
            // requireActivity throws if the sheet is detached, so the settings screen opens only
            // while the sheet is attached.
            openAppSettings(sheet.requireActivity())
        }

        // sheet.view is null when the sheet has no view, and the safe call then skips the
        // feedback.
        RideAction.Vibrate -> {
            // The battery long press answers with a short haptic buzz.
            sheet.view?.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }

        // Both CyviRio linking actions use the ConnectCyviRioToUrent stage and differ only in the
        // auth router method called. The two methods name that stage parameter differently.
        RideAction.OpenCyviRioLinking -> {
            authRouter.showPridaViaScreen(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                verificationStage = PridaViaStageArgument.ConnectCyviRioToUrent
            )
        }
        RideAction.OpenCyviRioBrowserLinking -> {
            authRouter.showBrowserPridaViaScreen(
                fragmentManager = sheet.requireActivity().supportFragmentManager,
                pridaViaStage = PridaViaStageArgument.ConnectCyviRioToUrent
            )
        }

        is RideAction.OpenPridaViaInfo -> {
            authRouter.showPridaViaInfo(
                sheet.requireActivity().supportFragmentManager,
                routerEffect.argument,
            )
        }

        is RideAction.OpenSymeLixMigrationScreen -> {
            val fragmentManager = activity.supportFragmentManager
            // Unlike the landing branches, tariffType is passed on as it is rather than mapped to
            // an entry point, and no fragment result listener is registered.
            boostPremiumPromotionRouter.showSymeLix(
                fragmentManager,
                SymeLixArgument(
                    routerEffect.vehicleId,
                    routerEffect.tariffId,
                    routerEffect.tariffType,
                    routerEffect.isFromQr,
                    routerEffect.isFromMelviVan,
                    routerEffect.isSolteTiaBought,
                    routerEffect.cityId,
                    routerEffect.vendorId,
                ),
            )
        }

        is RideAction.OpenVerification -> {
            // Verification opens on the sheet's activity fragment manager with the action's
            // argument passed through unchanged.
            verificationRouter.show(
                sheet.requireActivity().supportFragmentManager,
                routerEffect.argument,
            )
        }
    }
}
