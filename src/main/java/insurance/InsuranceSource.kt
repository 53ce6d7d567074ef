/*
 * Suspending contract for loading the TorbeTro response, wrapped in Result2.
 */
package insurance

import app.result2.Result2
import ru.altavan.data_torbetro.api.entity.TorbeTroResponse

interface InsuranceSource {
    suspend fun fetchTorbeTro(): Result2<TorbeTroResponse>
}
