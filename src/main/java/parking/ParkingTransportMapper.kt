/*
 * Turns parking transport responses into parking-sheet Transport items, loading the model list
 * once from TransportRepository before mapping. Each response is matched to a model by id, and
 * that model supplies the type, image and name, while the type and battery level feed the
 * repository's availability check.
 */
package parking

import app.result2.Result2
import app.transport.api.TransportStatusSource
import app.transport2.TransportRepository
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_transport.api.entity.MapFreeParkingResponse
import ru.altavan.data_transport.api.entity.VehicleResponse
import ru.altavan.data_zones.api.entity.ParkingResponse
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Transport

class ParkingTransportMapper(
    private val transportInteractor: TransportRepository,
    private val transportImageMapper: TransportStatusSource
) {

    suspend fun mapTransports(responses: List<ParkingResponse.ParkingDataResponse.ParkingTransportResponse>): List<Transport> {
        // Only a successful result carries the model list; anything else leaves it unknown
        val availableModels = when (val result = transportInteractor.loadTransportModels(false)) {
            is Result2.Success -> result.data
            else -> null
        }
        return responses.map {
            // With no loaded models or no id match, model is null, so the type becomes NA, the
            // image is null and modelName is empty.
            val model = availableModels?.firstOrNull { model -> model.id == it.model?.id }
            val transportType = model?.transportType ?: TransportType.NA
            // Scales the fraction to a percent and truncates it: 0.875 becomes 87.5, then 87, and
            // a missing charge gives 0.
            val batteryLevel = (it.charge?.batteryPercent ?: 0.0).toBigDecimal().movePointRight(2).toInt()
            val imageQuality = transportInteractor.checkAvailability(
                batteryPercent = batteryLevel,
                transportType = transportType
            )
            // A null status stays null; otherwise its name must match an ActivityStatus constant,
            // because valueOf throws on any other name.
            Transport(
                modelId = it.model?.id.orEmpty(),
                batteryState = imageQuality,
                identifier = it.displayedIdentifier.orEmpty(),
                type = transportType,
                location = MapFreeParkingResponse.Location(
                    lat = it.location?.lat,
                    long = it.location?.long
                ),
                image = model?.let { it1 -> transportImageMapper.fetchStatus(it1) },
                modelName = model?.displayName.orEmpty(),
                status = it.status?.name?.let { it1 -> VehicleResponse.ActivityStatus.valueOf(it1) },
                rawIdentifier = it.identifier.orEmpty()
            )
        }
    }
}
