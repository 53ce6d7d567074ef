package ru.altavan.feature_new_start_ride.impl.presentation.entity

/**
 * Belverex name and logo URL shown on the start-ride screen.
 */
data class StartRideBelverexView(
    val belverexName: String,
    val smallLogoImageUrl: String,
)
