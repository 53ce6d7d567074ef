/*
 * Shows the active-ride activities as horizontally paged content inside the sheet of a bottom
 * sheet scaffold, all driven by the state of a MainScreenViewModel. The pager and the view model's
 * active index are kept in step in both directions. Swipes are reported to the model as page
 * events, and index changes coming from the model scroll the pager. One-shot side effects from the
 * model are turned into navigator calls that open screens and dialogs through the activity's
 * support fragment manager. Two rent-end dialogs are shown or hidden from state flags, and their
 * callbacks send events back to the model.
 */
package app.activeride

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import ui.bookingdialog.BookingDialogNavigator
import obdetor.contract.UiEffect
import obdetor.contract.UiEvent
import coreui.R
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import app.config.DesignSystem
import app.help.HelpNavigator
import mainscreen.MainScreenViewModel
import org.koin.compose.koinInject
import app.counteroffer.dialog.DialogLauncher
import rentend.dialog.RentEndDialogHost
import rentend.dialog.RentEndDialogLauncher
import app.freeze.nav.FreezeTimeNavigator
import ui.activeride.RideContainer
import rideinfo.RideInfoView
import ride.state.ActiveRidePage as RidePage
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_main_screen.active_ride.impl.presentation.detailcost.DetailCostNavigator
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.feature_rent_end.api.RentEndArguments
import tariffRouting.LorroDorRouter
import ui.sheet2.BottomSheetDragger
import vehicleinfo.ui.VehicleInfoView
import wallet.WalletRouter

