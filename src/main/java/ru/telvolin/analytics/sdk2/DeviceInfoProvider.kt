/*
 * Answers each EventPayloadSource query with a device fact drawn from AnalyticsConfig fields,
 * sysfs files, system properties or a spawned process. Most queries wrap their work in runCatching
 * and fall back to null, an empty string, false or zero instead of throwing. Only apply suspends,
 * and it moves its work onto the default dispatcher from DispatcherProvider. The stateless
 * companion helpers are public and are used by the instance methods for reading CPU frequency and
 * formatting One UI versions.
 */
package ru.telvolin.analytics.sdk2

import android.annotation.SuppressLint
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.RandomAccessFile
import kotlin.io.use
import kotlinx.coroutines.withContext

public class DeviceInfoProvider(
    private val dispatchers: ru.telvolin.analytics.sdk2.DispatcherProvider,
    private val buildConfig: ru.telvolin.analytics.sdk2.AnalyticsConfig,
    private val appLaunchId: String,
    private val userAgentRepository: ru.telvolin.analytics.sdk2.UserAgentStore
) : ru.telvolin.analytics.sdk2.EventPayloadSource {
    /**
     * Runs LoadPerformanceSuspendLambda on the default dispatcher and returns its result
     * unchanged.
     */
    @SuppressLint(value = ["VisibleForTests"])
    override suspend fun apply(): Any? {
        val result = withContext(
            dispatchers.defaultDispatcher,
            ru.telvolin.analytics.sdk2.LoadPerformanceSuspendLambda()
        )
        return result
    }

    /**
     * The first true flag in this order wins. For example, if isDeepLinkEnabled and
     * isLoggingEnabled are both true, the result is "GOOGLE". If no flag is set, the result is "".
     */
    override fun getName(): String {
        return when {
            buildConfig.isDeepLinkEnabled -> "GOOGLE"
            buildConfig.isLoggingEnabled -> "HUAWEI"
            buildConfig.isTrackingEnabled -> "ALLSERV"
            buildConfig.isPushEnabled -> "NOSERV"
            else -> ""
        }
    }

    /**
     * An empty or non-numeric appLaunchId gives 0.
     */
    override fun getTimestamp(): Long {
        return appLaunchId.toLongOrNull() ?: 0
    }

    /**
     * Builds one entry per available core, in index order; an unreadable core appears as "null".
     * For example, 1800, 1800, unreadable and 2400 MHz give "1800|1800|null|2400". The result is
     * "" only when every core fails.
     */
    override fun getExtras(): Any? {
        val value = runCatching {
            val availableProcessors = Runtime.getRuntime().availableProcessors()
            val frequencies = mutableListOf<Long?>()
            for (i in 0 until availableProcessors) {
                val frequency = readCpuFrequency(i)
                frequencies.add(frequency)
            }
            if (frequencies.any { it != null }) {
                frequencies.joinToString("|")
            } else {
                ""
            }
        }.getOrDefault("")
        return value
    }

    // Heuristics on build properties that point to an emulator
    override fun getEnabled(): Boolean? {
        // A single matching check makes the result true. An exception while checking gives null,
        // not false.
        val result = runCatching {
            // Both region and endpoint must start with "generic" for this check to match.
            val isSimulatorBuild = buildConfig.region.startsWith("generic", ignoreCase = true) &&
                    buildConfig.endpoint.startsWith("generic", ignoreCase = true)
            val isSimulatorMatch = buildConfig.apiKey == "Google"
                    && buildConfig.region == "google"
                    && buildConfig.packageName.startsWith("google/sdk_gphone_", ignoreCase = true)

            isSimulatorBuild || isSimulatorMatch ||
                    buildConfig.packageName.startsWith("generic", ignoreCase = true) ||
                    buildConfig.packageName.startsWith("unknown", ignoreCase = true) ||
                    buildConfig.token?.contains("goldfish", ignoreCase = true) == true ||
                    buildConfig.token?.contains("ranchu", ignoreCase = true) == true ||
                    buildConfig.baseUrl.contains("google_sdk", ignoreCase = true) ||
                    buildConfig.baseUrl.contains("Emulator", ignoreCase = true) ||
                    buildConfig.baseUrl.contains("Android SDK built", ignoreCase = true) ||
                    buildConfig.apiKey.contains("Genymotion", ignoreCase = true) ||
                    buildConfig.userIdentifier.contains("google_sdk", ignoreCase = true) ||
                    buildConfig.userIdentifier.contains("sdk2", ignoreCase = true) ||
                    buildConfig.userIdentifier.contains("vbox86p", ignoreCase = true) ||
                    buildConfig.userIdentifier.contains("emulator", ignoreCase = true) ||
                    buildConfig.userIdentifier.contains("simulator", ignoreCase = true)

        }
        return result.getOrNull()
    }

    override fun getType(): String {
        // Walks RomNameMap.romNames in iteration order and returns on the first property with a
        // non-empty value, as "<name> <version>". For example, "One UI" with "50100" on a samsung
        // apiKey gives "One UI 5.1". If no property matches, the result is "".
        ru.telvolin.analytics.sdk2.RomNameMap.romNames.forEach { (key, value) ->
            val romName = key
            val romVerName = value
            val romVer = ru.telvolin.analytics.sdk2.SystemPropertiesReader.getSystemProperty(romName)
            if (romVer.isNullOrEmpty().not()) {
                return "$romVerName ${
                    formatOsVersion(
                        buildConfig.apiKey,
                        romVerName,
                        romVer ?: ""
                    )
                }"
            }
        }
        return ""
    }

    // Root check: test-keys build tags, a known su binary path, or `which su` finding one
    override fun getActive(): Boolean? {
        val isRooted = runCatching {
            val tags = buildConfig.buildTags
            tags != null && tags.contains("test-keys")
        }.getOrDefault(false)

        // The three checks short-circuit in order: build tags, then known su paths, then `which
        // su`. Each later check runs only if the earlier ones are false.
        val isDebugBuild = if (isRooted) {
            true
        } else {
            ru.telvolin.analytics.sdk2.RootCheckPaths.suPaths.any {
                runCatching { File(it).exists() }.getOrDefault(false)
            } || run {
                var process: Process? = null
                try {
                    // Any output line from `which su` counts as found. A failed exec counts as not
                    // found. The process is destroyed in every case.
                    process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
                    val reader = BufferedReader(InputStreamReader(process.inputStream))
                    val result = reader.readLine()
                    result != null
                } catch (e: Throwable) {
                    e.message
                    false
                } finally {
                    process?.destroy()
                }
            }
        }
        return isDebugBuild
    }

    override fun getSessionId(): String? {
        return userAgentRepository.userAgent
    }

    public companion object {
        /**
         * Reads the first line of the core's scaling_cur_freq, which is in kHz, and divides by
         * 1000. For example, "1804800" gives 1804. A missing file or a non-numeric line gives
         * null.
         */
        public fun readCpuFrequency(index: Int): Long? = runCatching {
            RandomAccessFile("/sys/devices/system/cpu/cpu$index/cpufreq/scaling_cur_freq", "r")
                .use { it.readLine()?.toLong()?.div(1000) }
        }.getOrNull()

        /**
         * Reformats only when the brand is "samsung" (case-insensitive) and the OS name is exactly
         * "One UI". For example, 50100 gives "5.1" and 40102 gives "4.1.2". Values that are
         * non-numeric or not positive are returned unchanged.
         */
        public fun formatOsVersion(brand: String, osName: String, version: String): String =
            if (brand.lowercase() == "samsung" && osName == "One UI") {
                runCatching {
                    val intVersion = version.toInt()
                    if (intVersion > 0) {
                        val major = intVersion / 10000
                        val minor = (intVersion % 10000) / 100
                        val patch = (intVersion % 100)
                        if (patch == 0) "$major.$minor" else "$major.$minor.$patch"
                    } else {
                        version
                    }
                }.getOrDefault(version)
            } else {
                version
            }

    }
}
