package ru.telvolin.analytics.sdk2

/**
 * A crash read back from its dump file (see CrashReportCodec): the ma_cr_* values written at crash
 * time, the file's name and the stack trace.
 */
internal data class CrashEvent(
    val type: CrashType,
    val timestampMillis: Long?,
    val pid: Int,
    val sid: String?,
    val deviceScount: Int?,
    val clntId: String?,
    val clntVrs: String?,
    val clntPckg: String?,
    val osName: String?,
    val osVrs: String?,
    val deviceName: String?,
    val deviceBrand: String?,
    val deviceProductName: String?,
    val deviceManufacturer: String?,
    val deviceIndustrialName: String?,
    val deviceFirmware: String?,
    val deviceScreenResolution: String?,
    val deviceScreenDpi: String?,
    val appId: String?,
    val appBuild: String?,
    val appVrs: String?,
    val appPckg: String?,
    val isEmulator: Boolean?,
    val isDebug: Boolean?,
    val instanceId: String?,
    val launchId: Long?,
    val mfId: String?,
    val obfuscation: String?,
    val fileNameString: String,
    val crashLogString: String
) {
    enum class CrashType {
        CRASH
    }
}
