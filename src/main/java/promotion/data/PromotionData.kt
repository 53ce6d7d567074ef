/*
 * Holds one loaded promotion: its display texts, an optional tier, id and web link, display flags,
 * and cashback links and tokens.
 */
package promotion.data

import app.subscription4.SubscriptionTier

data class PromotionData(
    val promoText: String,
    val promoBannerText: String,
    val promoSubscriptionType: SubscriptionTier?,
    val subscriptionId: String?,
    val webViewLink: String?,
    val isShimmerStarted: Boolean,
    val isTextShown: Boolean,
    val isFrozen: Boolean,
    val cashbackBalance: String,
    val brabeRoLink: String,
    val mtsCashbackLink: String,
    val mtsIdToken: String,
    val mtsAccessToken: String,
    val isTrial: Boolean,
)
