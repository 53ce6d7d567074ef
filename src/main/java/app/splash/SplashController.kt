/*
 * Runs a splash screen's startup work. checkAuth uses an auth flag and a token request to choose
 * between the logged-out and logged-in callbacks. For the logged-in path, a private initialization
 * step loads transport models, registers device details and refreshes promo banners in parallel
 * inside an APM flow trace, then calls the success callback. The other public suspend methods are
 * called on their own: they prune old entries from the app's files directory, send launch and
 * failure analytics events, store a region code derived from the saved locale, and cache a remote
 * toggle config.
 */
package app.splash

import android.app.Application
import android.os.Build
import ru.altavan.base_profile.api.entity.DeviceInfo
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TelvoFenConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.LoggerFlagsManager
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.feature_splash.domain.entity.SplashStatus
import app.datastore.AppDataStore
import app.datetime.DeviceIdProvider
import app.datetime.PhoneHelper
import app.pricing.SubscriptionsPromoRepository
import app.profile5.ProfileRepository2
import app.result2.Result2
import app.transport2.TransportRepository
import apm.flow.ApmFlow
import apm.flow.ApmTraceScope
import apm.flow.ApmTracker
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import analytics.AnalyticsLogger
import java.io.File
import java.util.Calendar
import java.util.Date
import location.provider.LocationProvider
import session2.AuthSession
import session2.NetworkChecker
import toggles.TelvoFenMapper

