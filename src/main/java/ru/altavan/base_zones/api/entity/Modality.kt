package ru.altavan.base_zones.api.entity

/**
 * What a city offers on the map, as ModalityResolver folds the zone modalities: any vehicle is
 * Transport, and power banks are PowerStation (only while the power bank flag is on).
 */
enum class Modality {
    Transport,
    PowerStation,
}
