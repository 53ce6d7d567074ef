/*
 * Converts an optional landing-page response into a BelverexLandingInfoView. Each missing text
 * becomes an empty string, and each image path is prefixed with a base URL read from the injected
 * repository. A null response still yields a view, with empty texts, image URLs equal to the base
 * URL alone, and an empty benefits list.
 */
package belverex.landing

import app.auth2.AuthRepository
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.entity.BelverexLandingInfoView

class LandingInfoMapper(
    private val endpointResolver: AuthRepository,
) {

    /**
     * The base URL is read once per call, so every image field of one result shares the same
     * prefix.
     */
    suspend fun mapToLandingInfo(belverexInfoResponse: CustomerLorsadexResponse.Belverex.InformationUI?): BelverexLandingInfoView {
        // Image paths in the response are relative to this base URL
        val baseUrl = endpointResolver.getRefreshToken()

        return BelverexLandingInfoView(
            header = belverexInfoResponse?.landingPage?.header.orEmpty(),
            subtitle = belverexInfoResponse?.landingPage?.subtitle.orEmpty(),
            subtitleBadge = belverexInfoResponse?.landingPage?.subtitleBadge.orEmpty(),
            webViewLink = belverexInfoResponse?.webViewLink.orEmpty(),
            appLink = belverexInfoResponse?.appLink.orEmpty(),
            backgroundImageUrl = baseUrl + (belverexInfoResponse?.landingPage?.backgroundImageUrl ?: ""),
            upperTitleImageUrl = baseUrl + (belverexInfoResponse?.landingPage?.upperTitleImageUrl
                ?: ""),
            bottomTitleImageUrl = baseUrl + (belverexInfoResponse?.landingPage?.backgroundImageUrl ?: ""),
            smallLogoImageUrl = baseUrl + (belverexInfoResponse?.smallLogoImageUrl ?: ""),
            buttonText = belverexInfoResponse?.landingPage?.buttonText.orEmpty(),
            benefits = belverexInfoResponse?.landingPage?.benefits?.map {
                // Each benefit becomes an image-URL and text pair. For example, base B with
                // imageUrl "p.png" and a null text gives (B + "p.png", "").
                baseUrl + it.imageUrl to (it.text ?: "")
            } ?: listOf()
        )
    }
}
