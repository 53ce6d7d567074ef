/*
 * Converts crash context to and from a flat text header and back into a CrashEvent. serialize
 * writes "@", then key=value; pairs for timestamp, session, client, OS, device, app, process id
 * and runtime fields, then "#". On the way back, readFromFile reads a file's text and parseRaw
 * splits it with KeyValueParser into the key-value section and a stack trace. parseFields then
 * maps the keys into a CrashEvent. Absent values are written as empty strings, most text fields
 * read empty back as null, and read or parse failures are logged and give null.
 */
package ru.telvolin.analytics.sdk2

import java.io.File
import ru.telvolin.analytics.sdk2.logger.Logger

internal object CrashReportCodec {

    // Header layout: "@" + "key=value;" pairs + "#"
    fun serialize(timestampMs: Long, session: SessionData?, snapshot: DeviceSnapshot?): String {
        // Every key is written even when session and snapshot are null, e.g. the session part
        // becomes "ma_cr_sid=;ma_cr_dev_sc=0;", so the header carries the same keys whatever data
        // was available.
        return "@" +
            "ma_cr_ts=$timestampMs;" +
            serializeSession(session) +
            serializeClient(snapshot) +
            serializeOs(snapshot) +
            serializeDevice(snapshot) +
            serializeApp(snapshot) +
            serializeProcess() +
            serializeRuntime(snapshot) +
            "#"
    }

    /**
     * Gives null when the file can't be read; otherwise it gives parseRaw's result, with the file
     * name carried into the event. The whole content is logged at debug level.
     */
    fun readFromFile(file: File): CrashEvent? {
        Logger.v("MA_CRASHES", "Read from file:${file.name} begin")
        val content = read(file)
        Logger.d("MA_CRASHES", "Read from file complete, data:$content")
        return content?.let { raw -> parseRaw(raw, file.name) }
    }

    internal fun parseRaw(raw: String, fileName: String): CrashEvent? {
        return runCatching {
            val keyValueData: String? = KeyValueParser.findSectionName(raw)
            // The stack trace is whatever remains of raw once the key-value section is removed
            // from its start; if the section is not a prefix, removePrefix leaves raw unchanged.
            val stackTrace: String? = keyValueData?.let { raw.removePrefix(it) }
            Logger.v("MA_CRASHES", "Parse raw begin key-val:$keyValueData")
            Logger.v("MA_CRASHES", "Parse raw begin stacktrace:$stackTrace")
            // runCatching is inline, so this return leaves parseRaw itself, skipping the success
            // and failure logs. No section found, or nothing after it, gives null.
            if (keyValueData == null || stackTrace.isNullOrEmpty()) return null
            val valuesMap = KeyValueParser.parseKeyValues(keyValueData)
            // Exceptions from parseKeyValues or parseFields are caught by runCatching, logged, and
            // turned into null.
            parseFields(fileName = fileName, stackTrace = stackTrace, map = valuesMap)
        }.onFailure { error ->
            Logger.v("MA_CRASHES", "Parse data failed:$error")
        }.onSuccess { crashData ->
            Logger.v("MA_CRASHES", "Parse data complete:$crashData")
        }.getOrNull()
    }

    /**
     * The type is always CRASH. Missing keys become null, and text fields also turn an empty value
     * into null, matching serialize's empty output for absent data. Numbers that don't parse
     * become null, except pid, which falls back to -1. isEmulator and isDebug use toBoolean, so an
     * empty value gives false rather than null, and only "true" in any case gives true.
     */
    internal fun parseFields(fileName: String, stackTrace: String, map: Map<String, String>): CrashEvent {
        return CrashEvent(
            type = CrashEvent.CrashType.CRASH,
            timestampMillis = map["ma_cr_ts"]?.toLongOrNull(),
            pid = map["ma_cr_prcid"]?.toIntOrNull() ?: -1,
            sid = map["ma_cr_sid"],
            deviceScount = map["ma_cr_dev_sc"]?.toIntOrNull(),
            clntId = map["ma_cr_clnt_id"]?.ifEmpty { null },
            clntVrs = map["ma_cr_clnv"]?.ifEmpty { null },
            clntPckg = map["ma_cr_clnpckg"]?.ifEmpty { null },
            osName = map["ma_cr_osnm"]?.ifEmpty { null },
            osVrs = map["ma_cr_osvrs"]?.ifEmpty { null },
            deviceName = map["ma_cr_dmdl"]?.ifEmpty { null },
            deviceBrand = map["ma_cr_dbrd"]?.ifEmpty { null },
            deviceProductName = map["ma_c_dprnm"]?.ifEmpty { null },
            deviceManufacturer = map["ma_cr_dmnf"]?.ifEmpty { null },
            deviceIndustrialName = map["ma_cr_dindsnm"]?.ifEmpty { null },
            deviceFirmware = map["ma_cr_dfrmw"]?.ifEmpty { null },
            deviceScreenResolution = map["ma_cr_dsr"]?.ifEmpty { null },
            deviceScreenDpi = map["ma_cr_dsdpi"]?.ifEmpty { null },
            appId = map["ma_cr_appid"]?.ifEmpty { null },
            appBuild = map["ma_cr_appbldnmb"]?.ifEmpty { null },
            appVrs = map["ma_cr_appvnm"]?.ifEmpty { null },
            appPckg = map["ma_cr_apppcknm"]?.ifEmpty { null },
            isEmulator = map["ma_cr_pemul"]?.toBoolean(),
            isDebug = map["ma_cr_pdebug"]?.toBoolean(),
            instanceId = map["ma_cr_inst_id"]?.ifEmpty { null },
            launchId = map["ma_cr_lnch_id"]?.toLongOrNull(),
            mfId = map["ma_cr_mfid"]?.ifEmpty { null },
            obfuscation = map["ma_obfuscation"]?.ifEmpty { null },
            fileNameString = fileName,
            crashLogString = stackTrace
        )
    }

