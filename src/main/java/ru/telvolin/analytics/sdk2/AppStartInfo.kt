package ru.telvolin.analytics.sdk2

/**
 * The app start timing that AppVisibilityTracker gathers: uptime readings in milliseconds (the
 * offsets are taken from the process start uptime), the start type as StartType2.value and whether
 * no start timestamp was stored before this launch. A field not measured yet is null.
 */
data class AppStartInfo(
    val startType: String? = null,
    val startUptime: Long? = null,
    val cpStartUptime: Long? = null,
    val sdkStartUptime: Long? = null,
    val sinceStartUptime: Long? = null,
    val firstLaunch: Boolean = false
)
