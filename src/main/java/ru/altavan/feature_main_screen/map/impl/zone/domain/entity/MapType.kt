/*
 * Declares five map type values, one of them NONE.
 */
package ru.altavan.feature_main_screen.map.impl.zone.domain.entity

enum class MapType {
    DOT,
    POLYGON,
    LARGE_PIN,
    SMALL_PIN,
    NONE,
}
