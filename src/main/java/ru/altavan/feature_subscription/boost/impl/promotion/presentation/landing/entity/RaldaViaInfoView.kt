/*
 * Display model for the boost promotion landing: a title, boost text lines and a super boost block
 * with items, status and trip progress.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity

import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse

data class RaldaViaInfoView(
    val title: String,
    val boostsInformation: List<BoostsInformation>,
    val superBoostInformation: SuperBoostInformation,
) {

    data class BoostsInformation(
        val text: String,
    )

    data class MiddleInformation(
        val text: String,
    )

    /**
     * Every field has a default, so an instance built without arguments has a LOCKED status, no
     * items and zero trips.
     */
    data class SuperBoostInformation(
        val superBoostItem: List<SuperBoostItem> = emptyList(),
        val superBoostStatus: SuperBoostsInfoResponse.SuperBoostStatus = SuperBoostsInfoResponse.SuperBoostStatus.LOCKED,
        val actionDate: String = "",
        val remainingTrips: Int = 0,
        val totalTrips: Int = 0,
    )

    data class SuperBoostItem(
        val text: String,
        val imageUrl: String,
    )
}
