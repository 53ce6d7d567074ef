/*
 * Drives the splash screen by turning screen events into coroutines on the injected dispatcher,
 * which either write a status into SplashState or emit a one-shot ScreenEffect for navigation. On
 * resume, the cache-clearing call gates the main path. A failure goes to handleError, which maps
 * the throwable or HTTP code to a status. A success goes through the maintenance flag, the version
 * check and the token check. The splash controller's checkAuth gets three callbacks, leading to
 * checkFirstLaunch, checkSoftUpdate or handleError. The isUpdateScreenShowed flag guards both
 * soft-update paths, and savedSoftUpdateAction records where onSoftUpdateAction goes once the
 * update screen reports back.
 */
package app.splash2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.acquiring.AcquiringApi
import analytics.AnalyticsLogger
import app.common.UserSessionStore
import app.deeplink2.IntentLauncher
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.result2.Result2
import app.splash.SplashController
import app.splash3.SplashAuthLogger
import app.splash3.SplashMessageProvider
import app.datetime.DateFormatter
import app.datetime.DeviceIdProvider
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.UpdateTypeResolver
import ru.altavan.core_flagr.api.entity.MaintenanceModeConfig
import ru.altavan.core_flagr.api.entity.OfflineModeConfig
import ru.altavan.core_flagr.api.entity.UpdateType
import ru.altavan.core_logger.api.LoggerFlagsManager
import ru.altavan.data_gatewayclient.api.entity.PushWooshDataRequest
import ru.altavan.feature_splash.domain.entity.SavedSoftUpdateAction
import ru.altavan.feature_splash.domain.entity.SplashStatus
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * State starts as a default SplashState; startTime from it is the reference point for the minimum
 * splash duration in navigateNext.
 */
