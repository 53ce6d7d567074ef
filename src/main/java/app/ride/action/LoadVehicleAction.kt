/*
 * Unlocks the given vehicle through the transport interactor and turns the result into one of
 * three outcomes: an error event followed by closing the sheet, a red code toast for busy
 * statuses, or new screen state holding the mapped vehicle, its view and the bonus balance. A
 * background sync always starts first. The banner flags read from the state flow shape the mapped
 * vehicle view.
 */
package app.ride.action

import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.data_transport.api.entity.VehicleResponse
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.result2.Result2

internal suspend fun loadVehicleAction(
    vm: MainScreenViewModel,
    vehicleId: String,
    screen: BackgroundScreen,
) {
    vm.runStartBackgroundSync.invoke()
    // The early return comes after the sync has started, so a vehicle view already in state skips
    // only the unlock.
    if (vm.currentState.vehicleView != null) return
    val result = vm.transportInteractor.unlockTransport(
        vehicleId = vehicleId,
        correctTransport = false,
        source = vm.checkQrOrManualScreen()
    )

    if (result is Result2.Error) {
        vm.transportLoggingInteractor.reportFetchError(
            result.statusCode.orEmpty(),
            vm.selectedTransportId
        )

        val message = result.statusCode
        // The status code becomes a red toast only when a throwable is attached and the code is
        // non-blank; otherwise the generic ResourceIds.xo error is shown.
        if (result.throwable != null && message != null && message.isNotBlank()) {
            vm.dispatchEvent(
                RideAction.ShowErrorToast(
                    ToastMessage.RedMessage(message)
                )
            )
        } else {
            vm.dispatchEvent(RideAction.ShowError(ResourceIds.xo))
        }
        vm.runCloseMelviVan()
    } else {
        result as Result2.Success
        val transport = result.data
        vm.runLogTransport.invoke(transport)

        if (transport.status in listOf(
                VehicleResponse.ActivityStatus.WAITING,
                VehicleResponse.ActivityStatus.ORDERING,
                VehicleResponse.ActivityStatus.ORDERED,
            )
        ) {
            // Waiting or ordering statuses stop here and leave vehicle, view and bonuses in state
            // unchanged.
            val message = vm.transportInteractor.getTransportCode(transport)
            vm.dispatchEvent(
                action = RideAction.ShowErrorToast(ToastMessage.RedMessage(message))
            )
            return
        }

        val bonusesResult = vm.paymentRepository.getBonusesProfile(allowHttpException = false)
        // A failed bonus request or missing bonuses falls back to "0" rather than blocking the
        // vehicle load.
        val bonuses = (bonusesResult as? Result2.Success)?.data?.bonuses?.getShortValue() ?: "0"

        // Set when any other banner or blocking verification UI is present
        val s = vm.stateFlow.value
        val isOtherBannerShown = s.isCyviRioInfoFringeShown
            || s.isCyviRioWarningFringeShown
            || s.verificationStatus.showBlockingUi

        val vehicleView = vm.vehicleViewMapper.toVehicleView(transport, screen, isOtherBannerShown)

        val vehicle = vm.vehicleViewMapper.toVehicle(transport)

        vm.runUpdateState {
            copy(
                vehicle = vehicle,
                vehicleView = vehicleView,
                bonuses = bonuses,
                selectedVehicleOrderIsFailed = false
            )
        }
        vm.runUpdatePaddingState()
    }
}
