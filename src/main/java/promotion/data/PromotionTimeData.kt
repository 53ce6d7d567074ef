/*
 * Pairs a per-session promo count with a count of promo days.
 */
package promotion.data

data class PromotionTimeData(val sessionPromosCount: Int, val promoDaysCount: Int)
