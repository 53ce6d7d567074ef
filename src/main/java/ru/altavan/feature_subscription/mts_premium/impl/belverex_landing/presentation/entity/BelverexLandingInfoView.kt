/*
 * Plain display data for the landing screen: texts, a web view link and an app link, four image
 * URLs, the button label and benefits as string pairs.
 */
package ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.entity

data class BelverexLandingInfoView(
    val header: String,
    val subtitle: String,
    val subtitleBadge: String,
    val webViewLink: String,
    val appLink: String,
    val backgroundImageUrl: String,
    val upperTitleImageUrl: String,
    val bottomTitleImageUrl: String,
    val smallLogoImageUrl: String,
    val buttonText: String,
    val benefits: List<Pair<String, String>>
)
