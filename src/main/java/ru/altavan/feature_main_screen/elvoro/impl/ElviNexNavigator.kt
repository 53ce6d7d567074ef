/*
 * Routes zone screens to a bottom sheet kept under one fragment tag: the overview call only
 * removes any sheet found under that tag, while the details call removes it and then adds a new
 * ZoneBottomSheet into the given container.
 */
package ru.altavan.feature_main_screen.elvoro.impl

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentManager
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import zones.ui.ZoneScreenRouter

@SuppressLint("CommitTransaction")
class ElviNexNavigator : ZoneScreenRouter {

    /**
     * Both routes call this first so that a sheet already under the tag is taken away; when none
     * is found, nothing is committed.
     */
    private fun removeExistingSheet(fragmentManager: FragmentManager) {
        fragmentManager.findFragmentByTag(TAG)?.let { existing ->
            fragmentManager.beginTransaction().remove(existing).commit()
        }
    }

    override fun showZoneOverview(fragmentManager: FragmentManager) {
        removeExistingSheet(fragmentManager)
    }

    override fun showZoneDetails(
        fragmentManager: FragmentManager,
        containerId: Int,
        zoneId: String,
        zoneType: ZoneType,
        speedLimitValue: Long,
        scheduleType: GeneralZonesResponse.ScheduleType
    ) {
        removeExistingSheet(fragmentManager)
        // The removal and this add are two separate commits, queued in that order on the same
        // fragment manager.
        fragmentManager.beginTransaction()
            .add(
                containerId,
                ZoneBottomSheet.newInstance(zoneId, zoneType, speedLimitValue, scheduleType),
                TAG
            )
            .commit()
    }

    private companion object {
        private const val TAG = "zone_sheet_tag"
    }
}
