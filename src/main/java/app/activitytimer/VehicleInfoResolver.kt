/*
 * Builds the display state for one websocket activity and toggles its lock through the ordering
 * service. The build step queries four helpers in turn: the slot assigner, the bonuses loader, the
 * charge resolver and the status interactor. It then folds their answers together with the
 * activity's own fields into one VehicleInfoState. The lock step reads that state back and picks
 * either stopping or starting ordering for the transport identifier.
 */
package app.activitytimer

import androidx.compose.ui.graphics.Color
import app.config.DesignSystem
import app.result2.Result2
import app.rent.state.ActivitySlotAssigner
import app.rent.state.BonusesProfileLoader
import app.rent.state.ChargeLevelResolver
import app.rent.state.OrderingService
import app.rent.state.VehicleStatusInteractor
import ride.state.VehicleInfoState
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.data_payment.api.entity.BonusesProfileResponse

class VehicleInfoResolver(
    private val batteryStateInteractor: ChargeLevelResolver,
    private val vehicleStatusInteractor: VehicleStatusInteractor,
    private val emojiInteractor: ActivitySlotAssigner,
    private val bonusesInteractor: BonusesProfileLoader,
    private val codeLockInteractor: OrderingService
) {

    suspend fun buildVehicleInfo(activity: WebsocketActivity): VehicleInfoState {
        val identifyEmoji = emojiInteractor.findSlot(activity.activityId)
        // Any result that is not a Success becomes null here, so a failed bonuses load leaves the
        // bonuses field null instead of failing the whole build.
        val bonusesRest = bonusesInteractor.loadBonusesProfile() as? Result2.Success<BonusesProfileResponse>
        val batteryLevel = batteryStateInteractor.resolveRentLevel(activity)
        val status = vehicleStatusInteractor.resolveChargeStatus(activity.charge)
        return VehicleInfoState(
            charge = status,
            transportIdentifier = activity.transportIdentifier,
            isWaiting = activity.status == WebsocketActivity.ActivityStatus.Waiting,
            batteryState = batteryLevel,
            vehicleNumber = activity.displayedIdentifier.toString(),
            vehicleStatus = vehicleStatusInteractor.resolveVehicleStatus(activity),
            status = activity.status,
            transportType = activity.transportType,
            emojiId = identifyEmoji?.iconId,
            textColor = resolveRefreshInterval(activity),
            bonuses = bonusesRest?.data?.bonuses?.formatForDisplay()
        )
    }

    /**
     * Sends stop when the vehicle is locked or has an electronic lock, and start otherwise. A
     * missing transport identifier, or a null answer from the service, is reported as
     * Result2.Error(null).
     */
    suspend fun sendLockCode(vehicleInfoState: VehicleInfoState): Result2<Unit> {
        val activityIdNumber = vehicleInfoState.transportIdentifier ?: return Result2.Error(null)
        return if (vehicleInfoState.isLocked || vehicleInfoState.lockType == LockType.Electronic) {
            codeLockInteractor.stopOrdering(activityIdNumber)
        } else {
            codeLockInteractor.startOrdering(activityIdNumber)
        } ?: Result2.Error(null)
    }

    // Low-charge palette only for an ordered non-bike vehicle whose charge is low or empty
    private fun resolveRefreshInterval(activity: WebsocketActivity): Color = when {
        // The charge status is turned into text before it is matched against the listed status
        // strings, so a null charge is compared as the text "null".
        activity.status == WebsocketActivity.ActivityStatus.Ordered &&
            activity.transportType != WebsocketActivity.TransportType.Bike &&
            activity.charge?.status.toString() in listOf(
            ChargeResponse.ChargeStatus.EMPTY.status,
            ChargeResponse.ChargeStatus.CHARGE_IS_EXTREMELY_LOW.status,
            ChargeResponse.ChargeStatus.CHARGE_IS_LOW.status
        ) -> DesignSystem.colors.warningPalettes.primary.color

        else -> DesignSystem.colors.normalPalette.color
    }

}
