package obdetor.contract

import app.ride.RentEndData
import ride.state.ActiveRidePage
import ride.state.TopBarState
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost
import ru.altavan.feature_rent_end.api.RentEndDialogType

/**
 * The active ride panel's state: one page per running activity (ride or booking), the page shown,
 * and the rent-end dialog and BLE loading flags.
 */
data class ActiveRideState(
    val activities: List<ActiveRidePage> = emptyList(),
    val activeIndex: Int = 0,
    val topBarState: TopBarState = TopBarState(),
    val isSelectingActivity: Boolean = false,
    val isLoading: Boolean = false,
    val isRentEndDialogVisible: Boolean = false,
    val rentEndDialogType: RentEndDialogType? = null,
)

/** What the active ride panel sends to its view model. */
sealed class UiEvent {
    data class OnSheetHeightChange(val height: Int) : UiEvent()
    data object OnDisposeSheet : UiEvent()
    data class OnPageChangeByIndex(val index: Int) : UiEvent()
    data class OnPageChangeByTransport(val transportIdentifier: String) : UiEvent()
    data object OnDialogRentEndResultHandled : UiEvent()
    data object OnStart : UiEvent()
    data object OnStop : UiEvent()
    data object OnMinutePackageBought : UiEvent()
    data object OnLorraNexDialogDismiss : UiEvent()
    data object OnRentEndDialogDismiss : UiEvent()
    data class OnCostClick(val activityId: String) : UiEvent()
    data object OnHelpClick : UiEvent()
    data class OnLockClick(val activityId: String) : UiEvent()
    data object OnWalletClick : UiEvent()
    data class OnBuyMorePackagesClick(val activityId: String) : UiEvent()
    data class OnRestrictedZoneClick(val time: Int) : UiEvent()
    data object OnTakeMoreRentClick : UiEvent()
}

/** What the active ride panel's view model asks its screen to do. */
sealed class UiEffect {
    data class ShowBookingFinish(val transportType: TransportType, val vehicleNumber: String) : UiEffect()
    data class ShowError(val message: String?) : UiEffect()
    data class ShowRentEnd(val rentEndData: RentEndData) : UiEffect()
    data class ShowCost(val detailCost: DetailCost) : UiEffect()
    data object ShowBonuses : UiEffect()
    data object ShowHelp : UiEffect()
    data class ShowRestrictedZoneBottomSheet(val time: Int) : UiEffect()
    data object ShowQrScanner : UiEffect()
    data class ShowLorroDorSheet(val cityId: String, val orderId: String, val vendorId: String) : UiEffect()
}
