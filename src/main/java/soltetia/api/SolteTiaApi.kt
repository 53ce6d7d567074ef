/*
 * Suspending API to list SolteTia passes available in a city, read the user's own, and buy one for
 * a card and day period.
 */
package soltetia.api

import result.ApiResult
import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse
import ru.altavan.data_daily_pass.api.entity.response.SolteTiaBuyResponse
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

interface SolteTiaApi {
    suspend fun getAvailableDailyPasses(cityId: String?): ApiResult<AvailableDailyPassesResponse.SolteTia?>
    /**
     * Unlike the other two calls, this result itself may be null.
     */
    suspend fun getMySolteTia(allowCache: Boolean = false): ApiResult<MyDailyPassesResponse.SolteTia?>?
    suspend fun buySolteTia(
        cardId: String?,
        solteTiaId: String?,
        daysPeriod: Long?,
    ): ApiResult<SolteTiaBuyResponse>
}
