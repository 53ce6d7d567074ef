/*
 * Hosts the unfreezing processing screen in Compose. It draws UnfreezingProcessingView from the
 * view model's state, forwards user events back to the view model, and turns each one-off
 * ScreenEvent side effect into fragment navigation. All navigation goes through the host
 * activity's supportFragmentManager, reached through the fragment. The handler must therefore run
 * only while the fragment is attached, because requireActivity throws otherwise. Routers are
 * injected by Koin by default, but they can also be passed in directly.
 */
package app.unfreezing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.fragment.app.FragmentManager
import app.counteroffer.dialog.DialogLauncher
import app.unfreezing2.ScreenEvent
import app.unfreezing2.UnfreezingProcessingViewModel
import cardSelect.CardSelectRouter
import fragmentcallbacks.FragmentListener
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_subscription.mts_premium.impl.unfreezing_processing.UnfreezingProcessingFragment
import startride3.StartRideRouter
import tariffRouting.LorroDorRouter
import ui.bookingdialog.BookingDialogNavigator

@Composable
internal fun UnfreezingProcessingScreen(
    viewModel: UnfreezingProcessingViewModel,
    fragment: UnfreezingProcessingFragment,
    qrScannerRouter: DialogLauncher = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    startRideRouter: StartRideRouter = koinInject(),

    bookingRouter: BookingDialogNavigator = koinInject(),
    cardSelectRouter: CardSelectRouter = koinInject(),
    mainScreenRouter: FragmentListener = koinInject(),
) {
    // The state is read through a delegate, so reading it here ties recomposition of this screen
    // to state changes.
    val state by viewModel.collectAsState()
    // Для запуска suspend-навигации (выбор карты)
    val coroutineScope = rememberCoroutineScope()
    // Every UI event is forwarded as is to the view model, and the screen adds no handling of its
    // own.
    UnfreezingProcessingView(state) {
        viewModel.onEvent(it)
    }


    // The handler is remembered with every dependency it captures as a key. It is rebuilt only
    // when one of them changes, and otherwise the same instance is passed on each recomposition.
    viewModel.collectSideEffect(
        remember(
            fragment,
            qrScannerRouter,
            startRideRouter,
            lorroDorRouter,
            bookingRouter,
            cardSelectRouter,
            mainScreenRouter,
            coroutineScope
        ) {
            {
                when (it) {
                    is ScreenEvent.OnOpenLorroDorSheet -> {
                        // Only the top entry is popped before the sheet is shown. Because
                        // popBackStack only queues the pop, the pop is still pending when the
                        // router is called.
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                        lorroDorRouter.showLorroDor(
                            supportFragmentManager,
                            it.argument
                        )
                    }

                    is ScreenEvent.OnShowMap -> {
                        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                        // The activity's fragment manager is handed to the main-screen listener
                        // without touching the back stack.
                        mainScreenRouter.onFragmentReady(supportFragmentManager)
                    }

                    is ScreenEvent.OnStartRide -> {
                        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back
                        // stack, so the ride screen is opened over an empty stack.
                        fragment.requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                        // For QR-started flows, the scanner dialog is requested before the
                        // start-ride screen, and both use the same fragment manager.
                        if (it.isFromQr) {
                            qrScannerRouter.showDialog(supportFragmentManager)
                        }
                        // A null isSolteTiaBought is sent as false, and the other fields are
                        // copied straight from the event.
                        startRideRouter.open(
                            supportFragmentManager,
                            StartRideArgument(
                                rateId = it.tariffId,
                                transportId = it.vehicleId,
                                isSolteTiaBought = it.isSolteTiaBought ?: false,
                                isFromQr = it.isFromQr
                            )
                        )
                    }

                    is ScreenEvent.OnBookVehicle -> {
                        // This is the same reset as OnStartRide: the whole back stack is cleared,
                        // and the QR dialog is requested first when isFromQr is set.
                        fragment.requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                        if (it.isFromQr) {
                            qrScannerRouter.showDialog(supportFragmentManager)
                        }
                        bookingRouter.showBookingTimeDialog(
                            fragmentManager = supportFragmentManager,
                            bookingsTime = it.bookingTime.time,
                            allowableBookingTimeMinutes = it.allowableBookingMinutes,
                        )
                    }

                    is ScreenEvent.OnShowCardSelectSheet -> {
                        // open is called inside a coroutine from the composition-bound scope,
                        // which is cancelled if this screen leaves composition before the call
                        // finishes.
                        coroutineScope.launch {
                            cardSelectRouter.open(
                                fragmentActivity = fragment.requireActivity(),
                                argument = CardSelectSheetArgument(
                                    showBinding = true,
                                    entryPoint = "migration_screen"
                                )
                            )
                        }
                    }

                    ScreenEvent.CloseScreen -> {
                        // Two back stack entries are popped in a row, each as a separate queued
                        // pop on the same fragment manager.
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            }
        }
    )
}
