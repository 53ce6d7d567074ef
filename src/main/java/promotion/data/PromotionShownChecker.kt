/*
 * Suspending contract that decides whether a promo should be shown and records that it was shown.
 */
package promotion.data

interface PromotionShownChecker {
    suspend fun shouldShowPromo(): Boolean
    suspend fun markPromoShown()
}
