/*
 * Turns a successful Radar response into an Android Location and passes it to the service's
 * callback. Responses with no location are ignored.
 */
package unnamed

import android.location.Location
import android.os.SystemClock
import ru.alneria.sdk.positioning.radar.internal.RadarResponse

internal class RadarResponseHandler(
    private val locationService: RadarLocationService,
) : (RadarResponse) -> Unit {

    override fun invoke(response: RadarResponse) {
        response.location?.let { radarLocation ->
            val location = Location("radar").apply {
                latitude = radarLocation.latitude
                longitude = radarLocation.longitude
                accuracy = radarLocation.accuracy
                // Both timestamps are taken when the response is handled, not from the response.
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }

            locationService.onLocationChanged(location)
        }
    }
}
