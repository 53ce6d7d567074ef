/*
 * Decides which ride-control buttons to show for an active activity. buildActions asks the private
 * checks about transport type, activity status and charge status. It returns a list that always
 * ends with Complete, with Pause or Resume placed before it when allowed.
 */
package app.booking

import app.ride.ActiveRideButton
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.ChargeResponse

class ActivityActionsFactory {

    /**
     * A null or unlisted transport type gives false.
     */
    private fun isElectricTransport(transportType: WebsocketActivity.TransportType?): Boolean {
        return transportType in listOf(
            WebsocketActivity.TransportType.Scooter,
            WebsocketActivity.TransportType.SnowScooter,
            WebsocketActivity.TransportType.EBike
        )
    }

    /**
     * A null or unrecognised status string falls back to EMPTY, so it counts as insufficient
     * charge.
     */
    private fun isChargeSufficient(chargeStatus: String?): Boolean {
        val chargeStatusObj = ChargeResponse.ChargeStatus.entries.find { it.status == chargeStatus }
            ?: ChargeResponse.ChargeStatus.EMPTY
        return chargeStatusObj != ChargeResponse.ChargeStatus.CHARGE_IS_EXTREMELY_LOW && chargeStatusObj != ChargeResponse.ChargeStatus.EMPTY
    }

    private fun isPauseAvailable(activity: WebsocketActivity): Boolean {
        return isElectricTransport(activity.transportType) &&
                (activity.status == WebsocketActivity.ActivityStatus.Ordered || activity.status == WebsocketActivity.ActivityStatus.Closing) &&
                isChargeSufficient(activity.charge?.status)
    }

    private fun isResumeAvailable(activity: WebsocketActivity): Boolean {
        return isElectricTransport(activity.transportType) &&
                (activity.status == WebsocketActivity.ActivityStatus.Waiting || activity.status == WebsocketActivity.ActivityStatus.Ordering) &&
                isChargeSufficient(activity.charge?.status)
    }

    fun buildActions(
        activity: WebsocketActivity,
        onPause: () -> Unit,
        onResume: () -> Unit,
        onComplete: () -> Unit
    ): List<ActiveRideButton> {
        val isResume = isResumeAvailable(activity)
        val isPause = isPauseAvailable(activity)
        // Inserting at index 0 puts Pause or Resume ahead of Complete. The two status sets do not
        // overlap, so at most one of them is added. For example, Waiting with enough charge gives
        // [Resume, Complete].
        return mutableListOf<ActiveRideButton>().apply {
            add(ActiveRideButton.Complete(onComplete))
            if (isResume) add(0, ActiveRideButton.Resume(onResume))
            if (isPause) add(0, ActiveRideButton.Pause(onPause))
        }
    }
}
