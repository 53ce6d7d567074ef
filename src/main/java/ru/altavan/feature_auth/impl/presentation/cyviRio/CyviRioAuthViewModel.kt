/*
 * Runs a web-view authorization screen. On OnFetchData it reads a flag config, chooses a start URL
 * from the verification stage and puts it into the state. It then follows the page loads, load
 * errors and redirects that the view reports. When the web view goes to a URL whose part before
 * '?' equals redirectUrl in state, the "code" query parameter is sent to the verifier and the
 * answer becomes a connection state. Screen exits, error messages and the help sheet go out as
 * side effects, while URLs and loading flags live in the state, changed through copy. The handlers
 * launch coroutines on viewModelScope that share the load-time map and the generation counter.
 */
package ru.altavan.feature_auth.impl.presentation.cyviRio

import analytics.AnalyticsLogger
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import androidx.lifecycle.viewModelScope
import app.phone2.DeeplinkRedirectResolver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PridaViaConfig
import ru.altavan.core_flagr.api.entity.MelsaLioConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_mos_id_verification.api.entity.PridaViaResponse
import ru.altavan.feature_auth.api.PridaViaStageArgument
import auth.verification.CyviRioVerifier

/**
 * verificationStage and isFromLeading stay the same for the life of the view model: the stage
 * picks the start URL in loadCyviRioPage, and isFromLeading is passed to every verifyCyviRio call.
 */
