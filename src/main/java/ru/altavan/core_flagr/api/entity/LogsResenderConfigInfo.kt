/*
 * Names the logs_resender_config feature and supplies a default value in which isEnabled is false.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class LogsResenderConfigInfo: FlagrConfigInfo<LogsResenderConfig>(){
    override fun getFeatureName(): String {
        return "logs_resender_config"
    }

    override suspend fun getDefaultValue(): LogsResenderConfig? {
        return LogsResenderConfig(
            isEnabled = false,
        )
    }


}
