/*
 * Turns a vehicle response into a domain Vehicle or a display VehicleView, running on the injected
 * dispatcher. Both methods find the entry from databaseRepository whose id equals modelId and pass
 * it through VehicleModelMapper. toView also reads endpointResolver to prefix remote image paths.
 */
package ru.altavan.feature_map.transport_sheet.impl.entity

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ko0.a_2 as VehicleDrawables
import ld0.a_2 as DatabaseRepository
import pe0.i_2 as RemoteVehicleImages
import ru.altavan.data_transport.api.entity.Vehicle
import ru.altavan.data_transport.api.entity.VehicleModel
import ru.altavan.data_transport.api.entity.VehicleResponse
import xd0.a_2 as EndpointResolver
import zh0.a_2 as VehicleModelMapper
import zh0.b_2 as VehicleIdentifierFormatter

class VehicleViewMapper(
    private val databaseRepository: DatabaseRepository,
    private val endpointResolver: EndpointResolver,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * A modelId with no matching entry yields a Vehicle whose model is null.
     */
    suspend fun toModel(vehicle: VehicleResponse) = withContext(dispatcher) {
        Vehicle(vehicle, databaseRepository.d().find { it.id == vehicle.modelId }?.run { VehicleModelMapper.c(this) })
    }

    suspend fun toView(vehicle: VehicleResponse) = withContext(dispatcher) {
        val db = databaseRepository.d()
        val endpoint = endpointResolver.a()
        val vehicleModel = db.find { it.id == vehicle.modelId }?.run { VehicleModelMapper.c(this) }
        // With no model the type falls back to NA, which then shapes the identifier, the estimate
        // and isScooter.
        val type = vehicleModel?.type ?: VehicleModel.Type.NA
        // A missing charge turns the estimate inputs, charge, distance and time into zeros.
        VehicleView(
            remoteId = VehicleIdentifierFormatter.a(type, vehicle.identifier ?: ""),
            estimateTime = getEstimateInfo(
                context = context,
                type = type,
                batteryDistance = vehicle.charge?.remainKm ?: 0.0,
                batteryForActiveInHours = vehicle.charge?.batteryForActiveInHours ?: 0.0
            ),
            number = vehicleModel?.name ?: "",
            type = type,
            isScooter = type == VehicleModel.Type.Scooter,
            charge = vehicle.charge?.batteryPercent ?: 0,
            image = if (RemoteVehicleImages.b()) {
                // Endpoint and imgUrl are joined by plain concatenation, so "E" and "/p" give
                // "E/p"; a null imgUrl falls back to drawable b.
                vehicle.imgUrl?.let { url -> VehicleImage.Remote("$endpoint$url") }
                    ?: VehicleImage.Local(VehicleDrawables.b)
            } else VehicleImage.Local(VehicleDrawables.a),
            distance = vehicle.charge?.remainKm ?: 0.0,
            time = vehicle.charge?.batteryForActiveInHours ?: 0.0,
            name = vehicleModel?.displayName?.displayName ?: vehicleModel?.name ?: ""
        )
    }
}