class CyviRioAuthViewModel(
    verificationStage: PridaViaStageArgument,
    isFromLeading: Boolean,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val logger: Logger,
    private val pridaViaRepository: CyviRioVerifier,
    private val cyviRioUrlInteractor: DeeplinkRedirectResolver
) : BaseViewModel<CyviRioState2, CyviRioEffect, CyviRioViewEvent>(CyviRioState2()) {

    private companion object

    /**
     * Kept as a private val, so the is-checks in loadCyviRioPage smart-cast it to Verify and give
     * access to isFromProfile.
     */
    private val verificationStage = verificationStage

    /**
     * Maps a URL to the millisecond time its latest load started. A second start for the same URL
     * overwrites the time, and the entry is removed only when a finish event for that exact URL is
     * handled.
     */
    private val urlLoadTimes = HashMap<String, Long>()
    /**
     * onUrlLoaded reads this counter before its delay and clears pageIsLoading only if it has not
     * changed. Example: page A finishes at generation 1, page B starts 0.5 s later and makes it 2,
     * so A's delayed update is skipped.
     */
    private var pageLoadGeneration = 0
    private val fromLeading = isFromLeading

    /**
     * Обработка событий, приходящих из интерфейса
     */
    override fun handleEvent(event: CyviRioViewEvent) {
        when (event) {
            is CyviRioViewEvent.OnPageLoadingStarted -> onUrlLoadStarted(event.url)
            is CyviRioViewEvent.OnReceivedRequest -> onRedirect(event.url)
            is CyviRioViewEvent.OnPageLoadingFinished -> onUrlLoaded(event.url)
            is CyviRioViewEvent.OnReceivedWebViewError -> onLoadError(event.request, event.errorResponse)
            CyviRioViewEvent.OnRetriesLimit -> onRetryLimitReached()
            // setLoading only emits Finish with the given flag and changes no loading field. Back
            // and close finish with false, the verify click with true.
            CyviRioViewEvent.OnBackPressed,
            CyviRioViewEvent.OnCloseClick,
                -> setLoading(false)
            CyviRioViewEvent.OnVerifyClick -> setLoading(true)
            // Ends the screen with Finish(false) and does not retry the connection.
            CyviRioViewEvent.OnErrorCyviRioConnectionClicked -> requestLoadingState()
            // Shows the help sheet; it does not touch the page loading state.
            CyviRioViewEvent.OnWriteToSupportClicked -> onPageLoadFinished()
            CyviRioViewEvent.OnAlreadyVerifiedClick -> startVerificationFlow()
            CyviRioViewEvent.OnFetchData -> initWebView()
        }
    }

    /**
     * Верифицировать код МОС ID в бэке
     */
    private suspend fun verifyCyviRioCode(cyviRioCode: String) {
        // The Loading state covers the time of the backend call; every branch below replaces it
        // with a final connection state.
        updateState { resetToLoading(it) }

        // The redirect URI sent to the backend comes from cyviRioUrlInteractor, not from redirectUrl
        // in state.
        val redirectUri: String = cyviRioUrlInteractor.resolveScheme()
        val request = pridaViaRepository.verifyCyviRio(
            authorizationCode = cyviRioCode,
            schema = redirectUri,
            isFromLeading = fromLeading,
        )

        // A success with a null status is handled the same way as OK.
        when (request) {
            is Result2.Success -> when (request.data.status) {
                null,
                PridaViaResponse.Status.OK,
                    -> updateState { setSuccessState(it) }
                PridaViaResponse.Status.VerificationRequired -> updateState { setVerificationRequiredState(it) }
                PridaViaResponse.Status.AgeRestricted -> updateState { setAgeRestrictedState(it) }
                PridaViaResponse.Status.Syncing -> updateState { setSyncingState(it) }
            }

            is Result2.Error -> {
                // The status code goes into the log as text, or as an empty string when the error
                // has none.
                logger.createWarnLog(
                    "An error received while trying to load an url during MOS ID auth",
                    request.statusCode?.toString() ?: ""
                )
                    .withAction("mos_id_verification_error")
                    .withType("auth")
                    .send()

                // After a failed verification all cookies and web storage are removed, so a later
                // load starts without the session data of this attempt; removeAllCookies gets no
                // callback and flush writes the change out.
                with(CookieManager.getInstance()) {
                    removeAllCookies(null)
                    flush()
                }

                WebStorage.getInstance().deleteAllData();

                updateState { setFailedState(request, it) }
            }

        }
    }

    private fun resetToLoading(state: CyviRioState2) = state.copy(
        cyviRioConnectionState = CyviRioState2.CyviRioConnectionState.Loading
    )

    /**
     * The error state holds the status code as text, or an empty string when it is null.
     */
    private fun setFailedState(request: Result2.Error, state: CyviRioState2) = state.copy(
        cyviRioConnectionState = CyviRioState2.CyviRioConnectionState.Error(request.statusCode?.toString().orEmpty()),
    )

    private fun setSuccessState(state: CyviRioState2) = state.copy(
        cyviRioConnectionState = CyviRioState2.CyviRioConnectionState.Success,
        isCyviRioSyncing = false,
    )

    private fun setVerificationRequiredState(state: CyviRioState2) = state.copy(
        cyviRioConnectionState = CyviRioState2.CyviRioConnectionState.Verification,
        isCyviRioSyncing = false,
    )

    private fun setAgeRestrictedState(state: CyviRioState2) = state.copy(
        cyviRioConnectionState = CyviRioState2.CyviRioConnectionState.AgeRestricted,
        isCyviRioSyncing = false,
    )

    /**
     * Syncing reuses the Verification connection state. Only isCyviRioSyncing = true tells it apart
     * from VerificationRequired.
     */
    private fun setSyncingState(state: CyviRioState2) = state.copy(
        cyviRioConnectionState = CyviRioState2.CyviRioConnectionState.Verification,
        isCyviRioSyncing = true,
    )

    /**
     * A fixed provider value used in both analytics events.
     */
    private fun getProviderName(): String {
        return "MOS ID"
    }

    /**
     * Three paths: Verify not from profile loads the approve URL; Verify from profile loads the
     * profile URL, or, when that is missing, clears storage, sets redirectUrl and builds an
     * authorization URL; any other stage sets redirectUrl and builds an authorization URL. The two
     * profile-URL paths do not set redirectUrl.
     */
    private suspend fun loadCyviRioPage(cyviRioConfig: PridaViaConfig) {
        if (verificationStage is PridaViaStageArgument.Verify
            && !verificationStage.isFromProfile
        ) {
            // A missing approve URL ends the screen through reportError(null), which emits
            // Finish(false) with no ShowError.
            if (cyviRioConfig.mosProfileApproveUrl.isNullOrEmpty()) {
                reportError(null)
                return
            }
            // orEmpty only turns the value, already checked above, into a non-null String.
            val profileApprove = cyviRioConfig.mosProfileApproveUrl.orEmpty()
            updateState { withApproveUrl(profileApprove, it) }
            logger.createInfoLog("MOS ID auth initialization")
                .withAction("mos_id_web_view_init_url")
                .withField("request_url", profileApprove)
                .send()
            return
        }

        if (verificationStage is PridaViaStageArgument.Verify) {
            if (!cyviRioConfig.mosProfileUrl.isNullOrEmpty()) {
                val profile = cyviRioConfig.mosProfileUrl.orEmpty()
                updateState { withMosProfileUrl(profile, it) }
                logger.createInfoLog("MOS ID auth initialization")
                    .withType("auth")
                    .withAction("mos_id_web_view_init_url")
                    .withField("request_url", profile)
                    .send()
                return
            } else {
                // Cookies and web storage are cleared before the authorization URL is built,
                // unlike the path for other stages.
                with(CookieManager.getInstance()) {
                    removeAllCookies(null)
                    flush()
                }

                WebStorage.getInstance().deleteAllData()
                updateState { withRedirectUriFromConfig(cyviRioConfig, it) }
            }

            // buildAuthorizationUrl takes no arguments, so the URL comes from the resolver and not
            // from the config values read here.
            val initUrl = cyviRioUrlInteractor.buildAuthorizationUrl()
            logger.createInfoLog("MOS ID auth initialization")
                .withType("auth")
                .withAction("mos_id_web_view_init_url")
                .withField("request_url", initUrl)
                .send()
            updateState { withRequestUrl(initUrl, it) }
        } else {
            // This path keeps existing cookies and web storage and only stores the redirect URI
            // from the config.
            updateState { withRedirectUriOnly(cyviRioConfig, it) }

            val initUrl = cyviRioUrlInteractor.buildAuthorizationUrl()
            logger.createInfoLog("MOS ID auth initialization")
                .withType("auth")
                .withAction("mos_id_web_view_init_url")
                .withField("request_url", initUrl)
                .send()
            updateState { withInitUrl(initUrl, it) }
        }
    }

    private fun withApproveUrl(profileApprove: String, state: CyviRioState2): CyviRioState2 {
        return state.copy(url = profileApprove)
    }

    private fun withRedirectUriFromConfig(cyviRioConfig: PridaViaConfig, state: CyviRioState2): CyviRioState2 {
        return state.copy(redirectUrl = cyviRioConfig.mosRedirectUri.orEmpty())
    }

    private fun withRequestUrl(initUrl: String, state: CyviRioState2): CyviRioState2 {
        return state.copy(url = initUrl)
    }

    private fun withMosProfileUrl(profile: String, state: CyviRioState2): CyviRioState2 {
        return state.copy(url = profile)
    }

    private fun withRedirectUriOnly(cyviRioConfig: PridaViaConfig, state: CyviRioState2): CyviRioState2 {
        return state.copy(redirectUrl = cyviRioConfig.mosRedirectUri.orEmpty())
    }

    private fun withInitUrl(initUrl: String, state: CyviRioState2): CyviRioState2 {
        return state.copy(url = initUrl)
    }

    /**
     * Перевести экран в состояние проверки МОС ID
     */
    private fun startVerificationFlow() {
        viewModelScope.launch {
            updateState { it.copy(cyviRioConnectionState = CyviRioState2.CyviRioConnectionState.VerificationInProgress) }
        }
    }

    /**
     * Завершить экран без верификации
     */
    private fun requestLoadingState() {
        // Finish(false) ends the screen without the verification flag.
        viewModelScope.launch {
            emitSideEffect(CyviRioEffect.Finish(false))
        }

    }

    /**
     * Инициализация вебвью: загрузка конфига, построение и установка URL
     */
    private fun initWebView() {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                event = "login_enter_code_view",
                parameters = mapOf("provider" to getProviderName())
            )

            logger
                .createInfoLog("MOS ID shown to user")
                .withAction("enter_code_view")
                .withType("auth")
                .send()

            // All three values must be present. If any is null or empty, the screen finishes
            // silently through reportError(null). mosBaseUrlAuth and mosScope are only checked
            // here and not read elsewhere in this class.
            val cyviRioConfig = flagrConfigRepository.getFlagrConfig(PridaViaConfig::class.java)
            if (cyviRioConfig.mosRedirectUri.isNullOrEmpty()
                || cyviRioConfig.mosBaseUrlAuth.isNullOrEmpty()
                || cyviRioConfig.mosScope.isNullOrEmpty()
            ) {
                reportError(null)
            } else {
                loadCyviRioPage(cyviRioConfig)
            }
        }
    }

    /**
     * Завершить экран с указанным признаком необходимости верификации
     */
    private fun setLoading(needVerification: Boolean) {
        viewModelScope.launch {
            emitSideEffect(CyviRioEffect.Finish(needVerification))
        }
    }

    /**
     * Вебвью закончило загрузку страницы
     */
    private fun onUrlLoaded(url: String?) {
        // The generation is captured before the coroutine starts, so a start event that arrives
        // during the delay below can cancel the pageIsLoading reset.
        val generation = pageLoadGeneration
        viewModelScope.launch {
            // Cookies are switched on and flushed after every finished page.
            with(CookieManager.getInstance()) {
                setAcceptCookie(true)
                acceptCookie()
                flush()
            }

            // A null URL or one whose start was not recorded skips the timing log; the ?: 0 below
            // covers a missing value.
            if (urlLoadTimes.containsKey(url)) {
                val loadingStart = urlLoadTimes[url] ?: 0
                logger.createInfoLog("Url loaded in some time during MOS ID auth")
                    .withAction("mos_id_web_view_url_loading")
                    .withType("auth")
                    .withField("request_url", url.orEmpty())
                    .withField("time_millis", (System.currentTimeMillis() - loadingStart).toString())
                    .send()
                urlLoadTimes.remove(url)
            }
            // pageIsLoading drops to false 1.5 s after the finish event. The update is skipped
            // if a newer OnPageLoadingStarted has arrived in the meantime.
            delay(1500)
            if (generation == pageLoadGeneration) updateState { state -> state.copy(pageIsLoading = false) }
        }
    }

    /**
     * Вебвью начало загрузку страницы
     */
    private fun onUrlLoadStarted(url: String?) {
        // Incremented synchronously, before the launch, so a pending onUrlLoaded sees the new
        // generation even if this coroutine has not run yet.
        pageLoadGeneration++
        viewModelScope.launch {
            if (url != null) {
                urlLoadTimes[url] = System.currentTimeMillis()
            }
            updateState { state -> state.copy(pageIsLoading = true) }
        }
    }

    /**
     * Вебвью вернул ошибку после загрузки
     */
    private fun onLoadError(request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        viewModelScope.launch {
            // Responses with 401 or 403 are ignored completely: no log, no analytics, no exit. A
            // null errorResponse has a null statusCode, which is neither code, so it is handled as
            // an error.
            if (errorResponse?.statusCode != 401
                && errorResponse?.statusCode != 403
            ) {
                logger.createErrorLog(
                    message = "An error received while trying to load an url during MOS ID auth",
                    throwable = Throwable(listOfNotNull(errorResponse?.statusCode, errorResponse?.reasonPhrase).joinToString(" ")),
                )
                    .withAction("mos_id_web_view_error")
                    .withType("auth")
                    .withField("request_url", request?.url.toString())
                    .withField("response_code", errorResponse?.statusCode.toString())
                    .send()

                analyticsLogger.logEvent(
                    event = "login_authentication_error",
                    parameters = mapOf(
                        "provider" to getProviderName(),
                        "error_code" to errorResponse?.statusCode.toString()
                    )
                )

                // ошибки сервисов из белого списка не показываются пользователю
                val mtsErrorWhiteList = flagrConfigRepository.getFlagrConfig(MelsaLioConfig::class.java).mtsErrorWhiteListServices
                    ?: emptyList()


                // Each list entry is matched as a substring of the full request URL. A match
                // leaves the screen open; otherwise reportError("") emits ShowError with an empty
                // message and then Finish(false).
                if (mtsErrorWhiteList.any { request?.url.toString().contains(it) }) return@launch
                reportError("")
            }
        }
    }

    /**
     * Вебвью превысило кол-во попыток загрузить страницу
     */
    private fun onRetryLimitReached() {
        // Handles every retry-limit event the same way: an error log, then ShowError with an empty
        // message and Finish(false).
        viewModelScope.launch {
            logger.createErrorLog(
                message = "The number of MOS ID auth page load retries has reached the limit",
                throwable = Throwable("The number of MOS ID auth page load retries has reached the limit"),
            )
                .withAction("mos_id_web_view_error")
                .withType("auth")
                .send()
            reportError("")
        }
    }

    /**
     * Показать окно помощи
     */
    private fun onPageLoadFinished() {
        viewModelScope.launch {
            emitSideEffect(CyviRioEffect.ShowHelpSheet)
        }
    }

    /**
     * Вебвью переходит на другую страницу; при переходе на redirectUrl проверяется код МОС ID
     *
     * @param uri ссылка, на которую желает перейти вебвью
     */
    private fun onRedirect(uri: Uri) {
        viewModelScope.launch {
            // requestLoading stays true for the whole verification call, because verifyCyviRioCode
            // suspends until the backend answers and the state is updated.
            updateState { it.copy(requestLoading = true) }

            val urlWithoutParams = uri.toString().substringBefore('?')

            logger.createInfoLog("A redirect url received during MOS ID auth")
                .withAction("mos_id_web_view_redirect")
                .withType("auth")
                .withField("request_url", urlWithoutParams)
                .send()
            // This needs exact string equality with redirectUrl in state. Other URLs are only
            // logged, and requestLoading goes on and then off again.
            if (currentState.redirectUrl == urlWithoutParams) {
                val cyviRioCode = uri.getQueryParameter("code")
                // If the link has no "code" parameter, the screen finishes without verification.
                if (cyviRioCode != null) verifyCyviRioCode(cyviRioCode) else reportError(null)
            }

            // Runs after verifyCyviRioCode or reportError has returned, and also for URLs that do
            // not match.
            updateState { it.copy(requestLoading = false) }
        }
    }

    /**
     * A null message emits only Finish(false). Any non-null message, including an empty one, first
     * emits ShowError and then Finish(false), in that order.
     */
    private suspend fun reportError(errorMessage: String?) {
        if (errorMessage != null) {
            emitSideEffect(CyviRioEffect.ShowError(errorMessage))
        }

        emitSideEffect(CyviRioEffect.Finish(false))
    }

}
