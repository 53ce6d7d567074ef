package location.provider

import ru.altavan.core_location.api.entity.MapCoordinates

/**
 * Поставщик местоположения устройства
 */
interface LocationProvider {
    /**
     * Возвращает текущее местоположение пользователя
     */
    suspend fun getLocation(): MapCoordinates?

    /**
     * Stops the updates that [getLocation] may have started; a provider that reads the location
     * once has none to stop.
     */
    suspend fun stopTracking() {}
}
