/*
 * Holds the values the zone sheet renders, filled from the view model's constructor arguments and,
 * for low-speed zones, from the loaded zone details.
 */
package elvinex.state

import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.elvoro.impl.entity.LowSpeedZone

data class ElviNexState(
    val zoneType: ZoneType = ZoneType.PARKING_NOT_ALLOWED,
    val scheduleType: GeneralZonesResponse.ScheduleType = GeneralZonesResponse.ScheduleType.DEFAULT,

    val lowSpeedZone: LowSpeedZone? = null,
    val isScheduleLoading: Boolean = true,
    val speedLimitValue: Long = 0
) {
    /**
     * Initialized in the constructor, so each copy recomputes it; with the default DEFAULT
     * schedule type it is false, otherwise true while loading or when the loaded schedule is
     * non-empty.
     */
    val hasActiveSchedule =
        scheduleType != GeneralZonesResponse.ScheduleType.DEFAULT &&
        (isScheduleLoading || lowSpeedZone?.schedule?.isNotEmpty() ?: false)
}
