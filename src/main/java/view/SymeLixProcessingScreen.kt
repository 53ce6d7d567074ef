/*
 * Renders the processing view from the view model's state and turns each one-shot UI event from
 * the view model into fragment-manager navigation, usually a back-stack pop followed by a sheet or
 * dialog from an injected router. State flows down to the view, and user actions flow back up
 * through viewModel.onEvent. The ride, booking and boost branches clear the whole back stack
 * first. When a ride or booking is flagged as coming from a QR scan, the QR dialog is shown before
 * the next sheet.
 */
package view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.symelix.SymeLixProcessingState
import app.symelix.SymeLixViewModel
import app.symelix.UiEvent
import app.counteroffer.dialog.DialogLauncher
import ui.bookingdialog.BookingDialogNavigator
import cardSelect.CardSelectRouter
import fragmentcallbacks.FragmentListener
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import router.StartRideRouter
import subscription.boost.navigation.BoostPromotionNavigator
import tariffRouting.LorroDorRouter
import ui.compose.systemBarsConfiguration

@Composable
fun SymeLixProcessingScreen(
    viewModel: SymeLixViewModel,
    fragment: BaseFragment,
    qrScannerRouter: DialogLauncher = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    startRideRouter: StartRideRouter = koinInject(),
    bookingRouter: BookingDialogNavigator = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    mainScreenRouter: FragmentListener = koinInject(),
    obdaTiaRouter: BoostPromotionNavigator = koinInject()
) {
    val state: SymeLixProcessingState by viewModel.collectAsState()
    // The cast assumes the host activity is a FragmentActivity, so any other host throws
    // ClassCastException here.
    val context = LocalContext.current as FragmentActivity
    // This scope is tied to this composition, so coroutines launched from the event handlers are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    viewModel.collectSideEffect {
        when (it) {
            is UiEvent.OnBackPressed -> fragment.requireActivity().supportFragmentManager.popBackStack()

            is UiEvent.OnStartRide -> {
                // A null name with flag 1 (inclusive) pops every back-stack entry, so the ride
                // sheet opens on an empty stack.
                fragment.requireActivity().supportFragmentManager.popBackStack(null, 1)
                // The QR dialog is requested only for rides started from a scan, and it is
                // requested before the start-ride sheet.
                if (it.isFromQr) {
                    qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
                }
                // A null solteTiaBought is sent as false.
                startRideRouter.showStartRideSheet(
                    context.supportFragmentManager,
                    StartRideArgument(
                        rateId = it.tariffId,
                        transportId = it.vehicleId,
                        isSolteTiaBought = it.isSolteTiaBought ?: false,
                        isFromQr = it.isFromQr
                    )
                )
            }

            is UiEvent.OnOpenLorroDorSheet -> {
                // Only the top entry is popped here, unlike the ride, booking and boost branches.
                fragment.requireActivity().supportFragmentManager.popBackStack()
                lorroDorRouter.showLorroDor(
                    fragment.requireActivity().supportFragmentManager,
                    it.argument
                )
            }

            is UiEvent.OnBookVehicle -> {
                fragment.requireActivity().supportFragmentManager.popBackStack(null, 1)
                if (it.isFromQr) {
                    qrScannerRouter.showDialog(fragment.requireActivity().supportFragmentManager)
                }
                bookingRouter.showBookingTimeDialog(
                    context.supportFragmentManager,
                    it.allowableBookingMinutes,
                    it.bookingTime.time
                )
            }

            UiEvent.OnShowCardSelectSheet -> {
                // Nothing is popped before the card sheet opens, and the call is cancelled if this
                // composition ends.
                scope.launch {
                    cardSelectRouter.showCardSelectSheet(
                        fragment.requireActivity(),
                        CardSelectSheetArgument(true, entryPoint = "migration_screen")
                    )
                }
            }

            is UiEvent.OnShowMap -> {
                mainScreenRouter.onFragmentReady(
                    fragment.requireActivity().supportFragmentManager,
                )
            }

            is UiEvent.OnOpenBoostManagementScreen -> {
                // The whole stack is cleared before the boost dialog is awaited in the composition
                // scope.
                fragment.requireActivity().supportFragmentManager.popBackStack(null, 1)
                scope.launch {
                    obdaTiaRouter.showBoostDialogAndWait(
                        fragment.requireActivity().supportFragmentManager
                    )
                }
            }

        }
    }

    // Each user action from the view is passed unchanged to the view model, which answers with new
    // state or side effects.
    SymeLixProcessingView(
        state = state,
        onEvent = {
            viewModel.onEvent(it)
        }
    )

    systemBarsConfiguration()
}
