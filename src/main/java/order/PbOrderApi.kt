package order

import app.result2.Result2
import ru.altavan.data_pb_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_pb_ordering.api.entity.PbActivitiesResponse
import ru.altavan.data_pb_ordering.api.entity.PbOrderResponse

/**
 * Интерфейс для работы с PB заказами.
 */
interface PbOrderApi {

    /**
     * Загрузить активности.
     */
    suspend fun getActivities(): Result2<PbActivitiesResponse>

    /**
     * Отправить заказ pb.
     * @param id Идентификатор
     * @param location Координаты
     * @param qrScanned Был ли отсканирован QR-код
     * @param rateId Идентификатор тарифа
     * @param referralCode Реферальный промокод
     * @param promoCode Обычный промокод
     * @return Заказ PB
     */
    suspend fun orderPb(
        id: String,
        location: MapCoordinatesModel,
        qrScanned: Boolean = false,
        rateId: String,
        referralCode: String = "",
        promoCode: String = "",
    ): Result2<PbOrderResponse>
}
