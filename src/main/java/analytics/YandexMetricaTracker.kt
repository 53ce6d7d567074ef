/*
 * Reports events and user profiles to AppMetrica through YandexMetrica, but only while the remote
 * AnalyticsConfiguration flag enables it. Both logEvent and identify take the mutex, check the
 * flag, then activate the SDK on the first enabled call. This means activation runs once even
 * under concurrent calls and never while the flag is off. identify builds a profile from the name,
 * phone, email and animation setting, and it sets the profile id before reporting that profile.
 */
package analytics

import analytics.AnalyticsLogger
import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile
import configuration.api.FlagrSettings
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AnalyticsConfiguration

internal class YandexMetricaTracker(
    private val application: Application,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val configurationRepository: FlagrSettings,
) : AnalyticsLogger {

    /**
     * Written only inside activateMetrica, which runs only under the mutex. A later caller
     * therefore sees true and skips a second activation.
     */
    private var metricaActivated = false

    // Serializes lazy activation and reporting
    private val mutex = Mutex()

    private fun activateMetrica() {
        // The key passed to the config builder is FlagrSettings.description.
        val config = YandexMetricaConfig.newConfigBuilder(configurationRepository.description).build()
        YandexMetrica.activate(application, config)
        YandexMetrica.enableActivityAutoTracking(application)
        metricaActivated = true
    }

    private suspend fun isMetricaServiceEnabled(): Boolean {
        return flagrConfigRepository.getFlagrConfig(AnalyticsConfiguration::class.java)
            .appMetricaAnalyticsServiceEnabled == true
    }

    override suspend fun logEvent(event: String, parameters: Map<String, Any>) {
        mutex.withLock {
            // This return leaves logEvent from inside the inline withLock block, and withLock
            // still releases the mutex on the way out.
            if (!isMetricaServiceEnabled()) return

            if (!metricaActivated) {
                activateMetrica()
            }

            YandexMetrica.reportEvent(event, parameters)
        }
    }

    override suspend fun identify(
        userId: String,
        phoneNumber: String,
        fullName: String,
        email: String,
        isSystemAnimationEnabled: Boolean,
    ) {
        mutex.withLock {
            if (!isMetricaServiceEnabled()) return

            if (!metricaActivated) {
                activateMetrica()
            }

            val profile = UserProfile.newBuilder()
                .apply(Attribute.name().withValue(fullName))
                .apply(Attribute.customString("phone_number").withValue(phoneNumber))
                .apply(Attribute.customString("email").withValue(email))
                .apply(
                    Attribute.customBoolean("androidAnimationsEnabled").withValue(
                        isSystemAnimationEnabled
                    )
                )
                .build()

            // The id is set first so that the profile reported next is attached to this user.
            YandexMetrica.setUserProfileID(userId)
            YandexMetrica.reportUserProfile(profile)
        }
    }

    companion object
}
