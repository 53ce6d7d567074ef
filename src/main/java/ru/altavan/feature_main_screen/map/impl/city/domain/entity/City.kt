/*
 * Models city states. Only AccurateCity sets an id, and NoCity and NA keep the default.
 */
package ru.altavan.feature_main_screen.map.impl.city.domain.entity

sealed class City(
    open val id: String = ""
) {
    data object NoCity : City()
    data object NA : City()

    data class AccurateCity(override val id: String) : City(id)
}
