/*
 * Wraps a Radar API error as an Exception holding its string form and passes it to the location
 * service's error callback.
 */
package unnamed

import ru.alneria.sdk.positioning.radar.internal.RadarApiResponseError

internal class RadarErrorHandler(
    private val locationService: RadarLocationService,
) : (RadarApiResponseError) -> Unit {

    override fun invoke(error: RadarApiResponseError) {
        val errorMessage = error.toString()
        locationService.onError(Exception("Radar API error: $errorMessage"))
    }
}
