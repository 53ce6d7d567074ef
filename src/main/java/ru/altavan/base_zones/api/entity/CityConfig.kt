/*
 * Per-city settings with defaults: an empty city id and modalities list, both map layers on, and
 * the frozen and update flags off.
 */
package ru.altavan.base_zones.api.entity

data class CityConfig(
    val cityId: String = "",
    val isFrozenCity: Boolean = false,
    val modalities: List<Modality> = emptyList(),
    val transportLayerOn: Boolean = true,
    val powerStationLayerOn: Boolean = true,
    val isUpdateRegionCode: Boolean = false,
    val isUpdateCityConfig: Boolean = false,
)
