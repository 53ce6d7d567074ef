/*
 * Shows the migration screen from the view model's state and turns each one-shot effect from that
 * view model into navigation through injected routers. Rendering and navigation are split: the
 * view only sends user events back to the view model, and the view model answers with effects that
 * this function handles. Most effects use the hosting activity's fragment manager. Three of them
 * first pop the whole back stack, so the next screen opens on an empty stack.
 */
package app.boost.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.counteroffer.dialog.DialogLauncher
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import app.pricing.PriceFormatter
import boost.migration.ui.SymeLixEffect
import boost.migration.ui.SymeLixViewModel
import androidx.activity.compose.BackHandler
import fragmentcallbacks.FragmentListener
import navigation.web.WebNavigator
import org.koin.compose.koinInject
import router.StartRideRouter
import subscription.boost.navigation.BoostPromotionNavigator
import tariffRouting.LorroDorRouter

/**
 * Routers default to Koin injection, so callers normally pass only the fragment and view model;
 * tests can pass their own instances instead.
 */
@Composable
fun SymeLixMigrationScreen(
    fragment: BaseFragment,
    viewModel: SymeLixViewModel,
    startRideRouter: StartRideRouter = koinInject(),
    obdaTiaRouter: BoostPromotionNavigator = koinInject(),
    qrScannerRouter: DialogLauncher = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    webViewRouter: WebNavigator = koinInject(),
    mainScreenRouter: FragmentListener = koinInject(),
) {
    // Delegated state, so every new state from the view model recomposes the view below.
    val state by viewModel.collectAsState()

    // The cast throws if the composable is not hosted in a FragmentActivity, so this screen
    // requires such a host.
    val context = LocalContext.current as FragmentActivity
    // Remembered so the formatter is built once per composition instead of on every recomposition.
    val priceFormatter = remember { PriceFormatter(context) }

    // An empty handler still consumes system back presses while this screen is composed, so back
    // never pops the hosting fragment.
    BackHandler {
        // Do nothing on back press
    }

    Box(contentAlignment = Alignment.Center) {
        SymeLixMigrationView(
            state = state,
            subscriptionUiMapper = priceFormatter,
            onEvent = { viewModel.onEvent(it) },
        )
    }

    // Every branch runs on the matching effect type; effect types not listed here are silently
    // ignored.
    viewModel.collectSideEffect { effect ->
        when (effect) {

            is SymeLixEffect.ShowMap -> {
                mainScreenRouter.onFragmentReady(fragment.requireActivity().supportFragmentManager)
            }

            is SymeLixEffect.ShowBoostCounteroffer -> {
                obdaTiaRouter.showCounterOffer(
                    fragment.requireActivity().supportFragmentManager,
                    counterOfferArgument = effect.counterOfferArgument,
                    symeLixArgument = effect.symeLixArgument,
                )
            }

            is SymeLixEffect.ShowBoostMigrationProcessing -> {
                // Popping from a null name with POP_BACK_STACK_INCLUSIVE removes every entry on
                // the back stack before the next screen is added.
                fragment.requireActivity().supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )

                obdaTiaRouter.showBoostArgumentScreen(
                    fragment.requireActivity().supportFragmentManager,
                    effect.entryPoint,
                )
            }

            is SymeLixEffect.ShowWebView -> {
                // Uses the fragment's parent manager rather than the activity's, with an empty
                // title.
                webViewRouter.openWebPage(
                    fragment.parentFragmentManager,
                    effect.link,
                    title = "",
                )
            }

            is SymeLixEffect.StartRideClicked -> {
                fragment.requireActivity().supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )

                val entryPoint = effect.entryPoint

                // For QR entries, the scanner dialog is shown before the start-ride sheet is
                // requested.
                if (entryPoint.isFromQr) {
                    qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
                }

                // Null tariff and vehicle ids become empty strings, because StartRideArgument
                // takes them without nulls.
                startRideRouter.showStartRideSheet(
                    context.supportFragmentManager,
                    StartRideArgument(
                        entryPoint.tariffId.orEmpty(),
                        entryPoint.vehicleId.orEmpty(),
                        entryPoint.isSolteTiaBought,
                        entryPoint.isFromQr,
                    ),
                )
            }

            is SymeLixEffect.OpenLorroDorSheet -> {
                fragment.requireActivity().supportFragmentManager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )

                // As with starting a ride, a QR entry opens the scanner dialog first.
                if (effect.entryPoint.isFromQr) {
                    qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
                }

                val argument = effect.entryPoint

                // Only the vehicle, vendor and city come from the effect; the remaining arguments
                // are fixed here, and the entry point is always TRANSPORT_SHEET.
                lorroDorRouter.showLorroDor(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    argument = LorroDorArgument(
                        "",
                        argument.vehicleId.orEmpty(),
                        argument.vendorId,
                        false,
                        null,
                        LorroDorEntryPoint.TRANSPORT_SHEET,
                        argument.cityId,
                    ),
                )
            }
        }
    }
}
