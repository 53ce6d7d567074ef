/*
 * Runs the splash screen's startup flow and picks the screen that follows it. init stores the
 * launch parameters, sets the server endpoints, renews the session id, reads a vehicle number from
 * a scanned link and starts a promotion, so it has to run before onStartLoading. onStartLoading
 * then does one of three things: it offers an update once, reports a missing connection, or starts
 * the rotating splash messages together with the auth check. A usable token leads through the
 * socket and data setup to the next screen; otherwise feature config is fetched and the welcome
 * screen opens. Failures pass through handleError into a SplashErrorState that is logged and
 * shown.
 */
package ru.altavan.app.ui.splash

import android.net.Uri
import android.net.UrlQuerySanitizer
import android.util.Log

import androidx.lifecycle.LifecycleCoroutineScope

import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

import ru.pelraro.libverify.api.VerificationFactory
import ru.altavan.app.App
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.interactor.PromotionsInteractor
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.domain.MainDataInitializerInteractor
import ru.altavan.app.domain.SplashInteractor
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.main.connection.ConnectionStatusController
import ru.altavan.app.utils.FlavorUtil
import ru.altavan.app.utils.JwtUtils
import ru.altavan.app.utils.UniqueIdUtil

/**
 * Scope is delegated to the lifecycle scope, so every bare launch here belongs to the lifecycle
 * owner.
 */
