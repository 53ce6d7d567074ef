package ru.altavan.feature_map.impl.presentation.entity

/**
 * Declaration order fixes the ordinals, so reordering changes ordinal and compareTo results.
 */
enum class MapType {
    DOT,
    POLYGON,
    LARGE_PIN,
    SMALL_PIN,
    NONE,
}
