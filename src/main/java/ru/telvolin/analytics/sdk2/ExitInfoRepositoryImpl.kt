/*
 * Collects native crash records from the platform's process exit history and turns each one that
 * passes a filter into a CrashEvent. execute checks the config's isDebug flag and reads app,
 * screen and launch data once. It then filters exit records by reason, and by a timestamp and a
 * PID set read from the key-value store. buildCrashEvent fills each event from session state,
 * config and data sources, and for native crashes with isSecureTransport set it turns the record's
 * tombstone protobuf into a text stack trace.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import android.app.ApplicationExitInfo
import android.util.Log
import ru.telvolin.analytics.sdk2.proto.TombstoneProtos

@SuppressLint("NewApi")
internal class ExitInfoRepositoryImpl(
    private val exitInfoDataSource: ExitInfoSource,
    private val contextAutoDataCacheRepo: SuspendSteps,
    private val libBuildConfig: AnalyticsConfig,
    private val sessionRepository: SessionStateSource,
    private val pureAutoDataCacheRepo: AppIdentifierSource,
    private val keyValueDataSource: KeyValueStore,
) : ExitInfoEventReader
{
    // Returns null when isDebug is false or the source has no exit records; otherwise returns a
    // list that is empty when no record passes the filter.
    override suspend fun execute() : List<CrashEvent>? {
        if(!libBuildConfig.isDebug) {
            return null
        }

        // App and screen data are read once and shared by every event; buildCrashEvent uses
        // appData only for appClientID and calls runPhase12 again for the other app fields.
        val appData = contextAutoDataCacheRepo.runPhase12()

        val screenData = contextAutoDataCacheRepo.runPhase20()

        val appLaunchId = pureAutoDataCacheRepo.loadLaunchId()

        val exitInfos = exitInfoDataSource.exitInfos ?: return null

        val crashEventList = ArrayList<CrashEvent>()

        // A missing value falls back to 0, so on the first read every native crash with a positive
        // timestamp passes the time check.
        val lastTimestamp =
            keyValueDataSource.getLong(
                key = "ru.telvolin.analytics.shared.prefs.KEY_LAST_TIMESTAMP_EXIT_INFO_FETCH",
                defValue = 0L
            ) ?: 0L

        // PIDs are matched as decimal strings, and a null result counts as an empty set.
        val processedExitInfos =
            keyValueDataSource.retainAll(emptySet()) ?: emptySet()

        // With lastTimestamp 1000 and PID set {"42"}: a native crash at 1001 is kept, one at 1000
        // with PID 42 is dropped, one at 1000 with PID 7 is kept, and one at 999 is dropped.
        val nativeCrashes =
            exitInfos.filter {
                // Фильтрация кодов ошибки
                it.reason == ApplicationExitInfo.REASON_CRASH_NATIVE &&

                        // Фильтрация по времени и PID: PID для случаев когда время совпадает
                        (
                                (it.timestamp > lastTimestamp) ||
                                        (it.timestamp == lastTimestamp && !processedExitInfos.contains(it.pid.toString()))
                                )

            }

        nativeCrashes.forEach { exitInfo ->
            crashEventList.add(
                buildCrashEvent(
                    exitInfo = exitInfo,
                    appData = appData,
                    screenData = screenData,
                    appLaunchId = appLaunchId
                )
            )
        }

        return crashEventList
    }

    // Session id and count come from the current stateFlow value and are null when there is no
    // state. Resolution is height by width, so height 2400 and width 1080 give "2400x1080", and it
    // is empty without screen data. report_id uses only the timestamp, so two exits in the same
    // millisecond share an id.
    suspend fun buildCrashEvent(
        exitInfo: ApplicationExitInfo,
        appData: AppData?,
        screenData: ScreenData?,
        appLaunchId: Long
    ) = CrashEvent(
        report_type = CrashEvent.CrashType.NATIVE_CRASH,
        report_timestamp = exitInfo.timestamp,
        report_pid = exitInfo.pid,
        sessionId = sessionRepository.stateFlow.value?.sessionId,
        sessionCount = sessionRepository.stateFlow.value?.sessionCountForDevice?.toInt(),
        androidVer = contextAutoDataCacheRepo.runPhase1(),
        sdkVersion = libBuildConfig.sdkVersion,
        appClientID = appData?.appPackageName,
        appProjectId = libBuildConfig.appId,
        appAccountId = libBuildConfig.accountId,
        analyticsUrl = libBuildConfig.baseUrl,
        analyticsRegion = libBuildConfig.region,
        analyticsUserHash = libBuildConfig.userIdentifier,
        analyticsApiKey = libBuildConfig.apiKey,
        analyticsApiEndpoint = libBuildConfig.endpoint,
        gaa_id = pureAutoDataCacheRepo.loadAdvertisingId(),
        resolution = screenData?.let { "${it.height}x${it.width}" } ?: "",
        dpi = screenData?.let { "${it.yDpi}x${it.xDpi}" } ?: "",
        appVerCode = contextAutoDataCacheRepo.runPhase12()?.applicationId ?: "",
        appVerName = contextAutoDataCacheRepo.runPhase12()?.appBuildNumber ?: "",
        version = contextAutoDataCacheRepo.runPhase12()?.appVersionName ?: "",
        metaPackage = contextAutoDataCacheRepo.runPhase12()?.appPackageName ?: "",
        isAppOpen = pureAutoDataCacheRepo.loadIsAppOpen(),

        isAndroidObfuscated = libBuildConfig.isAndroidObfuscated,

        deviceHash = contextAutoDataCacheRepo.runPhase8() ?: "",
        exit_info_timestamp = appLaunchId,

        manufacturer = contextAutoDataCacheRepo.runPhase21(),
        deviceNameBuild = contextAutoDataCacheRepo.runPhase11(),

        report_id = "ExitInfo_${exitInfo.timestamp}",

        stackTrace =
            if(libBuildConfig.isSecureTransport && exitInfo.reason == ApplicationExitInfo.REASON_CRASH_NATIVE)
                readTombstoneTrace(exitInfo = exitInfo)
            else
                ""
    )

    private companion object {

        @SuppressLint("NewApi")
        fun readTombstoneTrace(exitInfo: ApplicationExitInfo): String {
            // A missing trace stream yields null and then an empty string; use closes the stream,
            // and a parse failure is logged and also ends as an empty string.
            return exitInfo.traceInputStream?.use {
                runCatching {
                    val tombstone = TombstoneProtos.Tombstone.parseFrom(it)

                    // The tombstone's tid names the crashing thread and is the key looked up in
                    // threadsMap.
                    val crashedThreadTid = tombstone.tid
                    val builder = StringBuilder()

                    // Add tombstone info header
                    builder.appendLine("Architecture: ${tombstone.arch}")
                    builder.appendLine("Build Fingerprint: ${tombstone.buildFingerprint}")
                    builder.appendLine("Revision: ${tombstone.revision}")

                    // Add signal information
                    builder.appendLine("Signal: ${tombstone.signalInfo.name} (${tombstone.signalInfo.code})")

                    val crashedThread = tombstone.threadsMap[crashedThreadTid]

                    if (crashedThread != null) {
                        builder.appendLine()
                        builder.appendLine("Crashed Thread: ${crashedThread.name} (TID: $crashedThreadTid)")
                        // Each frame prints its index padded to two digits and its relative pc in
                        // hex padded to 16 digits, so frame 3 at pc 0x1a2b reads "  #03 pc
                        // 0000000000001a2b  file (function)".
                        crashedThread.currentBacktraceList.forEachIndexed { frameIndex, frame ->
                            builder.appendLine(
                                "  #${frameIndex.toString().padStart(2, '0')} pc ${frame.relPc.toString(16).padStart(16, '0')}  ${frame.fileName} (${frame.functionName})"
                            )
                        }
                    } else {
                        // Without the crashed thread, the trace keeps the header and signal lines
                        // plus this warning, with no frames.
                        builder.appendLine()
                        builder.appendLine("Warning: Crashed thread (TID: $crashedThreadTid) not found in threads map")
                    }

                    builder.toString()

                }.onFailure { throwable ->
                    Log.e("ExitInfoRepositoryImpl", "Error parsing tombstone for native crash stack trace", throwable)
                }
            }?.getOrNull().orEmpty()
        }
    }
}
