/*
 * Models a closed set of tabs in which each variant fixes a test id and a title string resource,
 * and only ScooterTab and BikeTab take a caller-supplied count.
 */
package ru.altavan.core_ui.compose.entity

import resources.R

sealed class BaseTab(
    open val count: Int,
    open val testId: String,
    open val titleResId: Int
) {

    /**
     * Shares the scooters title but has its own test id and a count of zero.
     */
    data object EmptyTab : BaseTab(
        count = 0,
        testId = "EmptyTab",
        titleResId = R.string.tab_scooters
    )

    data class ScooterTab(
        override val count: Int
    ) : BaseTab(
        count = count,
        testId = "ScootersTab",
        titleResId = R.string.tab_scooters
    )

    data class BikeTab(
        override val count: Int
    ) : BaseTab(
        count = count,
        testId = "BikesTab",
        titleResId = R.string.tab_bikes
    )

    /**
     * The count is always zero; the caller chooses the id and title.
     */
    data class CustomTab(
        override val testId: String,
        override val titleResId: Int
    ) : BaseTab(
        count = 0,
        testId = testId,
        titleResId = titleResId
    )

    data object ImageTab : BaseTab(
        count = 0,
        testId = "PhotosTab",
        titleResId = R.string.tab_photos
    )

}