    /**
     * A missing session count is written as 0, which parseFields reads back as 0, not null.
     */
    internal fun serializeSession(session: SessionData?): String =
        "ma_cr_sid=${session?.sessionId.orEmpty()};" +
            "ma_cr_dev_sc=${session?.sessionCountForDevice ?: 0L};"

    internal fun serializeClient(snapshot: DeviceSnapshot?): String =
        "ma_cr_clnt_id=${snapshot?.clientId.orEmpty()};" +
            "ma_cr_clnv=${snapshot?.clientVersion.orEmpty()};" +
            "ma_cr_clnpckg=${snapshot?.clientPackage.orEmpty()};"

    internal fun serializeOs(snapshot: DeviceSnapshot?): String =
        "ma_cr_osnm=${snapshot?.osName.orEmpty()};" +
            "ma_cr_osvrs=${snapshot?.osVersion.orEmpty()};"

    internal fun serializeDevice(snapshot: DeviceSnapshot?): String =
        "ma_cr_dmnf=${snapshot?.manufacturer.orEmpty()};" +
            "ma_cr_dbrd=${snapshot?.brand.orEmpty()};" +
            "ma_cr_dmdl=${snapshot?.model.orEmpty()};" +
            "ma_c_dprnm=${snapshot?.productName.orEmpty()};" +
            "ma_cr_dindsnm=${snapshot?.industrialName.orEmpty()};" +
            "ma_cr_dfrmw=${snapshot?.firmware.orEmpty()};" +
            "ma_cr_dsr=${snapshot?.screenResolution.orEmpty()};" +
            "ma_cr_dsdpi=${snapshot?.screenDpi.orEmpty()};"

    internal fun serializeApp(snapshot: DeviceSnapshot?): String =
        "ma_cr_appid=${snapshot?.appId.orEmpty()};" +
            "ma_cr_appbldnmb=${snapshot?.appBuildNumber.orEmpty()};" +
            "ma_cr_appvnm=${snapshot?.appVersionName.orEmpty()};" +
            "ma_cr_apppcknm=${snapshot?.appPackageName.orEmpty()};"

    /**
     * The id comes from getProcessId when the header is built, i.e. from the writing process, not
     * from the snapshot.
     */
    internal fun serializeProcess(): String =
        "ma_cr_prcid=${getProcessId()};"

    /**
     * Nullable non-string values use ?: "" so an absent value writes an empty field. For example,
     * an empty launch id reads back as null through toLongOrNull.
     */
    internal fun serializeRuntime(snapshot: DeviceSnapshot?): String =
        "ma_cr_pemul=${snapshot?.emulator ?: ""};" +
            "ma_cr_pdebug=${snapshot?.debug ?: ""};" +
            "ma_cr_inst_id=${snapshot?.instanceId.orEmpty()};" +
            "ma_cr_lnch_id=${snapshot?.launchId ?: ""};" +
            "ma_cr_mfid=${snapshot?.mfId.orEmpty()};" +
            "ma_obfuscation=${snapshot?.obfuscation.orEmpty()}"

    /**
     * The file's text, or null when it cannot be read; the failure is only logged.
     */
    private fun read(file: File): String? =
        runCatching { file.readText() }
            .onFailure { Logger.v("MA_CRASHES", "Read file failure:$it") }
            .getOrNull()
}
