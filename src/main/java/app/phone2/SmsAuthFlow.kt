/*
 * Starts a phone login by choosing the auth provider, either the one passed in or the one read
 * from remote config, then requests an SMS code or goes straight to the code screen. Results come
 * back only as AuthAction events on Actions, emitted from a coroutine on the IO dispatcher, so
 * sendCode returns at once. Callers must collect Actions before calling sendCode, because emitted
 * actions are not replayed.
 */
package app.phone2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import app.result2.Result2
import auth2.AuthAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.feature_auth.api.SmsCodeArgument
import ru.altavan.feature_auth.impl.domain.entity.AuthAction

class SmsAuthFlow(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val smsInteractor: SmsAuthFlow2,
    private val logger: AuthAnalytics
) {

    /**
     * Has no replay or buffer, so an emit waits for active collectors and is dropped if nobody is
     * collecting.
     */
    private val actions = MutableSharedFlow<AuthAction>()
    internal val Actions: Flow<AuthAction> = actions
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    fun sendCode(provider: AuthMethodConfig.AuthProvider?, phone: String, hCaptchaToken: String?) {
        scope.launch {
            // A null argument falls back to the provider type stored in the remote
            // AuthMethodConfig.
            val provider = provider ?: flagrConfigRepository.getFlagrConfig(AuthMethodConfig::class.java).type

            // This is logged before branching, so it also fires when the provider is not one of
            // the two handled cases.
            logger.logAuthStart(provider, phone)
            when (provider) {
                AuthMethodConfig.AuthProvider.SMS -> requestSmsCode(phone, hCaptchaToken)
                AuthMethodConfig.AuthProvider.MTS_ID -> showCodeScreen(phone)
                else -> actions.emit(AuthAction.ShowError("AuthProvider is null"))
            }
        }
    }

    // MTS ID goes straight to the code screen with fixed defaults
    private suspend fun showCodeScreen(phone: String) {
        actions.emit(
            AuthAction.ShowCodeScreen(
                authProvider = AuthMethodConfig.AuthProvider.MTS_ID,
                smsCodeArgument = SmsCodeArgument(
                    phone = phone,
                    extraCodeTime = 60,
                    codeLength = 4,
                    isSupportMessagingFallback = false,
                    fallbackSequence = listOf()
                )
            )
        )
    }

    private suspend fun requestSmsCode(phone: String, hCaptchaToken: String?) {

        // This is logged before the request is made, so it fires even if sending the code fails.
        logger.logOtpSent()
        when (val result = smsInteractor.sendSmsCode(phone, hCaptchaToken)) {
            is Result2.Error -> {
                // This exact message makes the UI ask for an hCaptcha instead of showing an error,
                // while any other error is passed on with all its details.
                if (result.message == "CaptchaRequired") {
                    actions.emit(AuthAction.RequestHCaptcha)
                } else {
                    actions.emit(
                        AuthAction.ShowError(
                            statusCode = result.statusCode,
                            throwable = result.throwable,
                            customServerExceptionCode = result.customServerExceptionCode,
                            message = result.message
                        )
                    )
                }
            }

            is Result2.Success -> {
                // Missing server fields get defaults. For example, a null codeLength and a
                // signInSmsLifeTimeSec of 120 give a 4-digit code and 120 seconds.
                val codeLength = result.data.codeLength ?: DEFAULT_CODE_LENGTH
                val extraCodeTime = result.data.signInSmsLifeTimeSec ?: 60L
                val isFallbackSupported = result.data.isSupportMessagingFallback ?: false
                // An absent sequence becomes an empty list rather than null.
                val fallbackSequence = result.data.fallbackSequence ?: listOf()

                actions.emit(
                    AuthAction.ShowCodeScreen(
                        authProvider = AuthMethodConfig.AuthProvider.SMS,
                        SmsCodeArgument(
                            phone = phone,
                            codeLength = codeLength,
                            extraCodeTime = extraCodeTime,
                            isSupportMessagingFallback = isFallbackSupported,
                            fallbackSequence = fallbackSequence
                        )
                    )
                )
            }
        }
    }

    companion object {
        /**
         * This matches the code length that the MTS ID path hardcodes.
         */
        private const val DEFAULT_CODE_LENGTH = 4
    }
}