class SplashViewModel(
    private val dataStoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val versionCode: Int,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val featureTogglerInteractor: ConfigsUpdater,
    private val splashMessagesInteractor: SplashMessageProvider,
    private val appLaunchRepository: IntentLauncher,
    private val splashInteractor: SplashController,
    private val updateTypeResolver: UpdateTypeResolver,
    private val analyticsLogger: AnalyticsLogger,
    private val logger: SplashAuthLogger,
    private val configurationRepository: FlagrSettings,
    private val loggerFlagsManager: LoggerFlagsManager,
    private val dispatcher: CoroutineDispatcher,
    private val application: Application,
    private val gatewayclientRepository: AcquiringApi,
    private val pushWooshRepository: UserSessionStore
): BaseViewModel<SplashState, ScreenEffect, ScreenEvent>(
    initialState = SplashState()
) {
    /**
     * OnRefreshClicked resets the status and reruns the whole resume sequence, OnHelpClicked emits
     * ShowHelp, and OnOfflineModeClicked emits ShowOfflineMode.
     */
    override fun onEvent(event: ScreenEvent) {
        when (event) {
            ScreenEvent.OnCreate -> onStart()
            ScreenEvent.OnResume -> onResume()
            ScreenEvent.OnRefreshClicked -> showEmptyState()
            ScreenEvent.OnUpdateResultHandled -> onSoftUpdateAction()
            ScreenEvent.OnHelpClicked -> showHardUpdate()
            ScreenEvent.OnOfflineModeClicked -> showUnsupportedScreen()
        }
    }

    private fun onStart() {
        sendPushWooshData()
    }

    private fun sendPushWooshData() {
        // Fire-and-forget: the result of sendPushWooshData is not read, so a failed send does not
        // affect the splash flow.
        viewModelScope.launch(dispatcher) {
            val deviceId = DeviceIdProvider.getDeviceId(application)
            val data = PushWooshDataRequest(deviceId, pushWooshRepository.getToken())
            gatewayclientRepository.sendPushWooshData(data)
        }
    }

    private fun onResume() {
        logAppStart()

        // Main launch path; it runs alongside the message-loading coroutine below with no ordering
        // between them.
        viewModelScope.launch(dispatcher) {
            val launchState = getLaunchState()
            // Only an Error result stops the flow here; handleError decides the status, and
            // nothing after this line runs.
            if (launchState is Result2.Error) {
                handleError(launchState)
                return@launch
            }
            featureTogglerInteractor.updateConfigs()
            val maintenanceModeConfig = flagrConfigRepository.getFlagrConfig(MaintenanceModeConfig::class.java)

            // Maintenance mode only sets the status and emits no navigation, so the screen stays
            // on the maintenance view.
            if (maintenanceModeConfig.isEnabled) {
                updateState { it.copy(status = SplashStatus.MaintenanceMode) }
            } else {
                emitSideEffect(ScreenEffect.StartPerformanceMonitoring)

                appLaunchRepository.launch()

                checkAppVersion(versionCode)
            }
        }

        viewModelScope.launch(dispatcher) {

            // Messages and applyTelvoFen run concurrently, and awaitAll suspends until both
            // finish; if either throws, the exception propagates to this coroutine.
            awaitAll(
                async { loadSplashMessages() },

                async { splashInteractor.applyTelvoFen() },
            )

        }
    }

    private fun showEmptyState() {
        // The Empty status is set in its own coroutine, then onResume repeats logAppStart, the
        // launch gate and message loading.
        viewModelScope.launch(dispatcher) {
            updateState { it.copy(status = SplashStatus.Empty) }
        }
        onResume()
    }

    private fun showUnsupportedScreen() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(ScreenEffect.ShowOfflineMode)
        }
    }

    private fun onSoftUpdateAction() {
        viewModelScope.launch(dispatcher) {
            // SHOW_MAP opens the map at once, while SHOW_WELCOME and a missing action both go
            // through navigateNext and its minimum delay.
            when (state.value.savedSoftUpdateAction) {
                SavedSoftUpdateAction.SHOW_MAP -> emitSideEffect(ScreenEffect.ShowMapScreen)
                SavedSoftUpdateAction.SHOW_WELCOME -> navigateNext()
                null -> navigateNext()
            }
        }
    }

    private fun showSplashStatus(status: SplashStatus, errorMsg: String? = null) {
        // Order matters for observers: the error report and the app-open-fail event with errorMsg
        // (null by default) are sent before the screen status changes.
        viewModelScope.launch(dispatcher) {
            logger.reportErrorShown()
            splashInteractor.sendAppOpenFailEvent(errorMsg, status)
            updateState { it.copy(status = status) }
        }
    }

    /**
     * error may be null, for example when handed over by a checkAuth callback. If the offline-mode
     * flag is on and configurationRepository.isActive is false, status and serverStatus both
     * become OfflineMode. With the flag off, timeouts and 500/502 give ServerError, and the other
     * failure branches give NetworkError.
     */
    private fun handleError(error: Result2.Error?) {
        viewModelScope.launch(dispatcher) {
            val flagrConfig = flagrConfigRepository.getFlagrConfig(OfflineModeConfig::class.java)
            val isOfflineMode = flagrConfig.isEnabled && !configurationRepository.isActive
            val status = if (isOfflineMode) SplashStatus.OfflineMode else SplashStatus.NetworkError
            val serverStatus = if (isOfflineMode) SplashStatus.OfflineMode else SplashStatus.ServerError
            val throwable = error?.throwable

            // Branches are checked in order, so a timeout throwable wins over any status code.
            // Example: 404 with no throwable continues the launch, 503 falls to the generic HTTP
            // branch, and a null error reaches else.
            when {
                throwable is TimeoutException || throwable is SocketTimeoutException -> {
                    logger.reportTimeoutTokenError(error?.throwable as Throwable)
                    showSplashStatus(status = serverStatus, errorMsg = error.toString())
                }
                throwable is UnknownHostException -> {
                    showSplashStatus(status = status, errorMsg = error.toString())
                }
                // When statusCode is null, the in check is false, so null codes fall through to
                // the later branches.
                error?.statusCode in serverErrorCodes -> {
                    val message = error?.message ?: error?.throwable?.message ?: "null"
                    logger.reportServerTokenError(message, error?.statusCode.toString())
                    showSplashStatus(status = serverStatus, errorMsg = error?.statusCode.toString())
                }
                // 401, 403 and 429 also land here, so auth failures from this call still proceed
                // to checkFirstLaunch.
                error?.statusCode in clientErrorCodes -> {
                    val message = error?.message ?: error?.throwable?.message ?: "null"
                    logger.reportServerTokenError(message, error?.statusCode.toString())
                    // Client errors do not block the launch, the regular flow continues
                    checkFirstLaunch()
                }
                // Smart cast: error is non-null here because error?.statusCode was non-null.
                error?.statusCode != null -> {
                    val message = error.message ?: error.throwable?.message ?: "null"
                    logger.reportHttpTokenError(statusCode = error.statusCode.toString(), message = message)
                    showSplashStatus(status = status)
                }
                else -> {
                    // Reached for a null error or one with neither a matching throwable nor a
                    // status code; error.toString() yields "null" for a null error.
                    val message = error?.message ?: error?.throwable?.message ?: "null"
                    logger.reportNetworkTokenError(message)
                    showSplashStatus(status = status, errorMsg = error.toString())
                }
            }

            // Runs after the branch above has launched its own coroutine, so the trace may print
            // before the status is shown.
            if (configurationRepository.isEnabled) {
                error?.throwable?.printStackTrace()
            }
        }
    }

    // Keeps the splash screen visible for at least MINIMUM_SPLASH_SHOW_TIME_MILLIS
    private fun navigateNext() {
        viewModelScope.launch(dispatcher) {
            // Example: 400 ms since startTime leaves 700 ms of delay; after 1500 ms the value is
            // -400, and delay returns immediately.
            val timePassed = System.currentTimeMillis() - state.value.startTime
            val remainingTime = MINIMUM_SPLASH_SHOW_TIME_MILLIS - timePassed
            delay(remainingTime)
            emitSideEffect(ScreenEffect.ShowWelcomeScreen)
        }
    }

    /**
     * The stored version code is only raised, never lowered: stored 10 with current 12 becomes 12,
     * while stored 12 with current 10 stays 12.
     */
    private suspend fun checkAppVersion(appVersionCode: Int) {
        val previousAppVersionCode = dataStoreRepository.getVersionCode()

        if (previousAppVersionCode < appVersionCode) {
            dataStoreRepository.setVersionCode(appVersionCode)
        }
        val updateType = updateTypeResolver.resolveUpdateType()
        // A hard update ends the flow at the update screen; the token check and auth run only for
        // other update types.
        if (updateType == UpdateType.HARD) {
            // Two UpdateType types are involved: the resolver's value is compared, and the update
            // feature's type is what the effect carries.
            emitSideEffect(ScreenEffect.ShowUpdateScreen(ru.altavan.feature_update.api.entity.UpdateType.HARD))
        } else {
            checkTokenExpiry()
        }
    }

    /**
     * Reached from checkAuth's first callback and from client HTTP errors; it refreshes configs
     * before resolving the update type.
     */
    private fun checkFirstLaunch() {
        viewModelScope.launch(dispatcher) {
            logger.reportSplashOpened()
            featureTogglerInteractor.updateConfigs()
            val updateType = updateTypeResolver.resolveUpdateType()
            when {
                // A soft update not yet shown clears user data, marks it shown and saves
                // SHOW_WELCOME, so the later OnUpdateResultHandled leads to the welcome screen. If
                // it was already shown, neither branch runs and nothing is emitted.
                updateType == UpdateType.SOFT && !state.value.isUpdateScreenShowed -> {
                    dataStoreRepository.clearUserData()
                    updateState { it.copy(isUpdateScreenShowed = true) }
                    updateState { it.copy(savedSoftUpdateAction = SavedSoftUpdateAction.SHOW_WELCOME) }
                    emitSideEffect(ScreenEffect.ShowUpdateScreen(ru.altavan.feature_update.api.entity.UpdateType.SOFT))
                }
                !state.value.isUpdateScreenShowed -> navigateNext()
            }
        }
    }

    /**
     * Same guard as checkFirstLaunch, but it saves SHOW_MAP, skips the config refresh and, with no
     * soft update, opens the map without the minimum splash delay.
     */
    private fun checkSoftUpdate() {
        viewModelScope.launch(dispatcher) {
            logger.reportSoftUpdateCheck()
            val updateType = updateTypeResolver.resolveUpdateType()
            when {
                updateType == UpdateType.SOFT && !state.value.isUpdateScreenShowed -> {
                    dataStoreRepository.clearUserData()
                    updateState { it.copy(isUpdateScreenShowed = true) }
                    updateState { it.copy(savedSoftUpdateAction = SavedSoftUpdateAction.SHOW_MAP) }
                    emitSideEffect(ScreenEffect.ShowUpdateScreen(ru.altavan.feature_update.api.entity.UpdateType.SOFT))
                }
                !state.value.isUpdateScreenShowed -> {
                   emitSideEffect(ScreenEffect.ShowMapScreen)
                }
            }
        }
    }

    private fun showHardUpdate() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(ScreenEffect.ShowHelp)
        }
    }

    /**
     * The launch gate is the result of the gateway cache clear; the Unit value is never used.
     */
    private suspend fun getLaunchState(): Result2<Unit> {
        return gatewayclientRepository.clearCache()
    }

    private suspend fun checkTokenExpiry() {
        val token = encryptedSettingsRepository.getToken()
        val hasToken = !token.isNullOrEmpty()
        val expire = encryptedSettingsRepository.getTokenExpiration()
        // A null expiry gives "null" as the date string and a delta of minus the current time.
        // Example: an expiry 90,000 ms ahead reports "90" seconds, and a past expiry reports a
        // negative count.
        val exp = expire?.let { DateFormatter.format(Date(it)) }
        val delta = (expire ?: 0L) - System.currentTimeMillis()
        val secs = TimeUnit.MILLISECONDS.toSeconds(delta)

        logger.reportTokenCheckOnLaunch(
            isRefreshTokenExist = hasToken,
            tokenExpirationDateString = exp.toString(),
            secondsBeforeExpire = secs.toString()
        )

        // Pending links and old files are handled before checkAuth, since these suspend calls run
        // in sequence.
        splashInteractor.processPendingLink()
        splashInteractor.clearOldFiles()

        // Which callback runs depends on the controller; the third may pass a null error, which
        // handleError accepts.
        splashInteractor.checkAuth(
            hasToken,
            { checkFirstLaunch() },
            { checkSoftUpdate() },
            { handleError(it) }
        )
    }

    private fun logAppStart() {
        viewModelScope.launch(dispatcher) {
            logger.reportUserInitSuccess()
            // start_app is logged only until the persisted flag is set, while
            // reportUserInitSuccess and trackAppLaunch repeat on every resume or refresh.
            if (!loggerFlagsManager.getIsAppStartLogged()) {
                analyticsLogger.log(START_APP)
                loggerFlagsManager.setIsAppStartLogged(true)
            }

            val token = encryptedSettingsRepository.getToken()
            // Authentication is judged only by a non-empty stored token, the same test
            // checkTokenExpiry uses.
            val isAuthed = !token.isNullOrEmpty()
            splashInteractor.trackAppLaunch(isAuthed)
        }
    }

    private suspend fun loadSplashMessages() {
        val messages = splashMessagesInteractor.getMessages()
        updateState { it.copy(messages = messages) }
    }

    /**
     * Codes in neither list, such as 503, take the generic HTTP branch of handleError, which shows
     * a status with no error message.
     */
    private companion object {
        const val START_APP = "start_app"
        const val MINIMUM_SPLASH_SHOW_TIME_MILLIS = 1100L
        val clientErrorCodes = listOf(400, 404, 429, 401, 403)
        val serverErrorCodes = listOf(500, 502)
    }
}
