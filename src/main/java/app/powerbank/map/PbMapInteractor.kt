/*
 * Builds power bank map data from the station, orders and flag-config repositories: a promo marker
 * near the user, a station resolved from a scanned QR payload, zoom-filtered station markers with
 * model pin images, and whether the user has any power bank orders. Each method turns an error
 * result or missing field into null, an empty list, false or an error result. Zoom thresholds come
 * from the per-city flag config, with the mock config for the same city as fallback.
 */
package app.powerbank.map

import analytics.AnalyticsLogger
import app.orders.OrdersApi
import app.powerbank.PowerStationApi
import app.result2.Result2
import app.station2.SollaTraModelDataSource
import pb.station.mapping.SollaTraMapper
import kotlin.random.Random
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.core_flagr.api.entity.mockMapZoomConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_orders.api.entity.request.OrdersAggregationType
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.PromoMarker
import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import ru.altavan.feature_pb_rent_start.api.entity.SollaTra

internal class PbMapInteractor(
    private val powerbankRepository: PowerStationApi,
    private val sollaTraModelsInteractor: SollaTraModelDataSource,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val ordersRepository: OrdersApi,
    private val powerStationMapper: SollaTraMapper,
    private val analyticsLogger: AnalyticsLogger,
) {

    suspend fun findNearestPromoMarker(
        currentLocation: MapCoordinates,
        radius: Double,
    ): PromoMarker.PromoPbMarker? {
        // An error result, missing data or missing station all return null.
        val station = (powerbankRepository.findNearestStation(
            latitude = currentLocation.latitude,
            longitude = currentLocation.longitude,
            radius = radius,
        ) as? Result2.Success)?.data?.station ?: return null

        // A station lacking latitude, longitude or id gives no marker.
        val stationLat = station.location?.lat ?: return null
        val stationLng = station.location?.lng ?: return null
        val stationId = station.stationId ?: return null
        val argument = SollaTraArgument(stationId, stationLat, stationLng)
        // The promo marker is shown slightly north of the user, shifted east or west at random
        val offsets = listOf(0.0008, -0.0008)
        // Random.nextInt(size) always picks a valid index, so the getOrElse fallback does not
        // apply.
        val randomDeg = offsets.getOrElse(Random.nextInt(offsets.size)) { 0.0008 }
        // The marker is placed relative to the user, not the station, which travels only in the
        // argument; e.g. a user at 55.7500, 37.6200 gets 55.7508 with 37.6208 or 37.6192.
        return PromoMarker.PromoPbMarker(
            lat = currentLocation.latitude + 0.0008,
            lng = currentLocation.longitude + randomDeg,
            nearestSollaTra = argument,
        )
    }

    suspend fun fetchPowerStationByQr(scannedData: String): Result2<SollaTra> {
        val result = powerbankRepository.getPowerStationInfo(scannedData)
        // An error is passed on with its message, status code and throwable.
        val data = when (result) {
            is Result2.Error -> return Result2.Error(result.message, result.statusCode, result.throwable)
            is Result2.Success -> result.data
        }
        // Logged on every successful fetch, even when responseData then turns out to be missing.
        analyticsLogger.logEvent("powerbank_tarrif", mapOf("from" to "QR_device"))
        // Missing responseData becomes an error with a null message.
        val responseData = data.responseData ?: return Result2.Error(null)
        return Result2.Success(
            data = powerStationMapper.toSollaTra(responseData),
        )
    }

    suspend fun loadStationMarkers(
        latitude: Double,
        longitude: Double,
        radius: Double,
        zoom: Float,
        modelId: String?,
        currentCityId: String?,
    ): List<SollaTraMarker> {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(MapZoomConfig::class.java)
        val cityConfig = flagrConfig.getConfig(currentCityId)
        val defaultCityConfig = mockMapZoomConfig().getConfig(currentCityId)
        // The city's powerStations settings win; the mock config is used only when they are null.
        val dotStations =
            cityConfig.powerStations ?: defaultCityConfig.powerStations
        // Without disabledFrom, non-working stations appear from zoom 15.
        val disabledZoom = dotStations.disabledFrom ?: DISABLED_ZOOM
        // Below the dot threshold no request is made; e.g. with dot.from 12, zoom 11.5 returns an
        // empty list.
        if (zoom < dotStations.dot.from) return emptyList()

        val result = powerbankRepository.findStations(
            latitude = latitude,
            longitude = longitude,
            modelId = modelId,
            radius = radius,
        )
        // Both an error and a null station list give an empty result.
        val stations = when (result) {
            is Result2.Success -> result.data.stations
            is Result2.Error -> return emptyList()
        } ?: return emptyList()

        // Stations whose isWorking is false or null are kept only at or above disabledZoom; with
        // 15, zoom 14 shows working stations only and zoom 15 shows all.
        return stations.filter { station ->
            station.isWorking == true || zoom >= disabledZoom
        }.map { station ->
            powerStationMapper.toMarker(
                response = station,
                pinUrl = station.modelId?.let { modelId ->
                    sollaTraModelsInteractor.loadModel(modelId)
                }?.brand?.pin?.let {
                    // Pin URLs are set only when the station has a modelId and its loaded model
                    // has a brand pin, otherwise pinUrl is null; loadModel is called once for each
                    // station that has a modelId.
                    SollaTraMarker.PinUrl(
                        dot = it.dotImageUrl,
                        small = it.smallImageUrl,
                        large = it.largeImageUrl,
                        selected = it.selectedImageUrl,
                    )
                },
            )
        }
    }

    suspend fun hasAnyOrders(): Boolean {
        // An error result or a missing flag counts as no orders.
        return (ordersRepository.getAggregation(type = OrdersAggregationType.Powerbank) as? Result2.Success)
            ?.data?.hadAnyOrders ?: false
    }

    private companion object {
        const val DISABLED_ZOOM = 15
    }
}
