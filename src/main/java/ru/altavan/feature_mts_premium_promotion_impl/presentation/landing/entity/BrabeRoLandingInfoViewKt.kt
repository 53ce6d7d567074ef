/*
 * Builds the landing view model from the promo-banners response, reading only the entry whose name
 * is the MTS_PRIME tier.
 */
package ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity

import app.subscription4.SubscriptionTier as SubscriptionType
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse

/**
 * The MTS_PRIME entry is found separately for each field, and find takes the first match. If
 * entries is null or has no such entry, price becomes "" and both lists become empty. A null text
 * or title becomes "". Images are the prefix concatenated with the item's image, so "img/" and
 * "a.png" give "img/a.png".
 */
fun SubscriptionsPromoBannersResponse.toView(
    imageUrlPrefix: String
) = BrabeRoLandingInfoView(
    price = entries?.find { it.name == SubscriptionType.MTS_PRIME }?.price?.valueFormattedWithoutZero ?: "",
    howItWorksInformation = entries
        ?.find { it.name == SubscriptionType.MTS_PRIME }?.howItWorksInformation
        ?.map { itemResponse ->
            BrabeRoLandingInfoView.HowItWorksInformation(
                image = "$imageUrlPrefix${itemResponse.image}",
                text = itemResponse.text ?: ""
            )
        } ?: emptyList(),
    whyIsItNeededInformation = entries
        ?.find { it.name == SubscriptionType.MTS_PRIME }?.whyIsItNeededInformation
        ?.map { itemResponse ->
            BrabeRoLandingInfoView.WhyIsItNeededInformation(
                image = "$imageUrlPrefix${itemResponse.image}",
                title = itemResponse.title ?: "",
                text = itemResponse.text ?: ""
            )
        } ?: emptyList()
)
