/*
 * Adapts a remote vehicle source to the TransportRepository contract, turning its results into
 * domain objects through two mappers and passing source errors on unchanged. Load methods unwrap a
 * successful result, map it or replace null collections with empty lists, and wrap it again;
 * lookup methods return null when the source does. Unlocking may first resolve a numeric NFC tag
 * into an identifier, and it records the vehicle's city in an in-memory map. Battery percentages
 * are sorted into charge states using thresholds from a remote config, and those states pick an
 * image quality.
 */
package app.transport3

import android.app.Application
import android.text.TextUtils
import charge.ChargeState
import app.resources2.ResourceIds
import app.result2.Result2
import app.subscription4.ImageQuality
import app.transport2.TransportRepository
import ru.altavan.base_transport.api.entity.FreeTransports
import ru.altavan.base_transport.api.entity.FullCharge
import ru.altavan.base_transport.api.entity.HighCharge
import ru.altavan.base_transport.api.entity.LowCharge
import ru.altavan.base_transport.api.entity.MediumCharge
import ru.altavan.base_transport.api.entity.PolygonTransports
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ChargeConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import transport.mapper.TransportMapper
import transport.mapper.VehicleModelMapper
import transport.remote.VehicleTransportSource

class TransportServiceImpl(
    private val application: Application,
    private val transportRepository: VehicleTransportSource,
    private val transportModelMapper: VehicleModelMapper,
    private val transportMapper: TransportMapper,
    private val flagrConfigRepository: FlagrConfigRepository,
) : TransportRepository {

    // City of a vehicle, keyed by the identifier as it was passed in
    private val cityIdsByIdentifier: MutableMap<String, String> = mutableMapOf()

    /**
     * An error from the source is returned as it is; a success whose identifier is null makes
     * requireNotNull throw IllegalArgumentException instead of producing an Error.
     */
    private suspend fun fetchIdentifier(trackerId: String): Result2<String> {
        return when (val identifierResult = transportRepository.getIdentifierInfo(trackerId)) {
            is Result2.Error -> identifierResult
            is Result2.Success -> {
                val identifierData = identifierResult.data
                Result2.Success(requireNotNull(identifierData.identifier))
            }
        }
    }

    override suspend fun loadTransportModels(forceUpdate: Boolean): Result2<List<TransportModel>> {
        return when (val result = transportRepository.loadVehicleModels(forceUpdate)) {
            is Result2.Success -> {
                val list = result.data
                // Each source model goes through toTransportModel, so the result keeps the order
                // and count of the source list.
                Result2.Success(list.map { transportModelMapper.toTransportModel(it) })
            }
            is Result2.Error -> result
        }
    }

    override suspend fun getTransportModel(modelId: String): TransportModel? {
        return transportRepository.getVehicleModel(modelId)
            ?.let { transportModelMapper.toTransportModel(it) }
    }

    override suspend fun loadFreeTransports(
        latitude: Double,
        longitude: Double,
        radiusByMeters: Double,
        zoom: Int,
        includeEmptyParkings: Boolean,
    ): Result2<FreeTransports> {
        val result = transportRepository.getMapFreeTransports(
            latitude = latitude,
            longitude = longitude,
            radiusByMeters = radiusByMeters,
            zoom = zoom,
            includeEmptyParkings = includeEmptyParkings,
        )
        return when (result) {
            is Result2.Success -> {
                val vehicles = result.data
                // Null entries give two empty lists, and a null parkings or transports list inside
                // non-null entries also becomes empty, so callers never receive null lists.
                val freeTransports = vehicles.entries
                    ?.let { freeTransportsData ->
                        FreeTransports(
                            parkings = freeTransportsData.parkings.orEmpty(),
                            transports = freeTransportsData.transports.orEmpty(),
                        )
                    }
                    ?: FreeTransports(
                        parkings = emptyList(),
                        transports = emptyList(),
                    )
                Result2.Success(freeTransports)
            }
            is Result2.Error -> result
        }
    }

    override suspend fun loadPolygonTransports(
        polygonPoints: List<MapCoordinates>,
    ): Result2<PolygonTransports> {
        return when (val result = transportRepository.getPolygonTransports(polygonPoints)) {
            is Result2.Success -> {
                val vehicles = result.data
                // Null entries or errors from the source become empty lists.
                Result2.Success(
                    PolygonTransports(
                        entries = vehicles.entries.orEmpty(),
                        errors = vehicles.errors.orEmpty(),
                    )
                )
            }
            is Result2.Error -> result
        }
    }

    override suspend fun getCurrentVehicle(): Vehicle? {
        // The source pair is destructured; a missing model still yields a Vehicle, with a null
        // model, and only a missing pair yields null.
        return transportRepository.getCurrentVehicle()
            ?.let { (vehicle, model) ->
                Vehicle(
                    transport = transportMapper.toTransport(vehicle),
                    model = model?.let { transportModelMapper.toTransportModel(it) },
                )
            }
    }

    override suspend fun getVehicleByIdentifier(identifier: String): Vehicle? {
        return transportRepository.getVehicleWithModel(identifier)
            ?.let { (vehicle, model) ->
                Vehicle(
                    transport = transportMapper.toTransport(vehicle),
                    model = model?.let { transportModelMapper.toTransportModel(it) },
                )
            }
    }

    override suspend fun unlockTransport(
        identifier: String,
        isFromNFC: Boolean,
        isQrCode: Boolean,
    ): Result2<Transport> {
        var actualIdentifier = identifier
        // Only NFC input made entirely of digits is treated as a tracker id that needs a lookup.
        // For example, NFC "123456" is resolved first, while "AB12" or any non-NFC input goes
        // straight to getVehicle.
        if (isFromNFC && TextUtils.isDigitsOnly(identifier)) {
            val fetchedIdentifier = fetchIdentifier(identifier)
            // A failed lookup ends the unlock, and its message and status code are copied into an
            // Error of this method's type.
            when (fetchedIdentifier) {
                is Result2.Success -> actualIdentifier = fetchedIdentifier.data
                is Result2.Error -> return Result2.Error(fetchedIdentifier.message, fetchedIdentifier.statusCode)
            }
        }

        val result = transportRepository.getVehicle(
            identifier = actualIdentifier,
            isQrCode = isQrCode,
        )
        return when (result) {
            is Result2.Success -> {
                val response = result.data
                val cityId = response.cityId
                if (cityId != null) {
                    // The key is the identifier as passed in, so for a resolved NFC tag the key is
                    // the digit string, not actualIdentifier.
                    cityIdsByIdentifier[identifier] = cityId
                }
                Result2.Success(transportMapper.toTransport(response))
            }
            is Result2.Error -> result
        }
    }

    override suspend fun checkAvailability(
        batteryPercent: Int,
        transportType: TransportType,
    ): ImageQuality? {
        // Bikes and the NA type have no image quality.
        if (transportType == TransportType.Bike || transportType == TransportType.NA) return null
        // FullCharge is not listed, so it falls through to else and gives Full.
        return when (getBatteryStatus(batteryPercent)) {
            HighCharge -> ImageQuality.High
            MediumCharge -> ImageQuality.Medium
            LowCharge -> ImageQuality.Low
            else -> ImageQuality.Full
        }
    }

    override suspend fun getBatteryStatus(batteryPercent: Int): ChargeState {
        // A missing threshold counts as 0. The checks run from top to bottom, and the first match
        // wins. With full 90, high 60 and medium 30, a battery at 95 is FullCharge, 70 is
        // HighCharge, 45 is MediumCharge and 10 is LowCharge. If fullCharge is absent, every
        // non-negative percent is FullCharge.
        val levels = flagrConfigRepository.getFlagrConfig(ChargeConfig::class.java)
        return when {
            batteryPercent >= (levels.fullCharge ?: 0) -> FullCharge
            batteryPercent >= (levels.highCharge ?: 0) -> HighCharge
            batteryPercent >= (levels.mediumCharge ?: 0) -> MediumCharge
            else -> LowCharge
        }
    }

    override suspend fun getTransportCode(transport: Transport): String {
        // Cached models are used here (forceUpdate false), and a failed load is treated as if
        // there were no models.
        val models = when (val result = loadTransportModels(forceUpdate = false)) {
            is Result2.Success -> result.data
            else -> null
        }
        // An unknown model id or a failed load gives NA.
        val transportType =
            models
                ?.firstOrNull { it.id == transport.modelId }
                ?.transportType ?: TransportType.NA
        // The type picks a localized name from the application's string resources; Bike and NA
        // give an empty string.
        return when (transportType) {
            TransportType.Scooter -> application.getString(ResourceIds.transportScooter)
            TransportType.SnowScooter -> application.getString(ResourceIds.transportSnowScooter)
            TransportType.EBike -> application.getString(ResourceIds.transportEBike)
            TransportType.Bike, TransportType.NA -> ""
        }
    }
}
