package ru.telvolin.analytics.sdk2

import android.content.res.Configuration

/**
 * Device and app context data that the auto-data collectors read (the fetch* references bind to
 * these members). Each fetch reads the current value; a failed read gives null.
 */
class ContextDataCache internal constructor(
    private val systemServices: SystemServices,
    private val appIdentifierSource: AppIdentifierSource,
    private val oaidSource: EventHandler
) {

    suspend fun fetchAppSetId(): String? {
        appIdentifierSource.loadAppSetId()
        return appIdentifierSource.appSetId
    }

    /** The OAID from its source (HMS), as DeviceInfoProviderImpl.getOaid reads it. */
    suspend fun fetchOaid(): Any? = oaidSource.handle()

    suspend fun fetchIsCharging(): Boolean? = runCatching { systemServices.batteryManager?.isCharging }.getOrNull()

    suspend fun fetchBatteryLevel(): Int? = runCatching {
        systemServices.batteryManager?.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }.getOrNull()

    suspend fun fetchBatteryPowerSaveMode(): Boolean? = runCatching { systemServices.powerManager?.isPowerSaveMode }.getOrNull()

    /** "tablet" for a large screen in normal UI mode, "mobile" otherwise; see DeviceInfoProviderImpl. */
    suspend fun fetchDeviceType(): String = runCatching {
        val config = systemServices.resources?.configuration ?: return@runCatching "unknown"
        val size = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        when (config.uiMode and Configuration.UI_MODE_TYPE_MASK) {
            Configuration.UI_MODE_TYPE_TELEVISION -> "dmr"
            Configuration.UI_MODE_TYPE_WATCH -> "watch"
            Configuration.UI_MODE_TYPE_DESK -> "computer"
            Configuration.UI_MODE_TYPE_CAR -> "car"
            Configuration.UI_MODE_TYPE_NORMAL ->
                if (size == Configuration.SCREENLAYOUT_SIZE_LARGE || size == Configuration.SCREENLAYOUT_SIZE_XLARGE) "tablet" else "mobile"
            else -> "unknown"
        }
    }.getOrDefault("unknown")

    suspend fun fetchObfuscation(): String? =
        runCatching { loadMappingProperties(systemServices.context)["ma_is_obfuscated"] }.getOrNull()

    suspend fun fetchMFID(): String? = runCatching { loadMappingProperties(systemServices.context)["ma_mfid"] }.getOrNull()

    /** Free RAM in MB. */
    suspend fun fetchRamFree(): Float = getAvailableMemoryMb(systemServices.context)

    suspend fun fetchOrientationScreen(): String = when (systemServices.resources?.configuration?.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> "portrait"
        Configuration.ORIENTATION_LANDSCAPE -> "landscape"
        else -> ""
    }
}