/**
 * Every navigator defaults to a Koin-injected instance, so a caller only has to supply the
 * activity, the sheet state, the peek height, the height callback and the view model.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ActiveRideScreen(
    activity: FragmentActivity,
    scaffoldState: BottomSheetScaffoldState,
    peekHeight: Dp,
    onTopPanelHeightChanged: (Int) -> Unit,
    activeRideViewModel: MainScreenViewModel,
    bookingRouter: BookingDialogNavigator = koinInject(),
    rentEndRouter: RentEndDialogLauncher = koinInject(),
    rentEndDialogHost: RentEndDialogHost = koinInject(),
    detailCostRouter: DetailCostNavigator = koinInject(),
    walletRouter: WalletRouter = koinInject(),
    helpRouter: HelpNavigator = koinInject(),
    restrictedAreaRouter: FreezeTimeNavigator = koinInject(),
    lorroDorRouter: LorroDorRouter = koinInject(),
    qrScannerRouter: DialogLauncher = koinInject(),
) {
    val state by activeRideViewModel.collectState()
    // initialPage is used only when the pager state is first created. The pageCount lambda reads
    // state.activities.size on every call, so the page count follows the current activity list.
    val pagerState = rememberPagerState(
        initialPage = state.activeIndex,
        pageCount = { state.activities.size }
    )

    // пейджер свайп
    LaunchedEffect(pagerState.settledPage) {
        // Keyed on settledPage, so this runs on first composition and again each time a swipe or
        // animated scroll comes to rest, not during a drag. It reports currentPage as the new
        // active index.
        activeRideViewModel.sendPageAction(
            UiEvent.OnPageChangeByIndex(
                pagerState.currentPage
            )
        )
    }

    // Runs again when the model changes activeIndex or when the list switches between empty and
    // non-empty. With no activities there are no pages to scroll to, so it returns early. For
    // example, a change of activeIndex from 0 to 2 animates to page 2 over 400 ms. When that
    // scroll settles, the settledPage effect sends index 2 back, which matches what the model
    // already holds.
    LaunchedEffect(state.activeIndex, state.activities.isEmpty()) {
        if (state.activities.isEmpty()) return@LaunchedEffect
        pagerState.animateScrollToPage(
            page = state.activeIndex,
            animationSpec = tween(400)
        )
    }

    // Each effect the model emits is handled exactly once by handleSideEffectAction, using the
    // navigators passed into this screen.
    activeRideViewModel.collectSideEffect { sideEffect ->
        handleSideEffectAction(
            sideEffect = sideEffect,
            activity = activity,
            bookingRouter = bookingRouter,
            rentEndRouter = rentEndRouter,
            detailCostRouter = detailCostRouter,
            walletRouter = walletRouter,
            helpRouter = helpRouter,
            restrictedAreaRouter = restrictedAreaRouter,
            lorroDorRouter = lorroDorRouter,
            qrScannerRouter = qrScannerRouter
        )
    }

    // Only the sheet is used. The body is empty and its container transparent so whatever lies
    // beneath this screen stays visible, and the built-in drag handle is replaced by
    // BottomSheetDragger.
    BottomSheetScaffold(
        scaffoldState = scaffoldState,
        sheetPeekHeight = peekHeight,
        sheetContainerColor = DesignSystem.theme.colors.background,
        sheetShadowElevation = 0.dp,
        sheetDragHandle = null,
        containerColor = Color.Transparent,
        sheetContent = {
            Box(modifier = Modifier.fillMaxWidth()) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.background(Color.Transparent),
                    verticalAlignment = Alignment.Top
                ) { pageNumber ->
                    val pageIndex = remember(pageNumber) { mutableStateOf<Int?>(null) }
                    // The effect exists only while the pager is idle. When a scroll starts, this
                    // branch leaves composition and the collection is cancelled. It is started
                    // again when scrolling stops or when pageIndex.value changes.
                    if (!pagerState.isScrollInProgress) {
                        LaunchedEffect(pageIndex.value) {
                            // The visible page count is observed as a flow. The Int held in
                            // pageIndex, which RideContainer receives as topPanelHeightState, is
                            // forwarded only while exactly one page is fully in view. A null value
                            // is never forwarded.
                            snapshotFlow { pagerState.layoutInfo.visiblePagesInfo.size }
                                .collect { visiblePagesCount ->
                                    if (visiblePagesCount == 1) {
                                        pageIndex.value?.let { onTopPanelHeightChanged(it) }
                                    }
                                }
                        }
                    }

                    // This is safe only because pageCount reads the size of the same list. A page
                    // number at or beyond state.activities.size would throw.
                    val page = state.activities[pageNumber]
                    ActiveRidePage(
                        page = page,
                        pageIndex = pageIndex,
                        onEvent = {
                            activeRideViewModel.sendPageAction(it)
                        })
                }
                // Drawn over the pager and centred 8 dp below the sheet's top edge, because the
                // scaffold's own drag handle is turned off.
                BottomSheetDragger(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .align(Alignment.TopCenter)
                )
            }
        },
        content = { }
    )

    // The first dialog's visibility is tied to state.isLoading. The second dialog takes both its
    // visibility and its type from state.
    val isLorraNexVisible = state.isLoading
    val isRentEndVisible = state.isRentEndDialogVisible
    val rentEndType = state.rentEndDialogType

    // Confirming this dialog only sends OnLorraNexDialogDismiss. The visibility flag is left for
    // the model to change.
    rentEndDialogHost.showConfirmation(
        isVisible = isLorraNexVisible,
        onConfirm = { activeRideViewModel.sendPageAction(UiEvent.OnLorraNexDialogDismiss) }
    )
    // The dismiss event is always sent first. OnDialogRentEndResultHandled follows only when the
    // result asks for the rent-end flow.
    rentEndDialogHost.showResultDialog(
        isVisible = isRentEndVisible,
        dialogType = rentEndType,
        onResult = { result ->
            activeRideViewModel.sendPageAction(UiEvent.OnRentEndDialogDismiss)
            if (result.isShowRentEnd) {
                activeRideViewModel.sendPageAction(UiEvent.OnDialogRentEndResultHandled)
            }
        }
    )
}

/**
 * Lays out one pager page. RideContainer receives the shared pageIndex state and wraps the
 * ride-info and vehicle-info views, and all three get the same onEvent callback so their events go
 * to the view model.
 */