class SplashPresenter(
    private val view: SplashContract.View,
    private val router: SplashContract.Router,
    private val promotionsInteractor: PromotionsInteractor,
    private val mainDataInitializerInteractor: MainDataInitializerInteractor,
    private val tokenManager: TokenManager,
    private val configInteractor: ConfigInteractor,
    private val configRepository: ConfigRepository,
    private val splashInteractor: SplashInteractor,
    private val socketRepository: SocketRepository,
    lifecycleScope: LifecycleCoroutineScope
) : SplashContract.Presenter, CoroutineScope by lifecycleScope {


    /**
     * Starts true when a refresh token is stored. It becomes false when the token scope is not
     * relevant, in the auth launch's error handler, or on HTTP 401/403; its value goes to
     * fetchFeaturesConfig and the session-start log.
     */
    private var isAuth = !StorageRepositoryProvider.getInstance().refreshToken.isNullOrEmpty()

    private var scannedVehicleNumber: String? = null
    /**
     * Limits the update dialog to one showing. A second onStartLoading call passes on to the
     * connection check even if the version is still too low.
     */
    private var updateSuggested = false
    private var fromPushOpen = false
    private var appHost1 = ""
    private var appHost2 = ""
    private var scanResult: Uri? = null
    private var timerJob: Job? = null


    override fun init(
        fromPushOpen: Boolean,
        appHost1: String,
        appHost2: String,
        scanResult: Uri?
    ) {
        // These must be stored before checkDeepLinkParams below, which reads the hosts and
        // scanResult.
        this.fromPushOpen = fromPushOpen
        this.appHost1 = appHost1
        this.appHost2 = appHost2
        this.scanResult = scanResult
        view.init(this)
        // Endpoints are set before any network call the presenter starts later.
        setBaseAppUrls()

        // пересоздаём uniqueId сессии пользователя
        SessionInfoRepository.uniqueSessionId = UniqueIdUtil.UUID.toString()

        checkDeepLinkParams()
        initSolteTiaPromotion()
    }

    private fun initSolteTiaPromotion() {
        promotionsInteractor.initSolteTiaPromoting()
    }

    override fun onStartLoading(appVersionCode: Int, isForceUpdate: Boolean) {
        // Example: with a minimum of 120 and a code of 118, the first call shows the dialog and
        // the next call continues loading.
        if (!updateSuggested && appVersionCode < configRepository.getMinAppVersion()) {
            updateSuggested = true
            view.showAppUpdateSuggestionDialog()
        } else {
            // Without a connection, neither the splash messages nor the auth check start.
            if (!ConnectionStatusController.isConnected()) {
                onAppOpenError(
                    error = SplashErrorState.NO_CONNECTION
                )
                return
            }
            onSplashLoading()
            checkAuth(isForceUpdate)
        }
    }

    override fun showNextScreen(scannedVehicleNumber: String?) {
        router.openNextScreen(scannedVehicleNumber)
    }

    // устанавливаем baseUrl для сервера
    private fun setBaseAppUrls() {
        if (FlavorUtil.isJetApp()) {
            VerificationFactory.get(App.context).setApiEndpoint(null)
            EndpointResolver.setProxy(true)
        }
        EndpointResolver.updateUrlEndpoints()
    }

    private fun checkAuth(forceUpdate: Boolean) {
        if (!isAuth) {
            onUserLoggedOut()
            return
        }
        // The lambda passed to MainWithErrorHandling clears isAuth and takes the logged-out path
        // instead of the next screen.
        launch(Dispatchers.MainWithErrorHandling {
            isAuth = false
            onUserLoggedOut()
        }) {
            // A null token becomes an empty string before the scope check.
            val token = tokenManager.getUserToken(forceUpdate) ?: ""
            if (JwtUtils.isScopeRelevant(token)) {
                // A socket start failure is caught so that fetching the profile still goes ahead.
                try {
                    socketRepository.startSocket()
                } catch (ex: Exception) {
                    ex.stackTrace
                }
                fetchProfile()
            } else {
                isAuth = false
                onUserLoggedOut()
            }
        }
        // This runs right after the launch, before the token coroutine finishes.
        Log.d("PROXY", "Auth checked")
    }

    private fun onSplashLoading() {
        // Cancelling the previous job keeps repeated onStartLoading calls from running two
        // rotations at once.
        timerJob?.cancel()
        // делаем список приветственных фраз доступным
        val splashMessages = splashInteractor.splashMessages
        timerJob = launch {
            try {
                // The list read above is what gets shown: each message appears after a further
                // 3000 ms, so three messages appear at 3, 6 and 9 seconds. fetchSplashMessages
                // runs only after the last one.
                for (splashMessage in splashMessages) {
                    withContext(Dispatchers.IO) {
                        delay(3000)
                        withContext(Dispatchers.Main) {
                            view.showSplashMessage(splashMessage)
                        }
                    }
                }
                // извлекаем приветственные фразы
                splashInteractor.fetchSplashMessages()
            } catch (e: CancellationException) {
                // Rethrown so that the cancel from onDestroy or a restart is not shown as an
                // error.
                throw e
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    private fun fetchProfile() {
        launch(Dispatchers.MainWithErrorHandling {
            handleError(it)
        }) {
            // The next screen opens only after initializeData returns; a failure goes to
            // handleError instead.
            mainDataInitializerInteractor.initializeData()
            goNext()
        }
    }

    private fun goNext() {
        router.openNextScreen(scannedVehicleNumber)
    }

    override fun logLaunchApp() {
        val source = if (!fromPushOpen) "direct" else "push notification"
        // The first start logs an install and clears the flag; every later launch logs a session
        // start with the current isAuth.
        if (StorageRepositoryImpl.isFirstStart) {
            AmplitudeLogger.appInstallLog(source)
            StorageRepositoryImpl.isFirstStart = false
        } else {
            AmplitudeLogger.appSessionStartLog(source, isAuth)
        }
    }

    private fun onVehicleScanned(vehicleNumber: String) {
        scannedVehicleNumber = vehicleNumber
    }



    override fun openPlusContainerScreen() {
        router.openPlusContainerScreen()
    }

    private fun onAppOpenError(error: SplashErrorState, errorCode: String? = "") {
        // NO_CONNECTION maps to "network_error". SERVER_NOT_AVAILABLE uses the caller's code, or
        // "0" when that code is null.
        val code = when (error) {
            SplashErrorState.NO_CONNECTION -> "network_error"
            SplashErrorState.SERVER_NOT_AVAILABLE -> errorCode ?: "0"
        }

        // если ошибка связана с отсутствием/нестабильностью интернет соединения или недоступностью сервера
        // - отправляем событие "app_open_fail", которое регистрирует возникновение указанной проблемы
        AmplitudeLogger.appOpenFailLog(code)

        view.showError(error)
    }

    private fun onUserLoggedOut() {
        // A failure here shows SERVER_NOT_AVAILABLE with the exception text and returns before the
        // welcome screen.
        launch {
            try {
                // загружаем конфигурацию фич с учётом флага авторизации
                configInteractor.fetchFeaturesConfig(isAuth)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                onAppOpenError(SplashErrorState.SERVER_NOT_AVAILABLE, ex.toString())
                return@launch
            }
            try {
                // переходим на приветственный экран
                router.openWelcomeScreen()
            } catch (exception: Exception) {
            }
        }
    }

    override fun openWebScreen(url: String) {
        router.openWebScreen(url)
    }

    private fun handleError(rootError: Throwable) {
        rootError.printStackTrace()
        // Examples: an HttpException with 404 gives SERVER_NOT_AVAILABLE with "404", 403 switches
        // to the logged-out flow, and 503 falls to NO_CONNECTION. A ServerException with a null
        // message produces no error screen.
        when (rootError) {
            is ServerException -> {
                rootError.message?.let { error ->
                    onAppOpenError(SplashErrorState.SERVER_NOT_AVAILABLE, rootError.toString())
                }
            }
            is HttpException -> {
                when (rootError.code()) {
                    400, 404, 429, 500, 502 ->
                        onAppOpenError(SplashErrorState.SERVER_NOT_AVAILABLE, rootError.code().toString())
                    401, 403 -> {
                        isAuth = false
                        onUserLoggedOut()
                    }
                    else -> {
                        onAppOpenError(SplashErrorState.NO_CONNECTION)
                    }
                }
            }
            is TimeoutException -> onAppOpenError(SplashErrorState.SERVER_NOT_AVAILABLE, "0")
            else -> onAppOpenError(SplashErrorState.SERVER_NOT_AVAILABLE, rootError.toString())
        }
    }

    private fun checkDeepLinkParams() {
        try {
            val vehicleName: String?
            if (scanResult?.host == appHost1) {
                val sanitizer = UrlQuerySanitizer()
                sanitizer.allowUnregisteredParamaters = true
                sanitizer.parseUrl(scanResult.toString())
                vehicleName = sanitizer.getValue("id")
            } else if (appHost2 == scanResult?.host) {
                // For the second host the name is the text after the last "/", e.g. ".../v/A123"
                // gives "A123".
                val path = scanResult.toString()
                vehicleName = path.substring(path.lastIndexOf("/") + 1, path.length)
            } else {
                vehicleName = null
            }
            // Only a non-null name is stored; goNext later passes it to the router.
            vehicleName?.let {
                onVehicleScanned(it)
            }
        } catch (ex: Exception) {
        }
    }

    override fun onDestroy() {
        // Only the timer is cancelled here; the other launches end with the lifecycle scope.
        timerJob?.cancel()
    }
}
