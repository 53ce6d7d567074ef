/*
 * Runs a two-step screen: the user enters an IIN and a phone number and requests a one-time code,
 * then types the code, which is confirmed once it reaches the configured length. All state lives
 * in one BribeZaState whose connectionState moves from InputUserData to InputCode, then to a
 * Result2 loading or success screen, or to Error. Handlers read currentState, write through
 * updateState copies, and ignore input when the state is not the kind they expect. Network calls
 * go through BribeZaApi, and navigation and sheets are emitted as side effects. A one-minute
 * ticker job, restarted after each successful code request, rewrites the resend time shown during
 * code entry.
 */
package ralletra

import analytics.AnalyticsLogger
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import biometric.connect.BribeZaApi
import ui.widgets.buttons.ButtonState2
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.resources2.ResourceIds
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_connect_biometric.api.entity.BribeZaConfirmRequest
import ru.altavan.data_connect_biometric.api.entity.BribeZaGetCodeRequest
import ru.altavan.feature_connect_biometric.api.BribeZaArgument
import core.subscription.UserPreferences
import app.ui.topbar.ProcessingState
import app.datetime.TickerFlows
import app.verification2.VerificationPoliciesRepository

internal class BribeZaViewModel(
    private val argument: BribeZaArgument,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val encryptedSettingsRepository: UserPreferences,
    private val bribeZaRepository: BribeZaApi,
    private val verificationPoliciesRepository: VerificationPoliciesRepository,
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger,
    private val timerUtil: TickerFlows,
) : BaseViewModel<BribeZaState, SideEffect, ViewEvent>(
    initialState = BribeZaState(),
) {
    /**
     * Holds the running countdown coroutine so startTimer can cancel it before launching a new
     * one; it stays null until the first successful code request.
     */
    private var collectJob: Job? = null

    /**
     * Each event maps to one handler, and each handler's body decides what happens:
     * OnIinInputChanged goes to updatePhoneNumber, which filters and stores the IIN field,
     * OnHelpClick goes to onResendRequested, which opens the help sheet, and
     * OnVerificationCompleted goes to initPhone, which closes the screen.
     */
    override fun onEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnFetchData -> loadUsageTerms()
            is ViewEvent.OnPhoneNumberInputChanged -> onPhoneChanged(event.phoneNumber)
            is ViewEvent.OnIinInputChanged -> updatePhoneNumber(event.iin)
            is ViewEvent.OnOpenPdfUrl -> onCodeChanged(event.url)
            is ViewEvent.OnGetCodeButtonClick -> requestCode()
            is ViewEvent.OnHelpClick -> onResendRequested()
            is ViewEvent.OnNavigateBack -> onCloseClicked()
            is ViewEvent.OnVerificationCompleted -> initPhone()
            is ViewEvent.OnCodeChanged -> validateCodeInput(event.textValue)
            is ViewEvent.OnResendCodeClick -> resendCode()
        }
    }

    private fun loadUsageTerms() {
        this.viewModelScope.launch {
            // The config supplies the two document URLs, and the phone prefill is the value that
            // getLocale() returns.
            val resultUsageTerm = flagrConfigRepository.getFlagrConfig(TaxIdentificationConfig::class.java)
            val userPhoneNumber = encryptedSettingsRepository.getLocale()

            updateState {
                val connectionState = this.connectionState
                copy(
                    connectionState = if (connectionState is ConnectionState.InputUserData) {
                        connectionState.copy(phoneNumber = TextFieldValue(text = userPhoneNumber))
                    } else {
                        connectionState
                    },
                    phoneNumber = userPhoneNumber,
                    usageConditionsUrl = resultUsageTerm.usageConditionsUrl,
                    personalDataUrl = resultUsageTerm.personalDataUrl,
                )
            }
        }
    }

    // A complete code is sent for confirmation, a partial one is only stored.
    private suspend fun verifyCodeLength(
        code: TextFieldValue,
        connectionState: ConnectionState.InputCode,
    ) {
        // With charactersCount 4, typing "123" only stores the text, while "1234" starts
        // confirmation without storing it, because confirmCode replaces the whole InputCode state.
        if (code.text.length == connectionState.charactersCount) {
            confirmCode(code.text)
        } else {
            updateState { applyCodeToState(connectionState, code) }
        }
    }

    private fun BribeZaState.applyCodeToState(
        connectionState: ConnectionState.InputCode,
        code: TextFieldValue,
    ) = copy(
        connectionState = connectionState.copy(
            code = code,
        ),
    )

    private suspend fun confirmCode(
        code: String,
    ) {
        // Switching to the loading screen before the network call means validateCodeInput no
        // longer finds an InputCode state, so further code edits are ignored while confirmation
        // runs.
        updateState {
            setIdleState()
        }
        // The cached verification policies are dropped before confirmation, whatever its outcome.
        verificationPoliciesRepository.clearCache()

        val confirmCodeResult = bribeZaRepository.confirmCode(
            BribeZaConfirmRequest(otp = code),
        )

        // Any error replaces the flow with the Error state, carrying the error's message as its
        // message.
        if (confirmCodeResult is Result2.Error) {
            showErrorMessage(confirmCodeResult.message)
        } else {
            // On success the loading screen becomes the finished result, and the success analytics
            // event follows.
            updateState {
                setProgressState()
            }
            logEvent(
                event = "verify_pre-start_success",
            )
        }
    }

    /**
     * Builds the finished screen: a Success loader with the success title and no subtitle.
     */
    private fun BribeZaState.setProgressState(): BribeZaState = copy(
        connectionState = ConnectionState.Result2(
            loaderState = ProcessingState.Success(),
            titleResId = ResourceIds.successTitle,
            subTitleResId = null,
        ),
    )

    /**
     * Builds the waiting screen: a Loading loader with both a title and a subtitle.
     */
    private fun BribeZaState.setIdleState(): BribeZaState = copy(
        connectionState = ConnectionState.Result2(
            loaderState = ProcessingState.Loading,
            titleResId = ResourceIds.loadingTitle,
            subTitleResId = ResourceIds.loadingSubtitle,
        ),
    )

    private fun validateCodeInput(code: TextFieldValue) {
        this.viewModelScope.launch {
            val connectionState = currentState.connectionState as? ConnectionState.InputCode
            // Input longer than charactersCount is dropped without touching state, so with a count
            // of 4, pasting "12345" leaves the field as it was.
            if (connectionState != null && code.text.length <= connectionState.charactersCount) {
                verifyCodeLength(
                    code = code,
                    connectionState = connectionState,
                )
            }
        }
    }

    private fun requestCode() {
        this.viewModelScope.launch {
            val connectionState = currentState.connectionState as? ConnectionState.InputUserData

            // The copy is the form with its button set to LOADING; a null result means the form is
            // not showing, which is logged and turned into an Error state without a message.
            val buttonState = connectionState?.copy(
                buttonState = ButtonState2.LOADING,
            )

            if (buttonState == null) {
                logger.createErrorLog(
                    message = "Biometric connection error",
                    errorMessage = "Requesting code while in wrong UI state",
                ).send()
                showErrorMessage(null)
                return@launch
            }

            updateState {
                copy(
                    connectionState = buttonState,
                )
            }

            // The request carries the IIN field's text, held in the local named email, and the
            // phone field's already-filtered text.
            val email = buttonState.iin.text
            val phone = buttonState.phoneNumber.text

            val result = bribeZaRepository.requestCode(
                BribeZaGetCodeRequest(
                    iin = email,
                    phoneNumber = phone,
                ),
            )

            if (result is Result2.Error) {
                showErrorMessage(result.message)
            } else {
                prepareCodeRequest(phone, email)
            }
        }
    }

    private suspend fun prepareCodeRequest(
        phoneNumber: String,
        iin: String,
    ) {
        // The config is read again on each request, so the code length follows the current
        // otpLength.
        val getConfig = flagrConfigRepository.getFlagrConfig(TaxIdentificationConfig::class.java)

        // The ticker starts before the state becomes InputCode; any tick arriving earlier is
        // skipped by the collector's state check.
        startTimer()

        // This replaces any earlier InputCode, so a successful resend also clears the code typed
        // so far.
        updateState {
            createCodeState(
                iin = iin,
                phoneNumber = phoneNumber,
                config = getConfig,
            )
        }
    }

    private fun resendCode() {
        this.viewModelScope.launch {
            // A resend works only during code entry and reuses the IIN and phone stored in
            // InputCode, not the form fields.
            val connectionState = currentState.connectionState as? ConnectionState.InputCode

            if (connectionState == null) {
                logger.createErrorLog(
                    message = "Biometric connection error",
                    errorMessage = "Requesting code resend while in wrong UI state",
                ).send()
                showErrorMessage(null)
                return@launch
            }

            val email = connectionState.iin
            val phone = connectionState.phoneNumber

            val result = bribeZaRepository.requestCode(
                BribeZaGetCodeRequest(
                    iin = email,
                    phoneNumber = phone,
                ),
            )

            if (result is Result2.Error) {
                showErrorMessage(result.message)
            } else {
                prepareCodeRequest(phone, email)
            }
        }
    }

    private fun BribeZaState.createCodeState(
        iin: String,
        phoneNumber: String,
        config: TaxIdentificationConfig,
    ) = copy(
        connectionState = ConnectionState.InputCode(
            iin = iin,
            phoneNumber = phoneNumber,
            code = TextFieldValue(),
            charactersCount = config.otpLength ?: 4,
            resendTime = formatTime(millis = 60000L),
        ),
    )

    private fun onResendRequested() {
        this.viewModelScope.launch {
            emitSideEffect(SideEffect.OpenHelpSheet)
        }
    }

    private fun BribeZaState.setErrorState(message: String?) = copy(
        connectionState = ConnectionState.Error(message),
    )

    /**
     * Every failure path in this class ends here: it shows the Error state with the given message,
     * possibly null, and sends the failure analytics event.
     */
    private suspend fun showErrorMessage(
        message: String?,
    ) {
        updateState {
            setErrorState(
                message = message,
            )
        }

        logEvent(
            event = "verify_pre-start_fail",
        )
    }

    // Restarts the one-minute countdown shown before a code can be resent.
    private suspend fun startTimer() {
        // cancelAndJoin waits until the old ticker has stopped, so two countdowns never write
        // resendTime at once.
        collectJob?.cancelAndJoin()
        collectJob = this.viewModelScope.launch {
            timerUtil.limitedTickerFlow(periodMs = 1000, durationLimitMs = 60000)
                .collect { value ->
                    val connectionState = currentState.connectionState as? ConnectionState.InputCode
                        ?: return@collect
                    // Each emitted value is treated as elapsed milliseconds, so a value of 15000
                    // leaves 45000, shown as "00:45".
                    val timeLeftMillis = 60000L - value

                    updateState {
                        verifyEmailTimerState(connectionState, timeLeftMillis)
                    }
                }
        }
    }

    /**
     * Only the resend label changes; the code and the other InputCode fields are kept.
     */
    private fun BribeZaState.verifyEmailTimerState(
        connectionState: ConnectionState.InputCode,
        timeLeftMillis: Long,
    ) = copy(
        connectionState = connectionState.copy(
            resendTime = formatTime(millis = timeLeftMillis),
        ),
    )

    private fun updatePhoneNumber(
        iin: TextFieldValue,
    ) {
        this.viewModelScope.launch {
            // Non-digits are removed and at most 12 digits are kept.
            val filteredPhoneNumber = iin.formatCodeInput()
            val length = filteredPhoneNumber.text.length
            if (length <= 12) {
                // The button is enabled only at exactly 12 digits: "1234 5678" becomes "12345678",
                // 8 digits, so the button stays MUTED.
                val buttonState = if (length == 12) {
                    ButtonState2.DEFAULT
                } else {
                    ButtonState2.MUTED
                }

                updateState {
                    // Outside the user-data form the state is returned unchanged.
                    val connectionState = connectionState as? ConnectionState.InputUserData ?: return@updateState this

                    copy(
                        connectionState = connectionState.copy(
                            buttonState = buttonState,
                            iin = filteredPhoneNumber,
                        ),
                    )
                }
            }
        }
    }

    private fun onCodeChanged(url: String) {
        this.viewModelScope.launch {
            emitSideEffect(
                sideEffect = SideEffect.OpenPdfUrl(
                    url = url,
                ),
            )
        }
    }

    private fun onPhoneChanged(phoneNumber: TextFieldValue) {
        this.viewModelScope.launch {
            updateState {
                // The phone field keeps up to 11 digits and leaves the button state alone, so the
                // button depends only on the IIN length.
                val connectionState = connectionState as? ConnectionState.InputUserData ?: return@updateState this

                copy(
                    connectionState = connectionState.copy(
                        phoneNumber = phoneNumber.formatPhoneInput(),
                    ),
                )
            }
        }
    }

    // Keeps at most 12 digits and clamps the selection to the filtered text.
    private fun TextFieldValue.formatCodeInput(): TextFieldValue {
        val inputText = this.text
        val filteredText = inputText.filter { it.isDigit() }.take(12)

        return TextFieldValue(
            text = filteredText,
            selection = TextRange(
                start = this.selection.start.coerceAtMost(filteredText.length + 1),
                end = this.selection.end.coerceAtMost(filteredText.length + 1),
            ),
        )
    }

    private fun TextFieldValue.formatPhoneInput(): TextFieldValue {
        val inputText = this.text
        // "+1 (234) 567-89-01" becomes "12345678901"; any digits beyond the eleventh are dropped.
        val filteredPhoneNumber = inputText.filter { it.isDigit() }.take(11)
        val updatedSelection = this.selection.let { selection ->
            TextRange(
                start = selection.start.coerceAtMost(filteredPhoneNumber.length + 1),
                end = selection.end.coerceAtMost(filteredPhoneNumber.length + 1)
            )
        }

        return TextFieldValue(
            text = filteredPhoneNumber,
            selection = updatedSelection,
        )
    }

    private fun initPhone() {
        this.viewModelScope.launch {
            val source = argument.source
            // The caller is notified only when a source was passed in, and always before the Close
            // effect.
            if (source != null) {
                emitSideEffect(
                    sideEffect = SideEffect.NotifyContinueAfterVerification(
                        source = source,
                        resultKey = argument.onVerificationCompletedResultKey.orEmpty(),
                    ),
                )
            }

            emitSideEffect(
                sideEffect = SideEffect.Close
            )
        }
    }

    private fun onCloseClicked() {
        this.viewModelScope.launch {
            emitSideEffect(
                sideEffect = SideEffect.Close
            )
        }
    }

    private suspend fun logEvent(
        event: String,
        parameters: Map<String, Any> = emptyMap(),
    ) {
        // Analytics are sent only when a result key was passed in; the label and category are
        // added last, so they override any same-named keys in parameters.
        val eventLabel = argument.onVerificationCompletedResultKey
        if (eventLabel != null) {
            analyticsLogger.logEvent(
                event = event,
                parameters = parameters + mapOf(
                    "EventLabel" to eventLabel,
                    "EventCategory" to "BiometricKz",
                ),
            )
        }
    }

    // Formats milliseconds as "mm:ss"; returns null once the time is over.
    private fun formatTime(millis: Long): String? {
        // Whole seconds are truncated: 60000 gives "01:00", 1500 gives "00:01", and zero or a
        // negative value gives null.
        val duration = millis / 1000

        return if (millis > 0) {
            val minutes = duration / 60
            val seconds = duration % 60

            String.format("%02d:%02d", minutes, seconds)
        } else {
            null
        }
    }

    private companion object
}
