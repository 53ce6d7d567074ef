package app.order.mapper

import app.auth2.AuthRepository
import ru.altavan.data_orders.api.entity.response.OrderResponse

/**
 * Собирает URL фотографий из относительных путей [OrderResponse.photos].
 *
 * Базовая часть URL берётся из [endpointResolver] отдельно для каждой фотографии.
 */
class PhotoUrlResolver(
    private val endpointResolver: AuthRepository,
) {

    /**
     * Возвращает список полных URL фотографий.
     *
     * @param response ответ сервера с относительными путями фотографий
     * @return список полных URL; пустой список если фотографий нет
     */
    suspend fun resolvePhotoUrls(response: OrderResponse): List<String> {
        val photos = response.photos ?: return emptyList()
        return photos.map { relative -> endpointResolver.getRefreshToken() + relative }
    }
}
