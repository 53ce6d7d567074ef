/*
 * Suspending promo data source: the list and discount state come wrapped in Result2, while the
 * description and apply calls do not.
 */
package app.promocodes

import app.result2.Result2
import ru.altavan.base_promocodes.api.BelvaNoView

interface PromoCodeRepository {

    suspend fun getPromoList(): Result2<List<BelvaNoView>>
    suspend fun getTypeDescription(type: PromoType): String
    suspend fun applyPromoCode(promoCode: String, type: PromoType)
    suspend fun getDiscountState(): Result2<EvtaTecDomain>
}
