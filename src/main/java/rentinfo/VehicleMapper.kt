/*
 * Builds a Vehicle from a websocket activity by combining the activity's own fields with a stored
 * vehicle record and a transport model, both fetched from the repository. buildVehicle suspends on
 * two repository calls in turn: first the vehicle by identifier, then the model by bike model id.
 * Absent strings become empty, absent zone lists become empty lists, and an absent status becomes
 * NA.
 */
package rentinfo

import app.transport2.TransportRepository
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_transport.api.entity.ChargeResponse
import ru.altavan.data_transport.api.entity.VehicleResponse

class VehicleMapper(
    private val transportInteractor: TransportRepository,
) {

    /**
     * Maps each status one to one between the two enums, and only the constant casing differs.
     */
    private fun toVehicleActivityStatus(status: WebsocketActivity.ActivityStatus): VehicleResponse.ActivityStatus {
        return when (status) {
            WebsocketActivity.ActivityStatus.NA -> VehicleResponse.ActivityStatus.NA
            WebsocketActivity.ActivityStatus.Booking -> VehicleResponse.ActivityStatus.BOOKING
            WebsocketActivity.ActivityStatus.Ordering -> VehicleResponse.ActivityStatus.ORDERING
            WebsocketActivity.ActivityStatus.Ordered -> VehicleResponse.ActivityStatus.ORDERED
            WebsocketActivity.ActivityStatus.Waiting -> VehicleResponse.ActivityStatus.WAITING
            WebsocketActivity.ActivityStatus.Closing -> VehicleResponse.ActivityStatus.CLOSING
        }
    }

    suspend fun buildVehicle(activity: WebsocketActivity): Vehicle {
        // A null identifier is looked up as an empty string. The result may be null, and then the
        // city id becomes empty while the rate and both vehicleSolteTia fields become null.
        val vehicle = transportInteractor.getVehicleByIdentifier(activity.transportIdentifier ?: "")
        // The arguments are positional, so their order must match the Transport constructor. The
        // literal empty strings, null and false fill fields that neither the activity nor the
        // stored record supply.
        val transport = Transport(
            activity.transportIdentifier ?: "",
            activity.displayedIdentifier ?: "",
            VehicleResponse.Coordinates(
                latitude = activity.location?.lat,
                longitude = activity.location?.lng,
            ),
            activity.bikeModelId ?: "",
            activity.order?.vendorId ?: "",
            "",
            ChargeResponse(
                _batteryPercent = activity.charge?.batteryPercent,
                batteryForActiveInHours = activity.charge?.batteryForActiveInHours,
                batteryForPassiveInHours = activity.charge?.batteryForPassiveInHours,
                status = activity.charge?.status,
            ),
            null,
            "",
            vehicle?.transport?.cityId ?: "",
            activity.useZones ?: emptyList(),
            activity.endZones ?: emptyList(),
            activity.status?.let { toVehicleActivityStatus(it) }
                ?: VehicleResponse.ActivityStatus.NA,
            vehicle?.transport?.vehicleSolteTia,
            vehicle?.transport?.customerSolteTia,
            false,
            vehicle?.transport?.rate,
            "",
            false,
            activity.nullableCoordinates ?: false,
        )
        // A missing bike model id is passed as an empty string, and the returned model goes
        // straight into the Vehicle.
        val model = transportInteractor.getTransportModel(activity.bikeModelId ?: "")
        return Vehicle(transport, model)
    }
}
