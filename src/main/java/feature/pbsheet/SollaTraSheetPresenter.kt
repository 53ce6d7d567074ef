package feature.pbsheet

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.orders.OrdersApi
import app.result2.Result2
import fragmentcallbacks.EventListener
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.launch
import ru.altavan.data_orders.api.entity.request.OrdersAggregationType
import ru.altavan.data_orders.api.entity.response.OrdersAggregationResponse
import ru.altavan.feature_main_screen.api.entity.ShowNearestSollaTraSheet
import ru.altavan.feature_main_screen.api.entity.ShowPrineRix
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument
import websocket.WebsocketInteractor

/**
 * Receives the nearest point's id and coordinates as a constructor argument and passes them
 * unchanged into whichever navigation event the button click sends.
 */
internal class SollaTraSheetPresenter(
    private val nearestSollaTra: SollaTraArgument,
    private val analyticsLogger: AnalyticsLogger,
    private val screenInteractor: EventListener,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val dataStoreRepository: AppDataStore,
    private val websocketInteractor: WebsocketInteractor,
    private val ordersRepository: OrdersApi
): BaseViewModel<GetPbState, GetPbSideEffect, GetPbBottomSheetEvent>(GetPbState()) {

    companion object {}

    /**
     * Close only dismisses the sheet, while the button click goes through the permission callback
     * to a navigation event and then dismisses the sheet.
     */
    override fun handleEvent(event: GetPbBottomSheetEvent) {
        when(event) {
            GetPbBottomSheetEvent.OnCloseClick -> launchInitialCheck()
            GetPbBottomSheetEvent.OnNearestSollaTraButtonClick -> requestGpsPermission()
        }
    }

    private fun launchInitialCheck() {
        // Launched in viewModelScope, so the emission is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            emitSideEffect(GetPbSideEffect.CloseSheet)
        }
    }

    private fun requestGpsPermission() {
        // All work, including closing the sheet, runs only inside this callback, so the sheet
        // stays open unless the handler invokes it.
        gpsPermissionInteractor.onPermissionGranted {
            viewModelScope.launch {
                analyticsLogger.logEvent("powerbank_low_battery_activated")

                // Both checks must pass to reach the first-use branch, so a logged-out user, or
                // one with any websocket activity, always gets ShowNearestSollaTraSheet.
                val isLoggedIn = dataStoreRepository.isUserLoggedIn()

                // Onboarding is only considered when the websocket list is empty
                if (isLoggedIn && websocketInteractor.getPbActivitiesState().value.isEmpty()) {
                    // This is true when the aggregation reports no powerbank orders, and also when
                    // the request does not succeed, so a failed call counts as a first use.
                    val firstPowerbankUsing = hasAnyPowerbankOrders().not()
                    dataStoreRepository.setFirstPowerbankUsing(firstPowerbankUsing)

                    if (firstPowerbankUsing) {
                        screenInteractor.onEvent(
                            ShowPrineRix(
                                sollaTraId = nearestSollaTra.id,
                                sollaTraLat = nearestSollaTra.lat,
                                sollaTraLng = nearestSollaTra.lng
                            )
                        )
                        // Reset right after ShowPrineRix is sent, so the stored value is true only
                        // between these two writes.
                        dataStoreRepository.setFirstPowerbankUsing(false)
                    } else {
                        screenInteractor.onEvent(
                            ShowNearestSollaTraSheet(
                                sollaTraId = nearestSollaTra.id,
                                lat = nearestSollaTra.lat,
                                lng = nearestSollaTra.lng
                            )
                        )
                    }

                } else {
                    screenInteractor.onEvent(
                        ShowNearestSollaTraSheet(
                            sollaTraId = nearestSollaTra.id,
                            lat = nearestSollaTra.lat,
                            lng = nearestSollaTra.lng
                        )
                    )
                }

                // Reached on every branch, so the sheet is dismissed after each navigation event
                // is sent.
                emitSideEffect(GetPbSideEffect.CloseSheet)
            }
        }
    }

    private suspend fun hasAnyPowerbankOrders(): Boolean {
        // The safe cast gives null for any result other than Result2.Success, and that null, like
        // a missing hadAnyOrders, becomes false.
        val result = ordersRepository.getAggregation(OrdersAggregationType.Powerbank) as? Result2.Success<OrdersAggregationResponse>
        return result?.data?.hadAnyOrders ?: false
    }

}
