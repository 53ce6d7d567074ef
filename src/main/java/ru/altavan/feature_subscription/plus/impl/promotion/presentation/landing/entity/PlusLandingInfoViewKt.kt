/*
 * Maps a possibly null promo response into PlusLandingInfoView, so a null response still yields a
 * view with a null name, an empty price and empty lists. The JvmName annotation fixes the
 * Java-facing class name.
 */
@file:JvmName("PlusLandingInfoViewKt")

package ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity

import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse

/** Builds the landing view from the promo info; image paths get [imageUrlPrefix], missing texts become empty. */
fun SubscriptionsPromoBannersResponse.SubscriptionInfo?.toView(imageUrlPrefix: String) =
    PlusLandingInfoView(
        name = this?.name,
        price = this?.price?.valueFormattedWithoutZero ?: "",
        howItWorksInformation = this?.howItWorksInformation?.map {
            // Prefix and path are joined as-is, with no separator added: prefix img/ and path
            // a.png give img/a.png.
            PlusLandingInfoView.HowItWorksInformation(
                image = imageUrlPrefix + it.image,
                text = it.text.orEmpty()
            )
        }.orEmpty(),
        whyIsItNeededInformation = this?.whyIsItNeededInformation?.map {
            // Title and text fall back separately, so an item missing only its title still keeps
            // its text.
            PlusLandingInfoView.WhyIsItNeededInformation(
                image = imageUrlPrefix + it.image,
                title = it.title.orEmpty(),
                text = it.text.orEmpty()
            )
        }.orEmpty()
    )
