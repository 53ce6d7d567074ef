/*
 * Holds shared logging constants: key names shaped like headers for device and location data, plus
 * a send interval, facility name and body length limit.
 */
package ru.altavan.logging.data.core

object LoggingConst {
    const val ENVIRONMENT_INFO = "Environment-Info"
    const val UR_DEVICE_ID = "UR-Device-Id"
    const val UR_PHONE = "UR-Phone"
    const val UR_OS = "UR-OS"
    const val UR_VERSION = "UR-Version"
    const val UR_DEVICE_MODEL = "UR-Device-Model"
    const val UR_LATITUDE = "UR-Latitude"
    const val UR_LONGITUDE = "UR-Longitude"
    const val LOGGING_SEND_INTERVAL = 60000L
    /**
     * Default facility of NetworkLoggingEntity.
     */
    const val FACILITY = "android"
    const val MAX_BODY_SYMBOLS = 3000
}
