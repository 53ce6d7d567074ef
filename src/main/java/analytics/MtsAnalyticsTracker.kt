/*
 * Sends analytics events to the MTSAnalytics SDK, but only while a remote flag allows it. logEvent
 * takes a mutex and reads AnalyticsConfiguration from the flag repository. Only if the flag is on
 * does it fetch the SDK client through a lazy, so the SDK is first built on an enabled event.
 * identify uses the same lazy client without checking the flag, and it passes on only the user id.
 */
package analytics

import analytics.AnalyticsLogger
import android.app.Application
import configuration.api.FlagrSettings
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.telvolin.analytics.sdk2.logger.LogLevel
import ru.telvolin.analytics.sdk2.publicapi.MTSAnalytics
import ru.telvolin.analytics.sdk2.publicapi.api.MtsAnalyticsApi
import ru.telvolin.analytics.sdk2.publicapi.config.MtsAnalyticsConfig
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AnalyticsConfiguration

internal class MtsAnalyticsTracker(
    private val application: Application,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val configurationRepository: FlagrSettings,
) : AnalyticsLogger {

    private val mutex = Mutex()

    private fun createMtsApi(): MtsAnalyticsApi {
        return MTSAnalytics.getInstance(
            application,
            MtsAnalyticsConfig.Builder(
                configurationRepository.value,
            )
                .setLogLevel(LogLevel.ERROR)
                .setNetworkTrafficEnabled(true)
                .setCrashReportingEnabled(true)
                .build()
        )
    }

    /**
     * The client is created on first access only. Kotlin's default lazy is synchronized, so
     * concurrent first calls still build a single client.
     */
    private val mtsApiLazy = lazy { createMtsApi() }
    private fun getMtsApi() = mtsApiLazy.value

    private suspend fun isMtsServiceEnabled(): Boolean {
        // Only an explicit true enables tracking. A null flag value compares unequal to true and
        // counts as disabled.
        return flagrConfigRepository.getFlagrConfig(AnalyticsConfiguration::class.java)
            .mtsAnalyticsServiceEnabled == true
    }

    override suspend fun logEvent(event: String, parameters: Map<String, Any>) {
        mutex.withLock {
            if (!isMtsServiceEnabled()) return

            getMtsApi().track(event, parameters)
        }
    }

    override suspend fun identify(
        userId: String,
        phoneNumber: String,
        fullName: String,
        email: String,
        isSystemAnimationEnabled: Boolean,
    ) {
        // A blank id such as "  " is passed to the SDK as null. The other identify arguments are
        // not used by this tracker.
        getMtsApi().setUserId(userId.ifBlank { null })
    }
}
