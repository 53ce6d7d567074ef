package ru.telvolin.analytics.sdk2

/**
 * Client, OS, device and app data kept for crash dumps; each value is written as one ma_cr_* key
 * by CrashReportCodec.
 */
internal data class DeviceSnapshot(
    val clientId: String? = null,
    val clientVersion: String? = null,
    val clientPackage: String? = null,
    val osName: String? = null,
    val osVersion: String? = null,
    val manufacturer: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val productName: String? = null,
    val industrialName: String? = null,
    val firmware: String? = null,
    val screenResolution: String? = null,
    val screenDpi: String? = null,
    val appId: String? = null,
    val appBuildNumber: String? = null,
    val appVersionName: String? = null,
    val appPackageName: String? = null,
    val emulator: Boolean? = null,
    val debug: Boolean? = null,
    val instanceId: String? = null,
    val launchId: Long? = null,
    val mfId: String? = null,
    val obfuscation: String? = null
)
