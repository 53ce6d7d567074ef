/*
 * Suspending data source returning ApiResult-wrapped raw responses for available passes, the
 * user's own passes, and a purchase given as a SolteTiaBuyRequest.
 */
package soltetia.api

import result.ApiResult
import ru.altavan.data_daily_pass.api.entity.request.SolteTiaBuyRequest
import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse
import ru.altavan.data_daily_pass.api.entity.response.SolteTiaBuyResponse
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

interface SolteTiaDataSource {
    /**
     * Returns whole response objects; SolteTiaApi narrows them to single passes.
     */
    suspend fun fetchAvailableDailyPasses(cityId: String?): ApiResult<AvailableDailyPassesResponse>
    /**
     * Takes a ready request object, whereas SolteTiaApi.buySolteTia takes separate fields.
     */
    suspend fun buySolteTia(request: SolteTiaBuyRequest): ApiResult<SolteTiaBuyResponse>
    suspend fun fetchMyDailyPasses(): ApiResult<MyDailyPassesResponse>
}
