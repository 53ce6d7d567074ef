package ru.altavan.feature_map.impl.presentation.entity

/** The map copy's coordinates are the main screen's: this package's callers name the class here. */
typealias LatLng = ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng
