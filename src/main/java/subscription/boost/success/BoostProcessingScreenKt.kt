/*
 * Hosts the boost processing screen. It reads the view model's state to draw BoostProcessingView,
 * forwards user events back to the view model, and turns each navigation side effect into
 * fragment-manager work through routeEffect. Routers come from Koin by default, so callers
 * normally pass only the view model and the fragment. All navigation runs on the host activity's
 * supportFragmentManager, not on the fragment's child manager, and most branches clear or pop the
 * back stack before showing the next sheet or dialog.
 */
package subscription.boost.success

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.counteroffer.dialog.DialogLauncher
import org.koin.compose.koinInject
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing.BoostProcessingFragment
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing.ProcessingNavigation
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing.PromotionProcessingViewModel
import router.StartRideRouter
import ui.compose.systemBarsConfiguration
import tariffRouting.LorroDorRouter

@Composable
internal fun BoostProcessingScreen(
    viewModel: PromotionProcessingViewModel,
    fragment: BoostProcessingFragment,
    qrScannerRouter: DialogLauncher = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    promocodeNavigator: PromocodeNavigator = koinInject(),
    startRideRouter: StartRideRouter = koinInject()
) {
    val state = viewModel.collectAsState()

    // Each side effect goes to routeEffect along with the injected routers; navigation is driven
    // only by effects, never by the state.
    viewModel.collectSideEffect {
        routeEffect(
            fragment = fragment,
            effect = it,
            qrScannerRouter = qrScannerRouter,
            promocodesRouter = promocodeNavigator,
            startRideRouter = startRideRouter,
            lorroDorRouter = lorroDorRouter
        )
    }

    BoostProcessingView(
        state = state.value,
        onEvent = {
            viewModel.handleEvent(it)
        }
    )

    systemBarsConfiguration()
}

private fun routeEffect(
    fragment: Fragment,
    effect: ProcessingNavigation,
    qrScannerRouter: DialogLauncher,
    promocodesRouter: PromocodeNavigator,
    startRideRouter: StartRideRouter,
    lorroDorRouter: LorroDorRouter
) {
    when (effect) {
        ProcessingNavigation.OnBackPressed -> {
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        is ProcessingNavigation.OnReturnToEntryPoint -> {
            when (effect.entryPoint) {
                is SubscriptionPromoLandingEntryPoint.MinutePackagesSheet -> {
                    // Only the minute packages sheet entry point gets this result, sent with an
                    // empty Bundle as a plain signal. It is set before the back stack is cleared.
                    fragment.setFragmentResult("SUBSCRIPTION_BUY_RESULT", Bundle())
                }

                else -> {}
            }
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, so no back stack entry
            // is left on the activity's manager.
            fragment.requireActivity().supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE,
            )

            // This is checked after clearing, so the promocode screen opens on the emptied stack
            // instead of being popped with the rest.
            if (effect.entryPoint is SubscriptionPromoLandingEntryPoint.Referral) {
                promocodesRouter.showWithMode(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    showMode = PromocodeShowMode.DEFAULT
                )
            }
        }

        is ProcessingNavigation.OnStartRide -> {
            fragment.requireActivity().supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE,
            )
            // The QR dialog is shown only when the ride began from a QR scan, and always before
            // the start ride sheet.
            if (effect.isFromQr) {
                qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
            }
            // A null isSolteTiaBought counts as false, and isPromotionWasShown is always true on
            // this path.
            startRideRouter.showStartRideSheet(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                argument = StartRideArgument(
                    transportId = effect.vehicleId,
                    rateId = effect.tariffId,
                    isSolteTiaBought = effect.isSolteTiaBought == true,
                    isFromQr = effect.isFromQr,
                    isPromotionWasShown = true
                )
            )
        }

        is ProcessingNavigation.OnOpenLorroDorSheet -> {
            // Unlike the other clearing branches, this pops only the top entry before opening the
            // sheet with the effect's argument.
            fragment.requireActivity().supportFragmentManager.popBackStack()
            lorroDorRouter.showLorroDor(
                fragmentManager = fragment.requireActivity().supportFragmentManager,
                argument = effect.argument
            )
        }
    }
}
