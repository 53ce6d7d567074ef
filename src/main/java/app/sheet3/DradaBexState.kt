/*
 * Holds a sheet's display state: loading and empty flags, the selected page, a description, a
 * transport count, tabs and image URLs.
 */
package app.sheet3

import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Tab

data class DradaBexState(
    val isEmpty: Boolean = false,
    val selectedPage: Int = 0,
    val isLoading: Boolean = false,
    val description: String? = null,
    val transportsCount: Int = 0,
    val tabs: List<Tab> = emptyList(),
    val imageUrls: List<String> = emptyList()
)
