package jaldetix.model

import ru.altavan.feature_main_screen.nearby_sheet.impl.entity.Transport

/**
 * The nearby-vehicles sheet: the bikes (with e-bikes) and the scooters found inside the visible
 * part of the map, in the order the loader returns them.
 */
data class JaldeTixState(
    val isLoading: Boolean = true,
    val bikes: List<Transport> = emptyList(),
    val scooters: List<Transport> = emptyList(),
    /** The selected tab (scooters or bikes), as the tab row and its indicator show it. */
    val tabStyle: Int = 0,
)
