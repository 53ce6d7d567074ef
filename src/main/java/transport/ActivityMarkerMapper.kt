/*
 * Turns a websocket activity into an activity marker, copying its identifiers, coordinates and
 * transport type and asking the repository for a battery status derived from the activity's
 * charge.
 */
package transport

import app.transport2.TransportRepository
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ActivityMarker

class ActivityMarkerMapper(
    private val transportInteractor: TransportRepository,
) {
    suspend fun toActivityMarker(activity: WebsocketActivity): ActivityMarker {
        // Missing coordinates stay null here, not 0.0. The charge moves two decimal places right
        // and is truncated: 0.57 becomes 57, 0.575 becomes 57.5 and then 57, and a missing charge
        // becomes 0.
        return ActivityMarker(
            activityId = activity.activityId,
            transportIdentifier = activity.transportIdentifier,
            displayedIdentifier = activity.displayedIdentifier,
            lat = activity.location?.lat,
            lng = activity.location?.lng,
            transportType = activity.transportType,
            charge = transportInteractor.getBatteryStatus(
                (activity.charge?.batteryPercent ?: 0.0).toBigDecimal().movePointRight(2)
                    .toInt()
            ),
        )
    }
}
