package app.powerbank

import app.result2.Result2
import ru.altavan.data_powerbank.api.entity.NearestSollaTraResponse
import ru.altavan.data_powerbank.api.entity.SollaTraModelResponse
import ru.altavan.data_powerbank.api.entity.PbStationsResponse
import ru.altavan.data_powerbank.api.entity.PowerStationResponse

/**
 * Интерфейс для работы с API powerbank станций
 */
interface PowerStationApi {
    /**
     * Поиск ближайшей станции
     * @param latitude Широта
     * @param longitude Долгота
     * @param radius Радиус поиска
     */
    suspend fun findNearestStation(
        latitude: Double,
        longitude: Double,
        radius: Double
    ): Result2<NearestSollaTraResponse>

    /**
     * Поиск станций
     * @param latitude Широта
     * @param longitude Долгота
     * @param modelId Фильтр по модели станции
     * @param radius Радиус поиска
     */
    suspend fun findStations(
        latitude: Double,
        longitude: Double,
        modelId: String?,
        radius: Double
    ): Result2<PbStationsResponse>

    /**
     * Получение моделей станций
     */
    suspend fun getStationModels(): Result2<SollaTraModelResponse>

    /**
     * Получение информации о станции
     * @param identifier Идентификатор станции
     * @param requestSource Необязательный источник запроса
     */
    suspend fun getPowerStationInfo(
        identifier: String,
        requestSource: String? = null
    ): Result2<PowerStationResponse>
}
