/*
 * Runs a web-page authorization screen and reacts to what the page does. On OnFetchData it reads
 * MelsaLioConfig, builds an authorization-code request URL and puts it into state for the page to
 * load. Redirects reported through OnReceivedRequest are matched against the configured redirect
 * URL and this instance's state value. The returned code is then either exchanged for a login
 * (MTS_AUTH) or sent as a connection code (MTS_ID_CONNECTION); a successful login continues to a
 * payment-method screen or the map. Failures go through handleError, which either shows an error
 * and returns to native phone entry or offers a reserve dialog whose approval switches to SMS code
 * sending.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.phone2.MelsaLioInteractor
import app.phone2.SessionManager
import app.phone2.SmsAuthFlow
import app.common.UserSessionStore
import app.result2.Result2
import app.result2.getOrNull
import auth.navigation.AuthChannel
import auth.navigation.AuthFlowType
import auth2.MelsaLioAnalytics
import config.ConfigsUpdater
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import payment.selection2.buildPaymentMethodItems
import payment.selection2.PaymentMethodSelector
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.core_flagr.api.entity.CyviRioPromotionAvailableFlagConfig
import ru.altavan.core_flagr.api.entity.MelsaLioConfig
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_auth.api.EnterPhoneArgument
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.impl.domain.entity.AuthAction
import ru.altavan.feature_auth.impl.domain.entity.MelsaLioResult
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID

/**
 * Initial state takes phone, hheHint and flow from the argument; the other state fields
 * (redirectUrl, url, loading flags, dialog and connection state) are filled in later by the event
 * handlers.
 */
