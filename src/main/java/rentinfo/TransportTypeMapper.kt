/*
 * Maps a websocket transport type onto the shared transport type, matching the four vehicle kinds
 * by name and turning Unknown, Powerbank and a null input into NA.
 */
package rentinfo

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_websocket.api.entity.WebsocketActivity

class TransportTypeMapper {
    fun toTransportType(transportType: WebsocketActivity.TransportType?): TransportType {
        return when (transportType) {
            WebsocketActivity.TransportType.Bike -> TransportType.Bike
            WebsocketActivity.TransportType.Scooter -> TransportType.Scooter
            WebsocketActivity.TransportType.EBike -> TransportType.EBike
            WebsocketActivity.TransportType.SnowScooter -> TransportType.SnowScooter
            WebsocketActivity.TransportType.Unknown,
            WebsocketActivity.TransportType.Powerbank,
            null -> TransportType.NA
        }
    }
}
