/*
 * Contract for showing and dismissing a sheet through a FragmentManager. Showing also needs a
 * container id and a VisiblePolygon.
 */
package elvoro.navigation

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon

interface ZonesSheetNavigator {
    fun showSheet(fragmentManager: FragmentManager, containerId: Int, visiblePolygon: VisiblePolygon)
    fun dismissSheet(fragmentManager: FragmentManager)
}
