/*
 * Drives the SMS code entry screen. It keeps the code field, the resend countdown and the subtitle
 * in SmsCodeState, and reacts to screen events passed to handleEvent. Once the typed code reaches
 * maxLength, checkCode verifies it and logs the session in. It then loads the profile, and
 * handleProfile and loadPaymentMethods emit effects that lead to the tax ID form, the payment
 * method choice or the map. Resend requests pass through a captcha flag check and sendSmsCode,
 * which restarts the countdown on success and hands certain error texts over to the SmsAuthFlow
 * action stream.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import androidx.compose.ui.text.input.TextFieldValue
import theme.components.StatusKind
import app.common.UserSessionStore
import app.mvi.BaseViewModel
import app.phone2.PhoneNumberManager
import app.phone2.SessionManager
import app.phone2.SmsAuthFlow
import app.phone2.SmsAuthFlow2
import app.resources2.ResourceIds
import app.result2.Result2
import auth2.AuthAnalytics
import auth2.SmsAuthLogger
import app.store.DefaultStore
import config.ConfigsUpdater
import analytics.AnalyticsLogger
import payment.selection2.buildPaymentMethodItems
import app.result2.getOrNull
import payment.selection2.PaymentMethodSelector
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.core_flagr.api.entity.HCaptchaConfig
import ru.altavan.core_flagr.api.entity.CyviRioPromotionAvailableFlagConfig
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.feature_auth.api.SmsCodeArgument
import ru.altavan.feature_auth.impl.domain.entity.AuthAction
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument

/**
 * The initial state takes the code length, phone and fallback flag from the argument, and shows
 * the full extraCodeTime, formatted, as the resend time before the timer emits anything.
 */
