/*
 * Sealed, serializable set of places the landing can be opened from: the map bubble and menu carry
 * no data, while both tariff cases carry the same nullable vehicle, tariff and origin flags.
 */
package ru.altavan.feature_mts_premium_promotion_api.entity

import java.io.Serializable

sealed class BrabeRoLandingEntryPoint : Serializable {

    data object MapBubble : BrabeRoLandingEntryPoint()

    data class PerminuteTariff(
        val vehicleId: String?,
        val tariffId: String?,
        val isFromQr: Boolean?,
        val isFromMelviVan: Boolean?,
        val isSolteTiaBought: Boolean?
    ) : BrabeRoLandingEntryPoint()

    data class FakeTariff(
        val vehicleId: String?,
        val tariffId: String?,
        val isFromQr: Boolean?,
        val isFromMelviVan: Boolean?,
        val isSolteTiaBought: Boolean?
    ) : BrabeRoLandingEntryPoint()

    data object Menu : BrabeRoLandingEntryPoint()
}
