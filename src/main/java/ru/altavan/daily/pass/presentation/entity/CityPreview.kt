/*
 * A city's id and display name, convertible to a CityView.
 */
package ru.altavan.daily.pass.presentation.entity

data class CityPreview(
    val id: String,
    val name: String
)
