/*
 * Pairs a city id with its display name for short preview listings.
 */
package ru.altavan.feature_daily_pass.impl.presentation.entity

data class CityPreview(
    val id: String,
    val name: String
)
