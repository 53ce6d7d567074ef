/*
 * Models the parking sheet's tabs as a closed set: each variant supplies a title resource and an
 * optional count, which is the list size for Scooters and Bikes and null for Photos and Empty.
 */
package ru.altavan.feature_main_screen.parking_sheet.impl.entity

import app.resources2.ResourceIds

sealed interface Tab {
    data class Photos(
        val imageUrls: List<String>
    ) : Tab {
        override val titleResId: Int = ResourceIds.wc
        override val count: Int? = null
    }

    data class Scooters(
        val scooters: List<Transport>
    ) : Tab {
        override val titleResId: Int = ResourceIds.L3
        override val count: Int? = scooters.size
    }

    data class Bikes(
        val bikes: List<Transport>
    ) : Tab {
        override val titleResId: Int = ResourceIds.T2
        override val count: Int? = bikes.size
    }

    data object Empty : Tab {
        /**
         * Empty reuses the Scooters title resource.
         */
        override val titleResId: Int = ResourceIds.L3
        override val count: Int? = null
    }

    val titleResId: Int
    val count: Int?
}