class SmsCodeViewModel(
    internal val smsCodeArgument: SmsCodeArgument,
    private val smsInteractor: SmsAuthFlow2,
    private val authInteractor: PhoneNumberManager,
    internal val userDataInteractor: SessionManager,
    internal val timerManager: DefaultStore,
    private val melvoTorInteractor: PaymentMethodSelector,
    private val analyticsLogger: AnalyticsLogger,
    private val logger: AuthAnalytics,
    internal val smsLogger: SmsAuthLogger,
    internal val authManager: SmsAuthFlow,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val featureTogglerInteractor: ConfigsUpdater,
    internal val profileRepository: ProfileRepository,
    internal val pushWooshRepository: UserSessionStore,
) : BaseViewModel<SmsCodeState, SmsCodeEffect, SmsCodeEvent>(
    SmsCodeState(
        maxLength = smsCodeArgument.codeLength,
        resendTime = smsInteractor.formatTime(smsCodeArgument.extraCodeTime),
        phone = smsCodeArgument.phone,
        isSupportMessagingFallback = smsCodeArgument.isSupportMessagingFallback,
    )
) {
    /**
     * Holds the running code check so that a later full-length entry cancels a still-running
     * earlier check in checkCode.
     */
    private var verificationJob: Job? = null
    private val delegate = SmsCodePlaceholder()

    /**
     * Both start on creation: the subtitle is filled in by a coroutine, and the countdown starts
     * right away.
     */
    init {
        initScreen()
        observeState()
    }

    private fun initScreen() {
        viewModelScope.launch {
            logger.logEnterCodeView(
                currentState.phone,
                AuthMethodConfig.AuthProvider.SMS,
                "SMS-Provider",
            )

            // Spaces become non-breaking spaces so the formatted number does not wrap inside the
            // subtitle text.
            val phoneFormatted = authInteractor
                .formatForDisplay(currentState.phone)
                .replace(" ", "\u00A0")

            updateState {
                it.copy(subtitleText = buildPhoneText(phoneFormatted, smsCodeArgument))
            }
        }
    }

    // Runs the resend countdown
    private fun observeState() {
        // The timer start and the timeLeft collection run as two children awaited together, so
        // this coroutine lives for as long as timeLeft keeps emitting, and each value is formatted
        // into resendTime.
        viewModelScope.launch {
            awaitAll(
                async { timerManager.start(smsCodeArgument.extraCodeTime) },
                async {
                    timerManager.timeLeft.collect { timeLeft ->
                        updateState { it.copy(resendTime = smsInteractor.formatTime(timeLeft)) }
                    }
                },
            )
        }
    }

    override fun handleEvent(event: SmsCodeEvent) {
        // A back click emits Finish and a resend click goes through the captcha check. Captcha
        // success and captcha error arrive back from the UI, and the CalneFen result moves on to
        // payment methods.
        when (event) {
            is SmsCodeEvent.OnCodeChanged -> handleCodeInput(event.textValue)
            is SmsCodeEvent.OnBackClicked -> resendCode()
            is SmsCodeEvent.OnResendClicked -> checkCaptchaRequired()
            is SmsCodeEvent.OnHCaptchaProcessed -> verifyEnteredCode(event.hCaptchaToken)
            is SmsCodeEvent.OnHCaptchaError -> saveSmsCode(event.message)
            is SmsCodeEvent.OnCalneFenFinished -> handleUserFlags(
                event.isCpfConnected,
                event.isTripsExist,
            )
        }
    }

    private fun checkCode(code: String) {
        verificationJob?.cancel()
        verificationJob = viewModelScope.launch {
            when (val result = smsInteractor.verifyCode(smsCodeArgument.phone, code)) {
                is Result2.Error -> showCodeError(result.message)

                is Result2.Success -> {
                    val phone = smsCodeArgument.phone
                    // A blank phone is only logged; login still goes ahead with it.
                    if (phone.isBlank()) {
                        smsLogger.onEmptyPhoneNumber()
                    }
                    userDataInteractor.login(phone)
                    // The profile load is a separate coroutine on viewModelScope, not a child of
                    // verificationJob, so cancelling that job later does not stop it.
                    viewModelScope.launch {
                        // A failed profile request gives null, which handleProfile treats as a
                        // user with no trips and no tax ID form.
                        handleProfile(profileRepository.getProfile().getOrNull())
                    }
                }
            }
        }
    }

    private fun verifyEnteredCode(hCaptchaToken: String?) {
        viewModelScope.launch {
            verifyCode(hCaptchaToken)
        }
    }

    private fun resendCode() {
        viewModelScope.launch {
            emitSideEffect(SmsCodeEffect.Finish)
        }
    }

    /**
     * Requests a new SMS code for the current phone, with the captcha token when one was obtained,
     * after logging the repeat in both loggers.
     */
    private fun verifyCode(hCaptchaToken: String?) {
        viewModelScope.launch {
            analyticsLogger.logEvent("login_otp_repeat")
            logger.logOtpRepeated()
            val phone = currentState.phone
            when (val result = smsInteractor.sendSmsCode(phone, hCaptchaToken)) {
                is Result2.Success -> {
                    // On success the shown time resets to the full extraCodeTime, and observeState
                    // starts the countdown again.
                    updateState {
                        it.copy(resendTime = smsInteractor.formatTime(smsCodeArgument.extraCodeTime))
                    }
                    observeState()
                }

                is Result2.Error -> {
                    when (result.message) {
                        // On this error the configs are refreshed for the phone, and the first
                        // action from authManager then decides the next screen, while the error is
                        // also shown on the field.
                        ERROR_SWITCH_TO_DEFAULT_AUTH -> {
                            logger.logDefaultAuthShown()
                            featureTogglerInteractor.updateConfigs(currentState.phone)
                            // This launch is a child of the current coroutine, so waiting for the
                            // action does not hold up showCodeError on the next line.
                            launch {
                                handleAuthAction(authManager, userDataInteractor, currentState.phone)
                            }
                            showCodeError(result.message)
                        }

                        // A required captcha makes the UI show the captcha; its result comes back
                        // as OnHCaptchaProcessed or OnHCaptchaError.
                        ERROR_CAPTCHA_REQUIRED -> emitSideEffect(SmsCodeEffect.OnShowHCaptcha)
                        else -> showCodeError(result.message)
                    }
                }
            }
        }
    }

    private fun checkCaptchaRequired() {
        viewModelScope.launch {
            // With the captcha flag on, the resend waits for the captcha result; otherwise it
            // sends at once with a null token.
            val config = flagrConfigRepository.getFlagrConfig(HCaptchaConfig::class.java)
            if (config.isEnabled) {
                emitSideEffect(SmsCodeEffect.OnShowHCaptcha)
            } else {
                verifyCode(null)
            }
        }
    }

    /**
     * Chooses between the tax ID form and the payment step. Example: with the config enabled, a
     * profile with a null cpf and tripCount 3 emits ShowCalneFen with the trips flag true. The
     * same profile with a cpf set goes to loadPaymentMethods(true), and a null profile goes to
     * loadPaymentMethods(false).
     */
    internal suspend fun handleProfile(profile: ProfileResponse?) {
        val authorizationConfig = flagrConfigRepository
            .getFlagrConfig(TaxIdentificationConfig::class.java)
            .authorizationConfig

        // The comparisons with == true treat a null config or null flags as off.
        if (authorizationConfig?.enabled == true && profile != null && profile.cpf.isNullOrEmpty()) {
            viewModelScope.launch {
                emitSideEffect(
                    SmsCodeEffect.ShowCalneFen(
                        authorizationConfig.isSkipButtonVisible == true,
                        authorizationConfig.isEmailVisible == true,
                        profile.email,
                        (profile.statisticsResponse?.tripCount ?: 0) > 0,
                    )
                )
            }
            // Returning here leaves the payment step to OnCalneFenFinished, which reaches
            // loadPaymentMethods through handleUserFlags.
            return
        }

        loadPaymentMethods((profile?.statisticsResponse?.tripCount ?: 0) > 0)
    }

    private fun loadPaymentMethods(hasTrips: Boolean) {
        viewModelScope.launch {
            // The promo is offered only when its flag is on and the user has no trips.
            val showCyviRioPromoAvailable =
                flagrConfigRepository.getFlagrConfig(CyviRioPromotionAvailableFlagConfig::class.java)
                    .isEnabled && !hasTrips

            when (melvoTorInteractor.selectPaymentMethodCase(isFirstShown = true)) {
                MelvoTorCase.RECURRING_WITH_HOLDS -> {
                    val paymentOptions = melvoTorInteractor.getPaymentOptions()
                    val aps2PaymentMethods = melvoTorInteractor.getRecurringAps()
                    val selectingPaymentMethods = buildPaymentMethodItems(
                        paymentMethods = aps2PaymentMethods,
                        isSberInstalled = melvoTorInteractor.isSberAppInstalled(),
                        isTinkoffInstalled = melvoTorInteractor.isTinkoffAppInstalled(),
                    )

                    // An empty item list falls back to the map, and the promo check below still
                    // runs in that case.
                    if (selectingPaymentMethods.isNotEmpty()) {
                        emitSideEffect(
                            SmsCodeEffect.ShowMelvoTorScreen(
                                PaymentMethodsArgument(
                                    methods = selectingPaymentMethods,
                                    availableLinkCard = paymentOptions?.availableLinkCard,
                                    disableHold = paymentOptions?.disableHold,
                                    enableBankCardVerification = paymentOptions?.enableBankCardVerification,
                                    enableExpiredCard = paymentOptions?.enableExpiredCard,
                                    paymentCase = MelvoTorCase.RECURRING_WITH_HOLDS,
                                    isFirstShown = true,
                                )
                            )
                        )
                        // The payment method screen is shown without the promo
                        return@launch
                    } else {
                        emitSideEffect(SmsCodeEffect.ShowMap)
                    }
                }

                // These cases never show the payment method screen; they go straight to the map.
                MelvoTorCase.DEFAULT,
                MelvoTorCase.RECURRING_WITH_NO_HOLDS,
                MelvoTorCase.NO_RECURRING -> {
                    emitSideEffect(SmsCodeEffect.ShowMap)
                }
            }

            // This is reached only after a ShowMap effect, so the promo effect always follows the
            // map effect.
            if (showCyviRioPromoAvailable) {
                emitSideEffect(SmsCodeEffect.ShowVelviTix)
            }
        }
    }

    /**
     * Logs the tax ID result and continues with the same payment step as the path without the
     * form. loadPaymentMethods launches its own coroutine, so the outer launch only wraps that
     * call.
     */
    private fun handleUserFlags(isCpfConnected: Boolean, hasTrips: Boolean) {
        saveCpfState(isCpfConnected)
        viewModelScope.launch {
            loadPaymentMethods(hasTrips)
        }
    }

    /**
     * Takes exactly one action from authManager.Actions, suspending until it arrives, then maps it
     * to a state change and an effect.
     */
    internal suspend fun handleAuthAction(
        authManager: SmsAuthFlow,
        userDataInteractor: SessionManager,
        phone: String,
    ) {
        authManager.Actions.take(1).collect { action ->
            when (action) {
                is AuthAction.ShowCodeScreen -> {
                    // Loading stays on while another code screen is opened for the provider named
                    // in the action.
                    updateState { it.copy(isLoading = true) }
                    emitSideEffect(
                        SmsCodeEffect.ShowEnterCode(
                            authProvider = action.authProvider,
                            smsCodeArgument = action.smsCodeArgument,
                        )
                    )
                }

                is AuthAction.ShowMap -> {
                    // The map route logs the phone in before navigating, the same way a verified
                    // code does in checkCode.
                    userDataInteractor.login(phone)
                    updateState { it.copy(isLoading = true) }
                    emitSideEffect(SmsCodeEffect.ShowMap)
                }

                AuthAction.RequestHCaptcha -> {
                    emitSideEffect(SmsCodeEffect.OnShowHCaptcha)
                }

                is AuthAction.ShowError -> {
                    // A blank or null message becomes null, so the UI receives no text in that
                    // case.
                    val errorMessage = action.message?.takeIf { it.isNotBlank() }
                    updateState { it.copy(isLoading = false) }
                    emitSideEffect(SmsCodeEffect.ShowError(errorMessage))
                }
            }
        }
    }

    /**
     * Only logs the captcha error together with the phone; the state is left unchanged.
     */
    private fun saveSmsCode(message: String) {
        viewModelScope.launch { logger.logHCaptchaError(message, currentState.phone) }
    }

    /**
     * Marks the field as an error and stops loading, then after 500 ms clears the code and resets
     * the field before emitting the error. A blank or null status becomes a null message.
     */
    private fun showCodeError(statusCode: String?) {
        viewModelScope.launch {
            updateState {
                it.copy(
                    isLoading = false,
                    smsCodeFieldState = StatusKind.ERROR,
                )
            }
            delay(500)
            updateState {
                it.copy(
                    smsCodeFieldState = StatusKind.DEFAULT,
                    code = TextFieldValue(),
                )
            }
            emitSideEffect(SmsCodeEffect.ShowError(statusCode?.takeIf { it.isNotBlank() }))
        }
    }

    private fun saveCpfState(isCpfConnected: Boolean) {
        viewModelScope.launch {
            logger.logCpfConnection(isCpfConnected)
        }
    }

    /**
     * Every change is stored, but the check starts only when the length equals maxLength exactly.
     * For example, with maxLength 4 the fourth character triggers checkCode, while a fifth pasted
     * character does not.
     */
    private fun handleCodeInput(value: TextFieldValue) {
        viewModelScope.launch {
            updateState { it.copy(code = value) }

            val enteredCode = value.text
            if (enteredCode.length == currentState.maxLength) {
                logger.logOtpEntered("SMS-Provider", currentState.phone)
                updateState { it.copy(isLoading = true) }
                checkCode(enteredCode)
            }
        }
    }

    /**
     * Picks the subtitle resource. Without fallback support it uses the variant without time. With
     * support and exactly three fallbackSequence entries it passes all three, and any other size
     * gives the plain phone subtitle, for example two entries give SUBTITLE_PHONE.
     */
    fun buildPhoneText(
        phoneNumber: String,
        smsCodeArgument: SmsCodeArgument,
    ): SmsCodeState.FormattedText {
        return when {
            !smsCodeArgument.isSupportMessagingFallback -> {
                SmsCodeState.FormattedText(
                    ResourceIds.EXTRA_SUBTITLE_PHONE_WITHOUT_TIME,
                    phoneNumber,
                )
            }

            smsCodeArgument.fallbackSequence.size == 3 -> {
                SmsCodeState.FormattedText(
                    ResourceIds.EXTRA_SUBTITLE_PHONE,
                    phoneNumber,
                    smsCodeArgument.fallbackSequence[ZERO_INDEX],
                    smsCodeArgument.fallbackSequence[FIRST_INDEX],
                    smsCodeArgument.fallbackSequence[SECOND_INDEX],
                )
            }

            else -> {
                SmsCodeState.FormattedText(
                    ResourceIds.SUBTITLE_PHONE,
                    phoneNumber,
                )
            }
        }
    }

    /**
     * The two error texts are compared with Result2.Error messages in verifyCode, and the indices
     * address a three-entry fallbackSequence in buildPhoneText.
     */
    private companion object {
        const val ERROR_SWITCH_TO_DEFAULT_AUTH = "SwitchToDefaultAuthMethodNeeded"
        const val ERROR_CAPTCHA_REQUIRED = "CaptchaRequired"
        const val ZERO_INDEX = 0
        const val FIRST_INDEX = 1
        const val SECOND_INDEX = 2
    }
}