class SplashController(
    private val versionCode: String,
    private val versionName: String,
    private val application: Application,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileInteractor: ProfileRepository2,
    private val transportInteractor: TransportRepository,
    private val dataStoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val phoneNumberManager: PhoneHelper,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val apmRepository: ApmTracker,
    private val geolocationManager: LocationProvider,
    private val loggerFlagsManager: LoggerFlagsManager,
    private val logger: Logger,
    private val refreshTokenHandler: AuthSession,
    private val configurationRepository: FlagrSettings,
    private val refreshTokenValidator: NetworkChecker,
    private val analyticsLogger: AnalyticsLogger,
) {
    /**
     * Calls onLoggedOut when isAuth is false or the token request returns Result2.Error. Otherwise
     * it runs initialization, which calls onLoggedIn. Any non-cancellation throwable from that
     * stage is passed to onError as a Result2.Error with a null first argument and the throwable
     * attached.
     */
    suspend fun checkAuth(
        isAuth: Boolean,
        onLoggedOut: () -> Unit,
        onLoggedIn: () -> Unit,
        onError: (Result2.Error) -> Unit,
    ) {
        if (!isAuth) {
            onLoggedOut()
            return
        }

        // The token is only refreshed when the validator allows it; otherwise an empty success is used.
        val result = if (!refreshTokenValidator.isOnline()) {
            // When isOnline is false this branch yields a Success, so being offline never logs the
            // user out and the flow goes on to initialization.
            Result2.Success("")
        } else {
            refreshTokenHandler.getToken()
        }

        // Only an Error result leads to logout; any other result, including the empty offline
        // success, continues to initialization.
        if (result is Result2.Error) {
            logger
                .createInfoLog("token refresh failed")
                .withAction("check_auth_action")
                .withType("splash")
                .send()
            onLoggedOut()
            return
        }

        try {
            val refreshToken = encryptedSettingsRepository.getRefreshToken()
            // The app start timestamp is set only when a non-empty refresh token is stored; a null
            // or empty token leaves the earlier value in place.
            if (!refreshToken.isNullOrEmpty()) {
                loggerFlagsManager.startAppTimeStamp = System.currentTimeMillis()
            }

            logger
                .createInfoLog("splash socket started")
                .withAction("check_auth_action")
                .withType("splash")
                .send()

            initializeData(onLoggedIn)
            logger
                .createInfoLog("data initialized")
                .withAction("check_auth_action")
                .withType("splash")
                .send()
        } catch (throwable: Throwable) {
            // Rethrowing cancellation keeps a cancelled coroutine from being reported through
            // onError as a failure.
            if (throwable is CancellationException) throw throwable
            logger
                .createErrorLog("splash check auth error", throwable)
                .withAction("check_auth_action")
                .withType("splash").send()
            onError.invoke(
                Result2.Error(
                    null,
                    throwable = throwable,
                ),
            )
        }
    }

    // Deletes entries of the files directory that were last modified more than 14 days ago.
    suspend fun clearOldFiles(): Unit = withContext(Dispatchers.IO) {
        try {
            val cutoff = Calendar.getInstance()
                .apply {
                    // The cutoff is the current moment moved back 14 days; Calendar handles
                    // crossing month and year boundaries.
                    add(Calendar.DAY_OF_YEAR, -14)
                }
            val directory = application.filesDir

            var count = 0
            if (directory.isDirectory) {
                val old = directory.list()
                // An empty or unreadable directory returns at once, so no success log is sent in
                // that case.
                if (old.isNullOrEmpty()) return@withContext

                val files = directory.list()
                files?.forEach { name ->
                    val oldFile = File(directory, name)
                    // File.lastModified returns 0 when the time can't be read, and such an entry
                    // falls before the cutoff. Directories are removed with their contents, and
                    // count rises for each matched entry whatever deleteRecursively returns.
                    if (Date(oldFile.lastModified()).before(cutoff.time)) {
                        oldFile.deleteRecursively()
                        count++
                    }
                }
            }

            // For example, three matched entries produce "clear old files success 3", while zero
            // matches produce only the base message.
            logger
                .createInfoLog(
                    "clear old files success" + if (count != 0) " $count" else "",
                ).withAction("clear_old_files")
                .withType("splash")
                .send()
        } catch (exception: Exception) {
            logger
                .createErrorLog("clear old files exception", exception)
                .withAction("clear_old_files")
                .withType("splash")
                .send()
        }
    }

    /**
     * NetworkError maps to "network_error", ServerError maps to the given code or "0" when it is
     * null, and every other status maps to an empty string. One event is sent in every case.
     */
    suspend fun sendAppOpenFailEvent(errorCode: String?, status: SplashStatus) {
        val error = when (status) {
            SplashStatus.NetworkError -> "network_error"
            SplashStatus.ServerError -> errorCode ?: "0"
            else -> ""
        }

        analyticsLogger.logEvent(
            "App Open View Fail",
            mapOf("Error Type" to error),
        )
    }

    /**
     * When isDebugMode returns false, one session-start "App Open" event carries the real auth
     * flag. Otherwise an "App Install" event and an install "App Open" event with Auth forced to
     * false are sent, and the first-start flag is cleared.
     */
    suspend fun trackAppLaunch(isAuth: Boolean) {
        if (!dataStoreRepository.isDebugMode()) {
            analyticsLogger.logEvent(
                "App Open",
                mapOf("Launch" to "session start", "Source" to "direct", "Auth" to isAuth),
            )
        } else {
            analyticsLogger.logEvent(
                "App Install",
            )
            analyticsLogger.logEvent(
                "App Open",
                mapOf("Launch" to "install", "Source" to "direct", "Auth" to false),
            )
            dataStoreRepository.setFirstStart(false)
            logger.createInfoLog("launching app").withAction("launch").withType("flow").send()
        }
    }

    suspend fun processPendingLink() {
        val isShowing = dataStoreRepository.isShowing()
        val locale = encryptedSettingsRepository.getLocale()
        // Nothing is stored when isShowing is true or the saved locale is empty.
        if (isShowing || locale.isEmpty()) return

        val formattedPhoneNumber = phoneNumberManager.formatPhoneNumber(locale)
        // Both the region code and its updated flag are written only when the formatter returns a
        // non-null value.
        if (formattedPhoneNumber == null) return
        dataStoreRepository.setRegionCode(formattedPhoneNumber)
        dataStoreRepository.setRegionCodeUpdated(true)
    }

    suspend fun applyTelvoFen(): Unit = withContext(Dispatchers.IO) {
        val trackedToggles = dataStoreRepository.getTelvoFen()
        // The fetch is skipped only when cached toggles exist and the settings are active; an
        // empty cache or inactive settings both lead to a fetch.
        if (trackedToggles.isNotEmpty() && configurationRepository.isActive) return@withContext

        val newTelvoFen = flagrConfigRepository
            .getFlagrConfig(TelvoFenConfig::class.java)
            .takeIf { it.toggles.isNotEmpty() }

        if (newTelvoFen != null) {
            dataStoreRepository.saveTelvoFen(with(TelvoFenMapper) { newTelvoFen.toTelvoFen() })
        }
    }

    /**
     * Declared on ApmTraceScope so the banner refresh can be recorded as its own named span.
     */
    private suspend fun ApmTraceScope.incrementSubscriptionsSpan() {
        trace("Increment subscriptions span") {
            subscriptionPromotionInteractor.refreshPromoBanners()
        }
    }

    private suspend fun initializeTransport() {
        transportInteractor.loadTransportModels(true)
    }

    /**
     * The caller passes versionName as currentAppVersion and versionCode as appVersion, so
     * versionCode "120" with versionName "2.3.0" gives "120 (2.3.0)". Latitude and longitude are
     * null when getLocation returns null.
     */
    private suspend fun sendDeviceInfo(currentAppVersion: String, appVersion: String): Result2<*> {
        val coordinate = geolocationManager.getLocation()
        val deviceInfo =
            DeviceInfo(
                DeviceIdProvider.getDeviceId(application.applicationContext),
                "${Build.MANUFACTURER} ${Build.MODEL}",
                Build.VERSION.SDK_INT.toString(),
                "Android",
                "$appVersion ($currentAppVersion)",
                coordinate?.latitude,
                coordinate?.longitude,
            )
        return profileInteractor.registerDevice(deviceInfo)
    }

    private suspend fun initializeData(onSuccess: () -> Unit): Unit = withContext(Dispatchers.IO) {
        logger
            .createInfoLog("initializing data start")
            .withAction("initialize_data_action")
            .withType("splash")
            .send()

        // Pending APM data is flushed before the splash fetch flow starts.
        apmRepository.flush()
        apmRepository.traceFlow(ApmFlow.SplashFetchData) {
            // The three loads run concurrently and are all awaited. If any of them throws,
            // awaitAll rethrows, onSuccess is not reached, and checkAuth reports the exception
            // through onError.
            awaitAll(
                async {
                    initializeTransport()
                },
                async {
                    sendDeviceInfo(
                        currentAppVersion = versionName,
                        appVersion = versionCode,
                    )
                },
                async {
                    incrementSubscriptionsSpan()
                },
            )

            // The success callback runs only after all three loads have finished, inside its own
            // span of the same flow trace.
            trace("On success initialize span") {
                onSuccess()
            }

            logger
                .createInfoLog("initializaed data success")
                .withAction("initialize_data_action")
                .withType("splash")
                .send()
        }
    }

    companion object
}