@Composable
private fun ActiveRidePage(
    page: RidePage,
    pageIndex: MutableState<Int?>,
    onEvent: (UiEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RideContainer(
            topPanelHeightState = pageIndex,
            activityId = page.activityId,
            timerState = page.timerState,
            state = page.rideContainerState,
            onEvent = onEvent,
            content = {
                RideInfoView(page.activityId, page.timerState, page.rideInfoState, onEvent)
                VehicleInfoView(page.activityId, page.vehicleInfoState, onEvent)
            }
        )
    }
}

/**
 * Maps each side effect to a single navigator call. Every call is given the activity's
 * supportFragmentManager, and data comes only from the effect's own fields.
 */
private fun handleSideEffectAction(
    sideEffect: UiEffect,
    activity: FragmentActivity,
    bookingRouter: BookingDialogNavigator,
    rentEndRouter: RentEndDialogLauncher,
    detailCostRouter: DetailCostNavigator,
    walletRouter: WalletRouter,
    helpRouter: HelpNavigator,
    restrictedAreaRouter: FreezeTimeNavigator,
    lorroDorRouter: LorroDorRouter,
    qrScannerRouter: DialogLauncher,
) {
    when (sideEffect) {
        is UiEffect.ShowBookingFinish -> {
            bookingRouter.showVehicleDialog(
                fragmentManager = activity.supportFragmentManager,
                transportType = sideEffect.transportType,
                vehicleNumber = sideEffect.vehicleNumber
            )
        }

        is UiEffect.ShowError -> {
            // Shows a red toast with the effect's message. When that message is null, the common
            // response error string resource is used instead.
            activity.showToastInActivity(
                toastMessage = ToastMessage.RedMessage(
                    message = sideEffect.message ?: activity.getString(
                        R.string.common_response_error_mesage
                    )
                )
            )
        }

        is UiEffect.ShowRentEnd -> {
            // Copies the five fields of rentEndData one by one into RentEndArguments.
            rentEndRouter.launch(
                arguments = RentEndArguments(
                    isTripFree = sideEffect.rentEndData.isTripFree,
                    transportIdentifier = sideEffect.rentEndData.transportIdentifier,
                    transportType = sideEffect.rentEndData.transportType,
                    rentEndType = sideEffect.rentEndData.rentEndType,
                    distance = sideEffect.rentEndData.distance
                ),
                fragmentManager = activity.supportFragmentManager
            )
        }

        is UiEffect.ShowCost -> {
            detailCostRouter.showDetailCost(
                fragmentManager = activity.supportFragmentManager,
                detailCost = sideEffect.detailCost
            )
        }

        is UiEffect.ShowBonuses -> {
            walletRouter.showWalletScreen(activity.supportFragmentManager)
        }

        is UiEffect.ShowHelp -> {
            helpRouter.openHelp(activity.supportFragmentManager, HelpArgument())
        }

        is UiEffect.ShowRestrictedZoneBottomSheet -> {
            // The time from the effect is passed by name, and the fragment manager is passed
            // positionally.
            restrictedAreaRouter.showTimeSheet(time = sideEffect.time, activity.supportFragmentManager)
        }

        // ShowQrScanner is matched by equality rather than by type, because it carries no data.
        // The scanner dialog is always opened with false as its second argument.
        UiEffect.ShowQrScanner -> {
            qrScannerRouter.showDialogWithScan(
                activity.supportFragmentManager,
                false
            )
        }

        is UiEffect.ShowLorroDorSheet -> {
            // Only vendorId, cityId and orderId come from the effect. Every other argument is
            // fixed for this call, including the ACTIVE_RIDE entry point and caching turned off.
            lorroDorRouter.showLorroDor(
                activity.supportFragmentManager,
                LorroDorArgument(
                    rateId = "",
                    transportId = "",
                    vendorId = sideEffect.vendorId,
                    isCacheEnabled = false,
                    cityId = sideEffect.cityId,
                    entryPoint = LorroDorEntryPoint.ACTIVE_RIDE,
                    orderId = sideEffect.orderId
                )
            )
        }
    }
}
