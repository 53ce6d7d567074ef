/*
 * Turns a possibly null promo-banner subscription info from the response into the landing view
 * model, joining each relative image path onto a base URL taken from the auth repository. The
 * single suspend method reads that base URL once and reuses it for all five sections, so every
 * image in the result gets the same prefix. Null info, null section lists and null texts or titles
 * become empty strings or empty lists, so the view never receives nulls for them.
 */
package subscription.premium

import app.auth2.AuthRepository
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity.BrabeRoLandingInfoView

internal class LandingInfoMapper(
    private val endpointResolver: AuthRepository
) {

    /**
     * A null argument yields a view with an empty title and five empty lists; item order in each
     * section matches the response.
     */
    suspend fun toLandingInfo(
        subscriptionInfo: SubscriptionsPromoBannersResponse.SubscriptionInfo?
    ): BrabeRoLandingInfoView {
        // Image paths in the response are relative to this base
        val baseUrl = endpointResolver.getBaseUrl()
        return BrabeRoLandingInfoView(
            title = subscriptionInfo?.title.orEmpty(),
            howItWorksInformation = subscriptionInfo?.howItWorksInformation?.map {
                // The image is built by plain string concatenation, so a base of "base/" and an
                // image of "a.png" give "base/a.png"; the separator must come from one of the two
                // parts.
                BrabeRoLandingInfoView.HowItWorksInformation(
                    baseUrl + it.image,
                    it.text.orEmpty()
                )
            }.orEmpty(),
            scootersInformation = subscriptionInfo?.scootersInformation?.map {
                BrabeRoLandingInfoView.ScootersInformation(
                    baseUrl + it.image,
                    it.text.orEmpty()
                )
            }.orEmpty(),
            powerbanksInformation = subscriptionInfo?.powerbanksInformation?.map {
                BrabeRoLandingInfoView.PowerbanksInformation(
                    baseUrl + it.image,
                    it.text.orEmpty()
                )
            }.orEmpty(),
            whyIsItNeededInformation = subscriptionInfo?.whyIsItNeededInformation?.map {
                // This is the only section whose items carry their own title, which is defaulted
                // to empty like the text.
                BrabeRoLandingInfoView.WhyIsItNeededInformation(
                    baseUrl + it.image,
                    it.title.orEmpty(),
                    it.text.orEmpty()
                )
            }.orEmpty(),
            whatElseDoesInformation = subscriptionInfo?.whatElseDoesInformation?.map {
                BrabeRoLandingInfoView.WhatElseDoesInformation(
                    baseUrl + it.image,
                    it.text.orEmpty()
                )
            }.orEmpty()
        )
    }
}
