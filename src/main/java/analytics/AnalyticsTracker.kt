/*
 * Sends analytics events to Amplitude only when a remote Flagr configuration enables it. Each
 * logEvent call takes the mutex, checks the flag, initializes the Amplitude instance on first use,
 * converts the parameter map to JSON and logs the event. Initialization passes the application
 * context, a label from settings and the stored AppsFlyer UID, then turns on foreground tracking.
 */
package analytics

import kotlinx.coroutines.sync.Mutex
import android.app.Application
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AnalyticsConfiguration
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import com.amplitude.api.Amplitude
import analytics.AnalyticsLogger
import org.json.JSONArray
import org.json.JSONObject

class AnalyticsTracker(
    private val application: Application,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val configurationRepository: FlagrSettings,
    private val encryptedSettingsRepository: UserPreferences
) : AnalyticsLogger {
    /**
     * Written only by initialize and read only in logEvent, both while the mutex is held, so
     * Amplitude is initialized at most once even with concurrent callers.
     */
    private var initialized = false
    private val mutex = Mutex()

    private suspend fun initialize() {
        Amplitude.getInstance()
            .initialize(
                application.applicationContext,
                configurationRepository.label,
                encryptedSettingsRepository.getAppsFlyerUid()
            )
            .enableForegroundTracking(application)
        initialized = true
    }

    private suspend fun isAmplitudeEnabled(): Boolean {
        val amplitudeConfig =
            flagrConfigRepository.getFlagrConfig(AnalyticsConfiguration::class.java)
        // A missing flag value counts as disabled.
        return amplitudeConfig.amplitudeAnalyticsServiceEnabled ?: false
    }

    private fun toJsonArray(array: List<*>) = JSONArray().apply {
        // Only String elements are kept, so listOf("a", 1) becomes ["a"].
        array.forEach { if (it is String) put(it) }
    }

    @Suppress("DuplicatedCode")
    private fun toJsonObject(params: Map<String, Any>) = JSONObject().apply {
        // Lists become JSON arrays through toJsonArray, and any other type is passed to put
        // unchanged.
        params.forEach { (key, value) ->
            when (value) {
                is Int -> put(key, value)
                is Double -> put(key, value)
                is String -> put(key, value)
                is Boolean -> put(key, value)
                is List<*> -> put(key, toJsonArray(value))
                else -> put(key, value)
            }
        }
    }

    override suspend fun logEvent(event: String, parameters: Map<String, Any>) {
        // The lock is held across the flag lookup, initialization and logging, so events are
        // handled one at a time and the initialized check cannot race.
        mutex.lock(null)
        try {
            if (isAmplitudeEnabled()) {
                // Checked after the flag, so Amplitude is never initialized while the flag is off.
                if(!initialized) initialize()
                val parameters = toJsonObject(parameters)
                Amplitude.getInstance().logEvent(event, parameters)
            }
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun identify(
        userId: String,
        phoneNumber: String,
        fullName: String,
        email: String,
        isSystemAnimationEnabled: Boolean
    ) {
    }
}
