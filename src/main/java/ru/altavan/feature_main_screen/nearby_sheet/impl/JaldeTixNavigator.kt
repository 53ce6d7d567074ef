/*
 * Shows and dismisses the nearby sheet through fragment transactions. A single fixed tag is used
 * both to find the current sheet and to add a new one. showSheet first removes whatever sheet
 * carries that tag and then adds a fresh one built from the polygon into the given container.
 */
package ru.altavan.feature_main_screen.nearby_sheet.impl

import androidx.fragment.app.FragmentManager
import elvoro.navigation.ZonesSheetNavigator
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon

internal class JaldeTixNavigator : ZonesSheetNavigator {

    /**
     * Does nothing when no fragment has the tag. commit() schedules the removal rather than
     * running it at once.
     */
    private fun removeExistingSheet(fragmentManager: FragmentManager) {
        fragmentManager.findFragmentByTag(NEARBY_SHEET_TAG)
            ?.let { sheet ->
                fragmentManager.beginTransaction().remove(sheet).commit()
            }
    }

    override fun dismissSheet(fragmentManager: FragmentManager) {
        removeExistingSheet(fragmentManager)
    }

    override fun showSheet(
        fragmentManager: FragmentManager,
        containerId: Int,
        visiblePolygon: VisiblePolygon,
    ) {

        // Removal is queued before the add, so the old tagged sheet is replaced instead of stacked
        // under the new one.
        removeExistingSheet(fragmentManager)

        fragmentManager.beginTransaction()
            .add(
                containerId,
                NearbyBottomSheet.newInstance(visiblePolygon),
                NEARBY_SHEET_TAG
            )
            .commit()
    }

    private companion object {
        /**
         * Lookup and add must use this same value, or earlier sheets would never be found and
         * removed.
         */
        private const val NEARBY_SHEET_TAG = "nearby_sheet_tag"
    }
}
