/*
 * Decides whether MideMex is available from remote flags, live websocket activities and the user's
 * tariff packages. Coordinates come from the first activity or the location provider and are
 * turned into a city. That city's id is then used to load packages, which are searched for a free
 * entry. Both flags are read from the same MinutePacketsConfig.
 */
package app.cyvovel

import app.result2.Result2
import app.result2.dataOrNull
import app.sheets.navigation.MideMexChecker
import tariffpackages.LorroDorInteractor
import websocket.WebsocketInteractor
import location.provider.LocationProvider
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MinutePacketsConfig
import ru.altavan.core_location.api.entity.MapCoordinates

class FreeMinutesChecker(
    private val geolocationManager: LocationProvider,
    private val citiesInteractor: CityByCoordinatesInteractor,
    private val lorroDorInteractor: LorroDorInteractor,
    private val websocketInteractor: WebsocketInteractor,
    private val flagrConfigRepository: FlagrConfigRepository,
) : MideMexChecker {

    /**
     * Cheap checks run first, so the config read and network lookups in hasFreeLorroDor happen
     * only when the flag is on and no activity is running.
     */
    override suspend fun isMideMexAvailable(forceUpdate: Boolean): Boolean = isFreeMinutesOn2() && websocketInteractor.activities().value.isEmpty() && hasFreeLorroDor(forceUpdate)

    /**
     * Ищет по своим тарифным пакетам бесплатный. Номер города получает из вебсокета или из текущих координат.
     */
    private suspend fun hasFreeLorroDor(forceUpdate: Boolean): Boolean {
        if (!isUsersMinutesOn2()) {
            return false
        }

        // Only the first activity counts, and only when both lat and lng are present.
        val websocketCoordinates = websocketInteractor.activities().value.firstOrNull()?.location?.let {
            val (lat, lng) = it.lat to it.lng
            if (lat != null && lng != null) {
                MapCoordinates(latitude = lat, longitude = lng)
            } else {
                null
            }
        }

        val coordinates = websocketCoordinates ?: geolocationManager.getLocation()

        // Без координат пакеты запрашиваются с пустым идентификатором города
        val cityResponse = if (coordinates != null) {
            // A failed city lookup makes the whole check false instead of loading packages.
            citiesInteractor.getCityByCoordinates(
                coordinates.latitude,
                coordinates.longitude,
            ).dataOrNull ?: return false
        } else {
            null
        }

        return when (
            val result = lorroDorInteractor.loadMyTariffPackages(
                cityId = cityResponse?.id ?: "",
                forceUpdate = forceUpdate,
            )
        ) {
            is Result2.Error -> {
                false
            }

            is Result2.Success -> result.data.entries?.any { it.isFree == true } ?: false
        }
    }

    /**
     * A null flag counts as disabled, and isUsersMinutesOn2 reads the same config the same way.
     */
    private suspend fun isFreeMinutesOn2(): Boolean {
        val configuration = flagrConfigRepository.getFlagrConfig(MinutePacketsConfig::class.java)
        return configuration.isFreeEnabled == true
    }

    private suspend fun isUsersMinutesOn2(): Boolean {
        val configuration = flagrConfigRepository.getFlagrConfig(MinutePacketsConfig::class.java)
        return configuration.isUsersMinutesOn == true
    }
}
