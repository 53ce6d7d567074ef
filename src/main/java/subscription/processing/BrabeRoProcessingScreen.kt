/*
 * Hosts the promo processing screen in a fragment. It reads the view model's state to draw
 * BrabeRoProcessingView and turns each LandingEvent side effect into changes to the activity's
 * fragment back stack, in some cases followed by a screen opened through an injected router. The
 * routers default to Koin injection, so callers pass only the view model and the fragment. In each
 * branch that opens a new screen, the stack is popped first, so the new screen lands on the
 * reduced stack.
 */
package subscription.processing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import org.koin.compose.koinInject
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
import app.counteroffer.dialog.DialogLauncher
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.LandingEvent
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.BrabeRoProcessingFragment
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.PromoProcessingViewModel
import startride3.StartRideRouter
import ui.compose.systemBarsConfiguration
import tariffRouting.LorroDorRouter

@Composable
internal fun BrabeRoProcessingScreen(
    viewModel: PromoProcessingViewModel,
    fragment: BrabeRoProcessingFragment,
    qrScannerRouter: DialogLauncher = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    promocodesRouter: PromocodeNavigator = koinInject(),
    startRideRouter: StartRideRouter = koinInject(),
) {
    // This is a delegated read, so the composable recomposes whenever the view model's state
    // changes.
    val state by viewModel.collectAsState()
    viewModel.collectSideEffect { event ->
        when (event) {
            LandingEvent.BackPressed -> {
                fragment.requireActivity().supportFragmentManager.popBackStack()
            }

            is LandingEvent.ReturnToEntryPoint -> {
                // Only the minute-packages entry point sends a result under this key, with an
                // empty bundle. Every other entry point returns without one.
                if (event.entryPoint is SubscriptionPromoLandingEntryPoint.MinutePackagesSheet) {
                    fragment.setFragmentResult("SUBSCRIPTION_BUY_RESULT", bundleOf())
                }
                // Flag 1 with a null name pops every entry on the back stack, not just the top
                // one. The referral case then opens the promocode screen on the emptied stack.
                fragment.requireActivity().supportFragmentManager.popBackStack(null, 1)
                if (event.entryPoint is SubscriptionPromoLandingEntryPoint.Referral) {
                    promocodesRouter.showWithMode(
                        fragment.requireActivity().supportFragmentManager,
                        PromocodeShowMode.DEFAULT
                    )
                }
            }

            is LandingEvent.StartRide -> {
                // The whole back stack is cleared first. For a QR start, the scanner dialog is
                // shown before the start-ride screen is opened.
                fragment.requireActivity().supportFragmentManager.popBackStack(null, 1)
                if (event.isFromQr) {
                    qrScannerRouter.showDialog(
                        fragment.requireActivity().supportFragmentManager
                    )
                }
                // A null isSolteTiaBought is sent as false, and isPromotionWasShown is always true
                // on this path.
                startRideRouter.showStartRide(
                    fragment.requireActivity().supportFragmentManager,
                    StartRideArgument(
                        rateId = event.tariffId,
                        transportId = event.vehicleId,
                        isSolteTiaBought = event.isSolteTiaBought ?: false,
                        isFromQr = event.isFromQr,
                        isPromotionWasShown = true,
                    )
                )
            }

            LandingEvent.OpenPbStartRent -> {
                // Flag 0 keeps the "SollaTraInfo" entry and pops only what lies above it.
                fragment.requireActivity().supportFragmentManager.popBackStack(
                    "SollaTraInfo",
                    0,
                )
            }

            is LandingEvent.OpenLorroDorSheet -> {
                // Only the top entry is popped, and then the LorroDor sheet opens with the
                // argument carried by the event.
                fragment.requireActivity().supportFragmentManager.popBackStack()
                lorroDorRouter.showLorroDor(
                    fragment.requireActivity().supportFragmentManager,
                    event.argument,
                )
            }
        }

    }

    // Each user interaction is passed unchanged to the view model's onEvent.
    BrabeRoProcessingView(
        state = state,
        onEvent = viewModel::onEvent,
    )

    systemBarsConfiguration()
}
