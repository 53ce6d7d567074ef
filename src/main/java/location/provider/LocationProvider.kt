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
}