internal class MelsaLioViewModel(
    argument: MelsaLioArgument,
    private val userDataInteractor: SessionManager,
    private val melsaLioInteractor: MelsaLioInteractor,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val featureTogglerInteractor: ConfigsUpdater,
    private val melvoTorInteractor: PaymentMethodSelector,
    internal val logger: MelsaLioAnalytics,
    private val authManager: SmsAuthFlow,
    private val profileRepository: ProfileRepository,
    private val pushWooshRepository: UserSessionStore,
    ) : BaseViewModel<MelsaLioState, MelsaLioAction, MelsaLioEvent>(
    initialState = MelsaLioState(
        phone = argument.phoneNumber,
        hheHint = argument.hheHint,
        flow = argument.flow,
    )
) {

    /**
     * localState and nonce are fixed for the ViewModel's lifetime, so every retry of startMelsaLio
     * sends the same state and nonce values.
     */
    private val localState: UUID = UUID.randomUUID()
    /**
     * The nonce is only written into the authorization URL; no code in this class compares it
     * against anything returned.
     */
    private val nonce: UUID = UUID.randomUUID()
    /**
     * Holds the page-start time in milliseconds, keyed by URL. A reload of the same URL overwrites
     * its entry, and an entry is removed only when that exact URL reports loading finished.
     */
    internal val requestTimes: MutableMap<String, Long> = HashMap()

    /**
     * take(1) makes the collection end after the first action, so each call reacts to exactly one
     * outcome of the SMS flow.
     */
    private suspend fun collectAuthActions(
        authFlow: app.phone2.SmsAuthFlow,
        sessionManager: SessionManager,
        phone: String
    ) {
        authFlow.Actions
            .take(1)
            .collect { action ->
                when (action) {
                    is AuthAction.ShowCodeScreen -> {
                        // The code screen is opened with pageIsLoading left true, so the loader
                        // stays visible while navigation happens.
                        logger.logAuthStart(
                            authProvider = action.authProvider,
                            phone = phone,
                        )
                        updateState { copy(pageIsLoading = true) }
                        emitSideEffect(
                            MelsaLioAction.ShowEnterCode(
                                authProvider = action.authProvider,
                                smsCodeArgument = action.smsCodeArgument
                            )
                        )
                    }
                    is AuthAction.ShowMap -> {
                        // The flow skipped code entry, so the session is logged in here with the
                        // phone passed in, before the map is opened.
                        sessionManager.login(phone)
                        updateState { copy(pageIsLoading = true) }
                        emitSideEffect(MelsaLioAction.ShowMap)
                    }

                    is AuthAction.ShowError -> {
                        logger.logLoginFailed(
                            message = action.message,
                            statusCode = action.statusCode,
                            throwable = action.throwable,
                            customServerExceptionCode = action.customServerExceptionCode,
                        )
                        // A null message becomes an empty string, so an error side effect is
                        // emitted even when no text is available.
                        updateState { copy(pageIsLoading = false) }
                        emitSideEffect(
                            MelsaLioAction.ShowError(
                                msg = action.message.orEmpty()
                            )
                        )
                    }

                    // This action is ignored, but it still uses up the single take(1) slot, so no
                    // later action from the flow is seen by this call.
                    AuthAction.RequestHCaptcha -> Unit
                }
            }
    }

    /**
     * Most branches launch their own coroutine and return at once, so handlers for events that
     * arrive close together can run interleaved, each reading currentState when it reaches that
     * read.
     */
    override fun handleEvent(event: MelsaLioEvent) {
        when (event) {
            is MelsaLioEvent.OnReceivedWebViewError -> handleWebError(event.request, event.errorResponse)

            is MelsaLioEvent.OnReceivedRequest -> handleAuthRedirect(event.url)

            is MelsaLioEvent.OnBackPressed ->
                viewModelScope.launch {
                    // Back leads to a different place per flow: MTS_AUTH goes to native phone
                    // entry and then clears web data, MTS_ID_CONNECTION just exits.
                    when (currentState.flow) {
                        AuthFlowType.MTS_AUTH -> {
                            emitSideEffect(MelsaLioAction.NavigateToNativeAuth(EnterPhoneArgument()))
                            userDataInteractor.clearWebData()
                        }
                        AuthFlowType.MTS_ID_CONNECTION -> emitSideEffect(MelsaLioAction.Exit)
                    }
                }

            is MelsaLioEvent.OnPageLoadingStarted -> handlePageLoad(event.url)

            is MelsaLioEvent.OnPageLoadingFinished -> clearRequestTime(event.url)

            is MelsaLioEvent.OnOtpCodeProcessedFromSystem -> setPhoneNumber(code = event.code)

            is MelsaLioEvent.OnFetchData -> prepareMelsaLio()

            // Reaching the retry limit is handled as a failure with an empty message, through
            // handleError.
            MelsaLioEvent.OnRetriesLimit -> retryAuth()

            // Approving the reserve dialog starts SMS code sending for the phone in state.
            MelsaLioEvent.OnTryReserveDialogApprove -> sendSmsCode()

            MelsaLioEvent.OnErrorMtsIdConnectionClicked -> openMtsIdScreen()

            MelsaLioEvent.OnSuccessMtsIdConnectionClicked -> closeScreen()
        }
    }

    private fun closeScreen() {
        viewModelScope.launch {
            emitSideEffect(MelsaLioAction.Exit)
        }
    }

    /**
     * Logs the stored start time for the finished URL and drops its entry. The loader is hidden
     * 1.5 s later whether or not the URL was tracked, so two pages finishing 200 ms apart each
     * schedule their own reset.
     */
    private fun clearRequestTime(url: String?) = viewModelScope.launch {
        if (url != null && requestTimes.containsKey(url)) {
            logger.trackUrlLoading(requestTimes[url] ?: 0, url)
            requestTimes.remove(url)
        }

        delay(1500)
        updateState { copy(pageIsLoading = false) }
    }

    /**
     * A null URL is ignored, so no timing is tracked for that load.
     */
    private fun handlePageLoad(url: String?) = viewModelScope.launch {
        if (url != null) requestTimes[url] = System.currentTimeMillis()
    }

    private fun handleWebError(request: WebResourceRequest?, errorResponse: WebResourceResponse?) =
        viewModelScope.launch {
            // Only main-frame failures count; errors for images, scripts and other sub-resources
            // are ignored. A null reasonPhrase still reaches handleError and can navigate away
            // without showing any message.
            if (request?.isForMainFrame == true) {
                handleError(error = errorResponse?.reasonPhrase)
            }
        }

    private fun setPhoneNumber(code: String) = viewModelScope.launch {
        updateState { copy(otpCodeFromSystem = code) }
    }

    /**
     * requestLoading is raised for the whole check and reset at the end. The verification calls
     * suspend, so the reset only happens after they have finished.
     */
    private fun handleAuthRedirect(redirectUri: Uri) = viewModelScope.launch {
        updateState { copy(requestLoading = true) }

        val hashState = redirectUri.getQueryParameter("state")

        // Everything from the first '?' on is dropped, so the query carrying code and state is
        // left out of the URL comparison. A URL without '?' is compared whole.
        val redirectUrlWithoutParams = redirectUri.toString().substringBefore('?')

        logger.trackRedirect(redirectUrlWithoutParams)
        // Only redirects to the expected URL carrying this request's state are processed
        if (currentState.redirectUrl == redirectUrlWithoutParams && localState.toString() == hashState) {
            // A redirect that fails the URL or state check changes nothing beyond toggling
            // requestLoading.
            when (currentState.flow) {
                AuthFlowType.MTS_AUTH -> {
                    val loginHint = redirectUri.getQueryParameter("login_hint")
                    val code = redirectUri.getQueryParameter("code")
                    // Both values may be null when the parameters are missing; they are passed on
                    // unchanged to the interactor.
                    verifyMtsCode(mtsCode = code, phoneNumber = loginHint)
                }

                AuthFlowType.MTS_ID_CONNECTION -> {
                    // A missing code becomes an empty string before it is sent for the connection.
                    val code = redirectUri.getQueryParameter("code").orEmpty()
                    processMtsIdCode(mtsCode = code)
                }
            }
        }

        updateState { copy(requestLoading = false) }
    }


    private suspend fun verifyMtsCode(mtsCode: String?, phoneNumber: String?) {
        // OTP entry is logged only for the SMS path (no hhe hint) and only when a code actually
        // arrived.
        if (!mtsCode.isNullOrEmpty() && currentState.hheHint.isEmpty()) {
            logger.logOtpEntered(getAuthMethodName(), phoneNumber.orEmpty())
        }

        when (val melsaLioResult = melsaLioInteractor.authenticate(mtsCode, phoneNumber)) {
            is MelsaLioResult.Error -> {
                logger.trackAuthCodeError(
                    analyticsProvider = getAuthMethodName(),
                    statusCode = "${melsaLioResult.statusCode}",
                    errorMessage = melsaLioResult.message,
                )
                handleError(
                    error = melsaLioResult.message.orEmpty(),
                    customServerExceptionCode = melsaLioResult.customServerExceptionCode
                )
            }
            is MelsaLioResult.Success -> {
                logger.trackAuthCodeSuccess(
                    analyticsProvider = getAuthMethodName(),
                    phoneNumber = melsaLioResult.phoneNumber,
                )
                // Falls back to the redirect's login_hint when the server result carries a blank
                // phone.
                val phone = melsaLioResult.phoneNumber.ifBlank {
                    phoneNumber.orEmpty()
                }
                userDataInteractor.login(phone)
                // A failed forced refresh yields a null profile. The name save is then skipped and
                // the trip count counts as 0.
                val profile = profileRepository.getProfile(forceUpdate = true).getOrNull()
                profile?.let {
                    try {
                        // A failure while saving the user name is only logged, so it never stops
                        // the login from continuing.
                        pushWooshRepository.saveUserName(profile.name.orEmpty())
                    } catch (e: Throwable) {
                        logger.trackPushwooshTagsError(e)
                    }
                }
                // For example, tripCount 3 gives true, while 0 or a missing statistics block gives
                // false.
                val isTripsExist = (profile?.statisticsResponse?.tripCount ?: 0) > 0

                checkPaymentMethods(isTripsExist)

                // Web data is cleared only after routing has been emitted, on the success path.
                userDataInteractor.clearWebData()
            }
        }
    }

    /**
     * The label depends only on whether an hhe hint is present. It is used both for analytics and
     * to tell the seamless path from the SMS OTP path.
     */
    internal fun getAuthMethodName(): String = if (currentState.hheHint.isNotEmpty()) {
        "MTS ID Seamless"
    } else {
        "MTS ID SMS OTP"
    }

    /**
     * The promo needs both the flag and a user with no trips. The payment screen is shown only for
     * RECURRING_WITH_HOLDS with at least one item; otherwise the map is shown, followed by
     * ShowVelviTix when the promo applies. When the payment screen is shown, neither the map nor
     * ShowVelviTix is emitted here.
     */
    private suspend fun checkPaymentMethods(isTripsExist: Boolean) {
        var isShowMelvoTorScreen = false
        val promoEnabled = flagrConfigRepository
            .getFlagrConfig(CyviRioPromotionAvailableFlagConfig::class.java)
            .isEnabled && !isTripsExist

        if (melvoTorInteractor.selectPaymentMethodCase(
                    isFirstShown = true,
                ) == MelvoTorCase.RECURRING_WITH_HOLDS
        ) {
            val paymentOptions = melvoTorInteractor.getPaymentOptions()
            val items = buildPaymentMethodItems(
                paymentMethods = melvoTorInteractor.getRecurringAps(),
                isSberInstalled = melvoTorInteractor.isSberAppInstalled(),
                isTinkoffInstalled = melvoTorInteractor.isTinkoffAppInstalled(),
            )

            if (items.isNotEmpty()) {
                isShowMelvoTorScreen = true
                emitSideEffect(
                    MelsaLioAction.ShowMelvoTorScreen(
                        PaymentMethodsArgument(
                            methods = items,
                            availableLinkCard = paymentOptions?.availableLinkCard,
                            disableHold = paymentOptions?.disableHold,
                            enableBankCardVerification = paymentOptions?.enableBankCardVerification,
                            enableExpiredCard = paymentOptions?.enableExpiredCard,
                            paymentCase = MelvoTorCase.RECURRING_WITH_HOLDS,
                            isFirstShown = true,
                        )
                    )
                )
            }
        }

        if (!isShowMelvoTorScreen) {
            emitSideEffect(MelsaLioAction.ShowMap)
            if (promoEnabled) {
                emitSideEffect(MelsaLioAction.ShowVelviTix)
            }
        }
    }

    /**
     * A null isReserveEnabled counts as false. With the flag set and any code other than
     * "AccountBlocked", only the reserve dialog is shown and the method returns without navigating
     * or clearing. Otherwise a non-null error is shown, the user is sent to native phone entry and
     * web data is cleared unless clearCookies is false.
     */
    internal suspend fun handleError(
        error: String?,
        customServerExceptionCode: String? = null,
        clearCookies: Boolean = true,
    ) {
        val promoEnabled = flagrConfigRepository
            .getFlagrConfig(AuthMethodConfig::class.java)
            .isReserveEnabled ?: false

        if (!promoEnabled || customServerExceptionCode == "AccountBlocked") {
            error?.let { emitSideEffect(MelsaLioAction.ShowError(it)) }
        } else {
            updateState { copy(showTryReserveAuthDialog = true) }
            logger.trackReserveAuthDialogShown()
            return
        }

        // Reached for a disabled flag or a blocked account; an empty string still produces a
        // ShowError before this navigation.
        emitSideEffect(MelsaLioAction.NavigateToNativeAuth(EnterPhoneArgument()))
        if (clearCookies) {
            userDataInteractor.clearWebData()
        }
    }

    private fun openMtsIdScreen() = viewModelScope.launch {
        emitSideEffect(MelsaLioAction.Exit)
    }

    /**
     * redirectUrl is stored before the URL is exposed, so handleAuthRedirect has something to
     * compare against once the page starts redirecting. Web data is cleared before the page loads.
     * Null config fields become empty strings.
     */
    private suspend fun startMelsaLio(config: MelsaLioConfig) {
        updateState { copy(redirectUrl = config.mtsRedirectUri ?: "") }
        userDataInteractor.clearWebData()

        // prepareMelsaLio has already checked that mtsScopes is non-empty, so first() has an
        // element; only that first scope is sent.
        val url = buildAuthUrl(
            authBaseUrl = config.mtsBaseUrlAuth ?: "",
            hheHint = currentState.hheHint,
            phoneNumber = currentState.phone,
            state = localState,
            redirectUri = config.mtsRedirectUri ?: "",
            clientId = config.mtsClientId ?: "",
            scopes = config.mtsScopes?.first() ?: "",
            nonce = nonce,
        )

        logger.trackInit(currentState.hheHint.isNotEmpty(), url)
        // Setting url is what hands the page its address; a null retriesCount becomes 0.
        updateState {
            copy(
                url = url,
                retriesCount = config.retriesCount ?: 0,
            )
        }
    }

    /**
     * Results are reported only through mtsIdConnectionState (Loading, then Error or Success), and
     * no side effect is emitted. The screen's later click events decide what happens next.
     */
    private suspend fun processMtsIdCode(mtsCode: String) {
        updateState {
            copy(mtsIdConnectionState = MelsaLioState.MtsIdConnectionState.Loading)
        }

        when (val authorizationResult = melsaLioInteractor.sendAuthorizationCode(authorizationCode = mtsCode)) {

            is Result2.Error -> {
                logger.trackConnectionError(errMsg = authorizationResult.message)
                updateState {
                    copy(
                        mtsIdConnectionState = MelsaLioState.MtsIdConnectionState.Error(authorizationResult.message.orEmpty()),
                    )
                }
            }

            is Result2.Success -> {
                logger.trackConnectionSuccess()
                updateState {
                    copy(
                        mtsIdConnectionState = MelsaLioState.MtsIdConnectionState.Success,
                    )
                }
            }
        }
    }

    /**
     * Logs which view was shown, then starts the page only if the redirect URL, both base URLs and
     * the scopes are all present and non-empty.
     */
    private fun prepareMelsaLio() = viewModelScope.launch {
        if (currentState.flow == AuthFlowType.MTS_ID_CONNECTION) {
            logger.trackConnectionShown()
        }

        if (currentState.hheHint.isNotEmpty()) {
            logger.trackSeamlessViewShown()
        } else {
            logger.logEnterCodeView(
                phone = currentState.phone,
                provider = AuthMethodConfig.AuthProvider.MTS_ID,
                analyticsProvider = getAuthMethodName(),
            )
        }

        val config = flagrConfigRepository.getFlagrConfig(MelsaLioConfig::class.java)

        val isMelsaLioAvailable =
            listOf(config.mtsRedirectUri, config.mtsBaseUrlHhe, config.mtsBaseUrlAuth).all { !it.isNullOrEmpty() }
                    && !config.mtsScopes.isNullOrEmpty()
        if (!isMelsaLioAvailable) {
            // With no message and clearCookies false, a missing config either shows the reserve
            // dialog or goes silently to native phone entry, leaving web data as it is.
            handleError(null, clearCookies = false)
            return@launch
        }

        startMelsaLio(config)
    }


    private fun retryAuth() = viewModelScope.launch {
        logger.trackRetryLimitReached()
        handleError("")
    }

    /**
     * Each value is URL-encoded as UTF-8, while authBaseUrl is appended as given followed by '?'.
     * Parameters follow a fixed order, and exactly one of hhe_hint or login_hint is sent, chosen
     * by whether hheHint is empty.
     */
    private fun buildAuthUrl(
        authBaseUrl: String,
        hheHint: String,
        phoneNumber: String,
        state: UUID,
        redirectUri: String,
        clientId: String,
        scopes: String,
        nonce: UUID,
    ): String {
        val encodedClientId = URLEncoder.encode(clientId, "UTF-8")
        val encodedScopes = URLEncoder.encode(scopes, "UTF-8")
        val encodedState = URLEncoder.encode(state.toString(), "UTF-8")
        val encodedNonce = URLEncoder.encode(nonce.toString(), "UTF-8")
        val encodedRedirectUri = URLEncoder.encode(redirectUri, "UTF-8")
        val encodedHheHint = URLEncoder.encode(hheHint, "UTF-8")
        // The '+' is stripped before encoding, so "+12345" is sent as login_hint=12345.
        val encodedPhoneNumber = URLEncoder.encode(phoneNumber.replace("+", ""), "UTF-8")
        val typeCode = URLEncoder.encode("code", "UTF-8")

        return buildString {
            append("$authBaseUrl?")
            append("client_id=$encodedClientId")
            append("&")
            append("scope=$encodedScopes")
            append("&")
            append("state=$encodedState")
            append("&")
            append("nonce=$encodedNonce")
            append("&")
            append("redirect_uri=$encodedRedirectUri")
            append("&")
            if (hheHint.isNotEmpty()) {
                append("hhe_hint=$encodedHheHint")
            } else {
                append("login_hint=$encodedPhoneNumber")
            }
            append("&")
            append("response_type=$typeCode")
        }
    }

    /**
     * Two independent coroutines run here. The first waits for one action from the SMS flow and
     * routes on it. The second hides the dialog and requests the code, or goes to native SMS phone
     * entry when no phone is known.
     */
    private fun sendSmsCode() {
        viewModelScope.launch {
            collectAuthActions(authManager, userDataInteractor, currentState.phone)
        }
        viewModelScope.launch {
            logger.trackApproveChangeClicked()
            updateState { copy(showTryReserveAuthDialog = false) }

            if (currentState.phone.isEmpty()) {
                emitSideEffect(MelsaLioAction.NavigateToNativeAuth(EnterPhoneArgument(AuthChannel.SMS)))
                return@launch
            }
            updateState { copy(pageIsLoading = true) }
            // Configs are refreshed for this phone before the code is requested.
            featureTogglerInteractor.updateConfigs(currentState.phone)
            authManager.sendCode(AuthMethodConfig.AuthProvider.SMS, currentState.phone, null)
        }
    }

    private companion object
}
