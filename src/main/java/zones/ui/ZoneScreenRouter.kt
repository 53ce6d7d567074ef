/*
 * Declares navigation for zone screens: an overview that needs only a fragment manager, and one
 * zone's details shown in a given container with its type, speed limit and schedule.
 */
package zones.ui

import androidx.fragment.app.FragmentManager
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse

interface ZoneScreenRouter {
    fun showZoneOverview(fragmentManager: FragmentManager)
    fun showZoneDetails(
        fragmentManager: FragmentManager,
        containerId: Int,
        zoneId: String,
        zoneType: ZoneType,
        speedLimitValue: Long,
        scheduleType: GeneralZonesResponse.ScheduleType
    )
}
