/*
 * Suspending contract that loads promotion data for the given flag and returns null when there is
 * none.
 */
package promotion.data

interface PromotionRepository {
    suspend fun loadPromotion(
        isCyroVoPromoBanner: Boolean,
    ): PromotionData?

}
