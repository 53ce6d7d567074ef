/*
 * Wraps the daily-pass data source, reduces list responses to their first entry, and keeps the
 * last fetched own-passes response in memory. Errors are rebuilt as new Result2.Error values with
 * the same message, status code and throwable. Purchases are forwarded unchanged.
 */
package soltetia

import app.result2.Result2

import soltetia.api.SolteTiaApi
import soltetia.api.SolteTiaDataSource

import ru.altavan.data_daily_pass.api.entity.request.SolteTiaBuyRequest
import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse
import ru.altavan.data_daily_pass.api.entity.response.SolteTiaBuyResponse
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

class SolteTiaService(
    private val solteTiaRepository: SolteTiaDataSource
) : SolteTiaApi {

    /**
     * Written only by a successful getMySolteTia fetch, and read only when allowCache is true.
     */
    private var cachedMyDailyPasses: MyDailyPassesResponse? = null

    override suspend fun getAvailableDailyPasses(cityId: String?): Result2<AvailableDailyPassesResponse.SolteTia?> {

        // A null entries list and an empty one both yield Success(null).
        return when (val result = solteTiaRepository.fetchAvailableDailyPasses(cityId)) {
            is Result2.Error -> Result2.Error(result.message, result.statusCode, result.throwable)
            is Result2.Success -> Result2.Success(result.data.entries?.firstOrNull())
        }
    }

    override suspend fun getMySolteTia(allowCache: Boolean): Result2<MyDailyPassesResponse.SolteTia?> {

        if (allowCache) {
            // A cached response skips the fetch, and with no cache the fetch below runs.
            cachedMyDailyPasses?.let {
                return Result2.Success(it.entries?.firstOrNull())
            }
        }

        return when (val result = solteTiaRepository.fetchMyDailyPasses()) {
            is Result2.Error -> Result2.Error(result.message, result.statusCode, result.throwable)
            is Result2.Success -> {
                // A null payload clears the cache, so the next cached call fetches again. A false
                // allowCache always fetches and refreshes the cache.
                cachedMyDailyPasses = result.data
                Result2.Success(result.data?.entries?.firstOrNull())
            }
        }
    }

    override suspend fun buySolteTia(
        cardId: String?,
        solteTiaId: String?,
        daysPeriod: Long?
    ): Result2<SolteTiaBuyResponse> {
        // The nullable arguments go into the request as given, and the data source result is
        // returned untouched.
        return solteTiaRepository.buySolteTia(
            request = SolteTiaBuyRequest(
                cardId = cardId,
                solteTiaId = solteTiaId,
                daysPeriod = daysPeriod
            )
        )
    }
}
