/*
 * Builds the landing display model from the first PLUS entry of the banners response. Missing
 * entries, price or lists give a null name, empty strings or empty lists instead of failing.
 */
@file:JvmName("PlusLandingInfoViewKt")

package ru.altavan.feature_plus_promotion_impl.presentation.landing.entity

import ru.altavan.data_subscription.api.entity.response.SubscriptionType
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse

fun SubscriptionsPromoBannersResponse.toView(imageUrlPrefix: String): PlusLandingInfoView {
    val plusLandingInfo = entries?.firstOrNull { it.name == SubscriptionType.PLUS }
    return PlusLandingInfoView(
        plusLandingInfo?.name,
        plusLandingInfo?.price?.valueFormattedWithoutZero.orEmpty(),
        plusLandingInfo?.howItWorksInformation?.map {
            // Prefix and image path are joined by plain concatenation, so any separator must
            // already be in one of them.
            PlusLandingInfoView.HowItWorksInformation("$imageUrlPrefix${it.image}", it.text.orEmpty())
        }.orEmpty(),
        plusLandingInfo?.whyIsItNeededInformation?.map {
            PlusLandingInfoView.WhyIsItNeededInformation("$imageUrlPrefix${it.image}", it.title.orEmpty(), it.text.orEmpty())
        }.orEmpty()
    )
}
