/*
 * Defines promotional map markers, each placed at a latitude and longitude with a generated
 * fakeId.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import java.util.UUID

sealed class PromoMarker(
    open val lat: Double,
    open val lng: Double,
    val fakeId: String,
) {
    /**
     * fakeId sits outside this constructor, so equals ignores it, and each instance gets a fresh
     * random UUID.
     */
    data class PromoPbMarker(
        override val lat: Double,
        override val lng: Double,
        val nearestSollaTra: SollaTraArgument,
    ) : PromoMarker(
        lat,
        lng,
        fakeId = "promoPbFakeId_${UUID.randomUUID()}",
    )
}
