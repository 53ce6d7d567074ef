/*
 * Connects a phone-verification controller to the app's token sign-in.
 * `listenLibverifyVerification` starts the controller and suspends until a session is saved. The
 * controller then calls `onCompleted`, which sends the session id and token to the gateway. It
 * uses the returned phone and auto code for a password grant, stores the tokens and initializes
 * app data. Progress, errors, call-UI state and completion go out through shared flows with no
 * replay, so only collectors already subscribed when a value is emitted receive it.
 */
package ru.altavan.app.domain.libverify

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.libverify.api.VerificationApi
import ru.pelraro.libverify.api.VerificationFactory
import ru.pelraro.libverify.api.VerificationParameters
import ru.pelraro.libverify.controls.VerificationController
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.GrantType
import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.data.api.model.SocialRequestBody
import ru.altavan.app.data.api.service.AuthService
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.repository.auth.AuthRepository
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.domain.MainDataInitializerInteractor
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.utils.UniqueIdUtil

class LibverifyRepositoryImpl(
        val bikeSharingAuthService: GatewayService,
        private val authService: AuthService,
        private val configInteractor: ConfigInteractor,
        private val mainDataInitializerInteractor: MainDataInitializerInteractor,
        private val tokenManager: TokenManager,
        private var libverifyController: VerificationController,
        private val coroutineScope: CoroutineScope
) : CoroutineScope by coroutineScope,
        AuthRepository,
        LibverifyListener {

    /**
     * Together with `sessionId`, this marks a completed verification; `hasSession` needs both, and
     * `cancelVerification` and `clearVerification` reset both.
     */
    private var libverifyToken: String? = null
    private var sessionId: String? = null

    /**
     * Emits true only at the end of `auth`, after the tokens are stored and main data is
     * initialized.
     */
    override val completeFlow = MutableSharedFlow<Boolean>()
    private var authFlow = MutableSharedFlow<AuthState>()
    private var _errorFlow = MutableSharedFlow<Pair<String, String>>()
    private val sessionFlow = MutableSharedFlow<AuthState>()
    internal val callUiInfoFlow = MutableSharedFlow<Boolean>()
    private val _progressFlow = MutableSharedFlow<Boolean>()

    init {
        // Routes controller callbacks to `onCompleted`, `onError` and `OnCallUIDescriptorChanged`
        // on this instance.
        libverifyController.setListener(this)
    }

    /**
     * Sends no request. It returns fixed defaults: 6-digit code, timer 60. It also returns the
     * "callUi" attachment of the "libverify" flag, and null for the remaining fields.
     */
    override suspend fun requestCode(phone: String): SmsResponse {
        val smsTime = LIBVERIFY_DEFAULT_SMS_TIME
        val smsCodeSize = LIBVERIFY_DEFAULT_SMS_CODE_SIZE
        val callUiEnabled = configInteractor.getFeatureFlag("libverify").attachment?.get("callUi")
        
        return SmsResponse(smsCodeSize, null, null, smsTime, null, callUiEnabled)
    }

    override suspend fun proceedAuth(
            phone: String,
            smsCode: String
    ) {
        with(libverifyController) {
            // A code that fails the controller's check is dropped with no error emitted.
            if (isValidSmsCode(smsCode)) {
                onEnterSmsCode(smsCode)
            }
        }
    }

    override fun onCompleted(
            phone: String,
            sessionId: String,
            token: String
    ) {
        // A repeated completion is ignored while both values are set, so the gateway is not called
        // twice for one session.
        if (hasSession()) return
        libverifyToken = token
        this.sessionId = sessionId

        launch {
            try {
                _progressFlow.emit(true)
                libverifyComplete(phone = phone, sessionId = sessionId, accessToken = token)
                _progressFlow.emit(false)
                authFlow.emit(AuthState.ON_SUCCESS)
                // This emission is what releases `listenLibverifyVerification`, which waits on
                // `sessionFlow`.
                sessionFlow.emit(AuthState.ON_SAVED_SESSION)
            } catch (t: Throwable) {
                clearVerification()
                _progressFlow.emit(false)
                authFlow = MutableSharedFlow()
                // Every failure in the chain is reported as the RATELIMIT name with the
                // network-error text, whatever its real cause.
                _errorFlow.emit(VerificationApi.FailReason.RATELIMIT.name to App.context.getString(R.string.network_error))
            }
        }
    }

    /**
     * Emits the failure reason's name and description, falling back to the network-error text.
     */
    override fun onError(error: VerificationApi.FailReason) {
        launch {
            val errorCode = error?.name ?: "unknown"
            val message = error?.description ?: App.context.getString(R.string.network_error)
            _errorFlow.emit(errorCode to message)
        }
    }

    /**
     * Only forgets the local session. `clearVerification` additionally signs out through
     * `VerificationFactory`.
     */
    override fun cancelVerification() {
        libverifyToken = null
        sessionId = null
    }

    override fun clearVerification() {
        libverifyToken = null
        sessionId = null
        VerificationFactory.signOut(App.context, true)
    }

    /**
     * A shared flow never completes, so `firstOrNull` suspends until `onCompleted` succeeds or the
     * caller is cancelled. A failed completion emits nothing here.
     */
    override suspend fun listenLibverifyVerification(phone: String): AuthState? {
        return withContext(Dispatchers.IO) {
            libverifyController.onStart(phone, VerificationParameters()
                .setCallUIEnabled(
                    configInteractor.getFeatureFlag("libverify").attachment?.get("callUi")
                )
            )

            sessionFlow.firstOrNull()
        }
    }

    override suspend fun auth(phone: String, smsCode: String) {
        withContext(Dispatchers.IO) {
            // Password grant, with the phone as username and the code as password, layered over
            // the id map.
            val authUrlParams = createMapWithIds().apply {
                this["username"] = phone
                this["password"] = smsCode
                this["scope"] = "bike.api ordering.api location.api customers.api payment.api maintenance.api notification.api log.api ordering.scooter.api driver.bike.lock.offo.api driver.scooter.ninebot.api offline_access"
                this["grant_type"] = GrantType.PASSWORD.encodedValue
            }

            val auth = authService.auth(authUrlParams)
            // When no refresh token comes back, the previously stored one is kept.
            if (auth.refreshToken != null)
                tokenManager.setUserRefreshToken(auth.refreshToken)
            tokenManager.setUserToken(auth.token)
            tokenManager.setTokenExpired(auth.expiresIn)

            // Runs before `completeFlow` emits, so completion listeners see initialized data.
            mainDataInitializerInteractor.initializeData()

            completeFlow.emit(true)
        }
    }

    override val progressFlow: Flow<Boolean> get() = _progressFlow

    override fun OnCallUIDescriptorChanged(descriptor: VerificationApi.CallUIDescriptor?) {
        launch {
            // True while the controller provides a call-UI descriptor, false when it is cleared.
            if (descriptor != null) callUiInfoFlow.emit(true)
            else callUiInfoFlow.emit(false)
        }
    }

    override val callUiStateFlow: Flow<Boolean> get() = callUiInfoFlow

    override val errorFlow: Flow<Pair<String, String>> get() = _errorFlow

    private fun hasSession(): Boolean {
        // Both values must be non-null and non-empty.
        return sessionId.isNullOrEmpty().not() && libverifyToken.isNullOrEmpty().not()
    }

    private suspend fun proceedLibverifyAuth(
            phone: String,
            sessionId: String,
            accessToken: String
    ): SmsResponse {
        return withContext(Dispatchers.IO) {
            // Sends the session id and token along with a unique id, a manufacturer/brand/device
            // string, the SDK level and the platform. The response supplies the phone and auto
            // code used for `auth`.
            bikeSharingAuthService.socialAuth(
                SocialRequestBody(
                    sessionId,
                    accessToken,
                    "NotifyMailRu",
                    phone,
                    UniqueIdUtil.getUniqueId(),
                    "${Build.MANUFACTURER} ${Build.BRAND} ${Build.DEVICE}",
                    "${Build.VERSION.SDK_INT}",
                    "Android"
                )
            )
        }
    }

    private suspend fun libverifyComplete(phone: String, sessionId: String, accessToken: String) {
        withContext(Dispatchers.IO) {
            proceedLibverifyAuth(phone, sessionId, accessToken)
                .run {
                    // A missing phone or code becomes an empty string and is still passed to
                    // `auth`.
                    auth(phoneNumber ?: "", autoCode ?: "")
                }
        }
    }

    companion object {

        private const val LIBVERIFY_DEFAULT_SMS_CODE_SIZE = 6
        private const val LIBVERIFY_DEFAULT_SMS_TIME = 60L
    }
}
