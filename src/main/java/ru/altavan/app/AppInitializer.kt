/*
 * Runs the app's startup work as an IntentLauncher. launch starts four tasks at the same time:
 * resolving endpoints, logging a startup analytics event, storing the AppsFlyer ID and setting it
 * as the customer user ID, and a push-session call that depends on notification settings.
 * createIntent gives the Intent that opens SingleActivity. The tasks share the preferences store,
 * and launch sets no order among them.
 */
package ru.altavan.app

import android.app.Application
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import tracking.AdTrackingChecker
import analytics.AnalyticsLogger
import app.auth2.AuthRepository
import app.common.UserSessionStore
import app.datetime.FeatureFlags
import app.deeplink2.IntentLauncher
import com.appsflyer.AppsFlyerLib
import core.subscription.UserPreferences
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import ru.altavan.app.presentation.SingleActivity

class AppInitializer(
    private val application: Application,
    private val endpointResolver: AuthRepository,
    private val encryptedSettingsRepository: UserPreferences,
    private val analyticsLogger: AnalyticsLogger,
    private val pushWooshRepository: UserSessionStore
) : IntentLauncher {
    private suspend fun logStartupEvents() {
        val appsflyerId = encryptedSettingsRepository.getAppsFlyerUid()
        val locale = encryptedSettingsRepository.getLocale()
        val vasId = ""
        val userId = encryptedSettingsRepository.getUserId()

        // The ad-tracking limit status is read from the content resolver and passed as the last
        // argument of the startup event.
        val result = AdTrackingChecker.isTrackingLimited(application.contentResolver)

        analyticsLogger.logStartup(
            appsflyerId,
            locale,
            vasId,
            userId,
            result
        )
    }

    /**
     * Gets the SDK's ID, using empty when it is null, and stores it. Then it reads the ID back
     * from preferences to use as the customer user ID.
     */
    private suspend fun setAppsFlyerUserId() {
        AppsFlyerLib.getInstance()
            .getAppsFlyerUID(application.applicationContext)
            .orEmpty()
            .also {
                encryptedSettingsRepository.saveAppsFlyerUid(it)
            }

        AppsFlyerLib.getInstance().setCustomerUserId(encryptedSettingsRepository.getAppsFlyerUid())
    }

    private suspend fun resolveEndpoints() {
        // When the feature flag is on, the repository is marked as logged in before endpoint
        // resolution runs.
        if (FeatureFlags.isEnabled()) {
            endpointResolver.setLoggedIn(true)
        }

        endpointResolver.resolveEndpoints()
    }

    override suspend fun launch() {
        // All startup tasks run concurrently; launch returns once every one has finished
        coroutineScope {
            awaitAll(
                async { resolveEndpoints() },
                async { logStartupEvents() },
                async { setAppsFlyerUserId() },
                async {
                    // Logout runs only when the app's notifications are enabled. Otherwise this
                    // task does nothing.
                    if (NotificationManagerCompat.from(application).areNotificationsEnabled()) {
                        pushWooshRepository.logout()
                    }
                }
            )
        }
    }

    /**
     * The Intent targets SingleActivity through the application context and sets no extras or
     * flags.
     */
    override fun createIntent(): Intent = Intent(application, SingleActivity::class.java)
}
