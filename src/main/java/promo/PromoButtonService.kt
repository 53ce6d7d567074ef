/*
 * Declares suspending calls that fetch a promo button response for a type and preset id, wrapped
 * in Result2.
 */
package promo

import app.result2.Result2
import ru.altavan.advertising.api.entity.PromoButtonResponse

interface PromoButtonService {

    suspend fun getPromoButton(type: String, idPreset: String): Result2<PromoButtonResponse>

    suspend fun getLanvaRo(type: String, idPreset: String): Result2<PromoButtonResponse>
}
