/*
 * Builds display data for one Transport: a status string, a Vehicle paired with its model, and a
 * VehicleView. Each method switches to the given dispatcher, calls transportInteractor.a(false)
 * and reads a TransportModel list from the result only when it is a b_2. It then takes the first
 * model whose id equals transport.modelId. When no model is found, the type falls back to NA and
 * the text values fall back to empty strings.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.entity

import android.content.Context
import ca0.a_2
import en0.c_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import sa0.a_2.b_2

class VehicleViewMapper(
    private val transportInteractor: a_2,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val transportImageMapper: da0.a_2
) {

    suspend fun getStatus(transport: Transport): String {
        return withContext(dispatcher) {
            val result = transportInteractor.a(false)
            // The model is null when the result is not a b_2, the list is null or no id matches;
            // for example, modelId 7 against models with ids 3 and 5 gives null.
            val modelName = ((result as? b_2<*>)?.a() as List<TransportModel>?)
                ?.firstOrNull { it.id == transport.modelId }
            val transportType = modelName?.transportType ?: TransportType.NA

            // Only Scooter and EBike get a string resource; Bike and unmatched models give an
            // empty string.
            when (transportType) {
                TransportType.Scooter -> {
                    context.getString(c_2.d)
                }

                TransportType.EBike -> {
                    context.getString(c_2.c)
                }

                TransportType.Bike, TransportType.NA -> {
                    ""
                }
            }
        }
    }

    suspend fun toModel(transport: Transport): Vehicle {
        return withContext(dispatcher) {
            val result = transportInteractor.a(false)
            val modelName = ((result as? b_2<*>)?.a() as List<TransportModel>?)
                ?.firstOrNull { it.id == transport.modelId }

            // A missing model is passed to Vehicle as null.
            Vehicle(transport, modelName)
        }
    }

    suspend fun toView(transport: Transport): VehicleView {
        return withContext(dispatcher) {
            val result = transportInteractor.a(false)
            val modelName = ((result as? b_2<*>)?.a() as List<TransportModel>?)
                ?.firstOrNull { it.id == transport.modelId }
            val transportType = modelName?.transportType ?: TransportType.NA
            // When charge is null, distance and hours become 0.0 and percent becomes 0; when the
            // model is missing, name and displayName are empty and the image is null.
            VehicleView(
                ea0.a_2.a(transportType, transport.identifier),
                getEstimateInfo(
                    context,
                    transportType,
                    transport.charge?.remainKm ?: 0.0,
                    transport.charge?.batteryForActiveInHours ?: 0.0
                ),
                modelName?.name ?: "",
                transportType,
                when (transportType) {
                    TransportType.Scooter, TransportType.EBike -> true
                    TransportType.Bike, TransportType.NA -> false
                },
                transport.charge?.batteryPercent ?: 0,
                modelName?.let { transportImageMapper.a(it) },
                transport.charge?.batteryForActiveInHours ?: 0.0,
                transport.charge?.remainKm ?: 0.0,
                modelName?.displayName ?: ""
            )
        }
    }
}
