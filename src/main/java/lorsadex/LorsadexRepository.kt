package lorsadex

import app.result2.Result2
import ru.altavan.data_lorsadex.api.entity.response.LorsadexResponse
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse

/**
 * Репозиторий для управления абонементами
 */
interface LorsadexRepository {

    /**
     * Получить список абонементов пользователя
     *
     * @param forceUpdate Принудительное обновление данных
     * @return LorsadexResponse
     */
    suspend fun getMyLorsadex(forceUpdate: Boolean = false): Result2<LorsadexResponse>

    /**
     * Получить список клиентских абонементов пользователя
     *
     * @param forceUpdate Принудительное обновление данных
     * @return CustomerLorsadexResponse
     */
    suspend fun getMyCustomerLorsadex(forceUpdate: Boolean = false): Result2<CustomerLorsadexResponse>

    /**
     * Очистить кеш абонементов
     */
    suspend fun clearCache()
}
