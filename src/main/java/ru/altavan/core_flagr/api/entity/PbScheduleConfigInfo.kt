package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

/**
 * class PbScheduleConfigInfo для работы с настройками расписания пб
 *
 */

class PbScheduleConfigInfo : FlagrConfigInfo<PbScheduleConfig>() {

    /**
     * Unlike the offer, the schedule fallback is enabled.
     */
    override suspend fun getDefaultValue() = PbScheduleConfig(isEnabled = true)

    override fun getFeatureName() = "powerbank_schedule_config"
}
