/*
 * Turns polygon transport responses into nearby-sheet Transport items, each enriched with its
 * catalogue model from the repository. The model list is loaded once per call and shared by all
 * responses. Image, display name and type come from the matched model. Availability is computed
 * for each item from its battery charge and type.
 */
package app.transport.nearby

import app.result2.Result2 as DataResult
import app.transport.api.TransportStatusSource
import app.transport2.TransportRepository
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_transport.api.entity.PolygonTransportResponse
import ru.altavan.feature_main_screen.nearby_sheet.impl.entity.Transport

public class NearbyTransportMapper(
    private val transportInteractor: TransportRepository,
    private val transportImageMapper: TransportStatusSource,
) {
    public suspend fun mapToTransports(responses: List<PolygonTransportResponse>): List<Transport> {
        // A non-success result leaves the list null, so each item gets no image, an empty name and
        // type NA instead of the mapping failing.
        val transports = when (val result = transportInteractor.loadTransportModels(false)) {
            is DataResult.Success -> result.data
            else -> null
        }
        return responses.map { transport ->
            val model = transports?.find { it.id == transport.model?.id }
            val image = model?.let { transportImageMapper.fetchStatus(it) }
            val type = model?.transportType ?: TransportType.NA
            val modelId = transport.model?.id.orEmpty()
            // A missing charge counts as 0 percent.
            val availability = transportInteractor.checkAvailability(
                transport.charge?.batteryPercent ?: 0,
                type,
            )
            // Arguments are positional, so their order must follow the Transport constructor's
            // parameters.
            Transport(
                modelId,
                availability,
                transport.displayedIdentifier.orEmpty(),
                transport.parkingId,
                type,
                transport.location,
                image,
                model?.displayName.orEmpty(),
                transport.status,
                transport.identifier.orEmpty(),
            )
        }
    }
}
