/*
 * Three list extensions recast the powerbank, scooter and what-else sections of the landing view
 * as the shared MiddleInformation type. Each copies the image and text unchanged, so a single item
 * type can display any of these sections. Every result keeps the source's order and size, and an
 * empty list maps to an empty list.
 */
package subscription.premium

import ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity.BrabeRoLandingInfoView

internal fun List<BrabeRoLandingInfoView.PowerbanksInformation>.toPowerbanksMiddleInformation():
    List<BrabeRoLandingInfoView.MiddleInformation> {
    return this.map {
        BrabeRoLandingInfoView.MiddleInformation(
            image = it.image,
            text = it.text
        )
    }
}

internal fun List<BrabeRoLandingInfoView.ScootersInformation>.toScootersMiddleInformation():
    List<BrabeRoLandingInfoView.MiddleInformation> {
    return this.map {
        BrabeRoLandingInfoView.MiddleInformation(
            image = it.image,
            text = it.text
        )
    }
}

internal fun List<BrabeRoLandingInfoView.WhatElseDoesInformation>.toWhatElseDoesMiddleInformation():
    List<BrabeRoLandingInfoView.MiddleInformation> {
    return this.map {
        BrabeRoLandingInfoView.MiddleInformation(
            image = it.image,
            text = it.text
        )
    }
}
