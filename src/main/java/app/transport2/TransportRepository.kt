/*
 * Suspending contract for transport data: vehicle models, free transports around a point,
 * transports inside a polygon, the current or an identified vehicle, unlocking, battery-based
 * values and a transport code. Loads that can fail wrap their result in Result2, while lookups
 * return nullable values. The one default method builds a cold flow that calls getCurrentVehicle
 * on each collection and emits that single value.
 */
package app.transport2

import app.result2.Result2
import app.subscription4.ImageQuality
import charge.ChargeState
import ru.altavan.base_transport.api.entity.FreeTransports
import ru.altavan.base_transport.api.entity.PolygonTransports
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.core_location.api.entity.MapCoordinates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface TransportRepository {
  suspend fun loadTransportModels(forceUpdate: Boolean): Result2<List<TransportModel>>

  suspend fun getTransportModel(modelId: String): TransportModel?

  suspend fun loadFreeTransports(
    latitude: Double,
    longitude: Double,
    radiusByMeters: Double,
    zoom: Int,
    includeEmptyParkings: Boolean,
  ): Result2<FreeTransports>

  /**
   * The area is given as a list of map coordinates instead of a centre point and radius.
   */
  suspend fun loadPolygonTransports(
    polygonPoints: List<MapCoordinates>,
  ): Result2<PolygonTransports>

  suspend fun getCurrentVehicle(): Vehicle?

  suspend fun getVehicleByIdentifier(identifier: String): Vehicle?

  suspend fun unlockTransport(
    identifier: String,
    isFromNFC: Boolean,
    isQrCode: Boolean,
  ): Result2<Transport>

  /**
   * Derives a nullable ImageQuality from the battery percent together with the transport type.
   */
  suspend fun checkAvailability(
    batteryPercent: Int,
    transportType: TransportType,
  ): ImageQuality?

  suspend fun getBatteryStatus(
    batteryPercent: Int,
  ): ChargeState?

  suspend fun getTransportCode(transport: Transport): String

  /**
   * The vehicle last loaded, with its battery as the gateway gave it; the sheet collects it while
   * the real battery value is shown.
   */
  fun getBatteryStateFlow(): Flow<Vehicle?> = flow { emit(getCurrentVehicle()) }
}
