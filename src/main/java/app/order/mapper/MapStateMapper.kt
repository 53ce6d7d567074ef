package app.order.mapper

import map.camera.MapMarker
import map.camera.Polyline
import ru.altavan.app.R
import ru.altavan.data_orders.api.entity.response.MapCoordinatesResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.MapState

/**
 * The map of a finished order: a marker where the vehicle was taken and one where it was left (as
 * the older order summary draws them), and the ride's track as a line. Points without both
 * coordinates are skipped.
 */
class MapStateMapper {

    fun toMapState(response: OrderResponse): MapState {
        val markers = listOfNotNull(
            response.startLocation?.toMarker("order_start", R.drawable.finish_marker),
            response.endTransportLocation?.toMarker("order_end", R.drawable.start_marker),
        )
        val track = response.track.orEmpty().mapNotNull { it.toPoint() }
        val polylines = if (track.size > 1) {
            listOf(Polyline(id = "order_track_${response.id}", points = track, color = TRACK_COLOR, width = TRACK_WIDTH, alpha = 1f))
        } else {
            emptyList()
        }
        return MapState(markers = markers, polylines = polylines)
    }

    private fun MapCoordinatesResponse.toPoint(): Pair<Double, Double>? {
        val lat = latitude ?: return null
        val lng = longitude ?: return null
        return lat to lng
    }

    private fun MapCoordinatesResponse.toMarker(id: String, icon: Int): MapMarker? {
        val (lat, lng) = toPoint() ?: return null
        return MapMarker.Single(id = id, lat = lat, lng = lng, icon = icon, cacheIconId = id, zIndex = 1)
    }

    private companion object {
        const val TRACK_COLOR = 0xFF1E88E5.toInt()
        const val TRACK_WIDTH = 4f
    }
}
