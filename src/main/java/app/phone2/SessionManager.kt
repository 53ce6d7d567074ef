/*
 * Finishes a login and clears web session data. login switches to the IO dispatcher, forces a
 * reload of transport models and registers this device at the same time, then waits for both.
 * After that it records the success and refreshes configs for the login. clearWebData does not
 * depend on login and wipes cookies and web storage.
 */
package app.phone2

import analytics.AnalyticsLogger
import android.app.Application
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebStorage
import app.datetime.DeviceIdProvider
import app.profile5.ProfileRepository2
import app.transport2.TransportRepository
import ru.altavan.core_network.api.entity.BuildConfig as BuildConfig2
import auth2.AuthAnalytics
import config.ConfigsUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import location.provider.LocationProvider
import ru.altavan.base_profile.api.entity.DeviceInfo

class SessionManager(
    private val buildConfig: BuildConfig2,
    private val transportInteractor: TransportRepository,
    private val featureTogglerInteractor: ConfigsUpdater,
    private val geolocationManager: LocationProvider,
    private val profileInteractor: ProfileRepository2,
    private val application: Application,
    private val logger: AuthAnalytics,
    private val analyticsLogger: AnalyticsLogger,
) {

    fun clearWebData() {
        val cookieManager = CookieManager.getInstance()
        // Passing null skips the completion callback; flush then writes the cookie store's state
        // to persistent storage.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        WebStorage.getInstance().deleteAllData()
    }

    suspend fun login(login: String): Unit = withContext(Dispatchers.IO) {
        // If either task throws, awaitAll rethrows, and the analytics events and config update
        // below are not reached.
        awaitAll(
            async { transportInteractor.loadTransportModels(forceUpdate = true) },
            async { collectAndSendDeviceInfo() },
        )
        analyticsLogger.logEvent("Login Success", mapOf("Auth type" to "basic"))
        logger.logLoginSuccess(login)
        featureTogglerInteractor.updateConfigs(login)
    }

    private suspend fun collectAndSendDeviceInfo() {
        withContext(Dispatchers.IO) {
            // The location may be null, and then lat and lng are sent as null.
            val coordinates = geolocationManager.getLocation()
            // The operating system field keeps its default value.
            val deviceInfo = DeviceInfo(
                uniqueId = DeviceIdProvider.getDeviceId(application.applicationContext),
                phoneModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                osVersion = Build.VERSION.SDK_INT.toString(),
                appVersion = "${buildConfig.versionName} (${buildConfig.versionCode})",
                lat = coordinates?.latitude,
                lng = coordinates?.longitude,
            )
            // Registration runs at the same time as the transport model load started by login.
            profileInteractor.registerDevice(deviceInfo)
        }
    }

    companion object
}
