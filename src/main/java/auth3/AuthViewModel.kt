/*
 * Drives a phone-number sign-in screen: onEvent routes each screen action to a handler that
 * launches a coroutine in viewModelScope, then changes EnterPhoneState through updateState or
 * sends one-shot EnterPhoneSideEffect values. Country data is loaded first, each typed number is
 * checked and may switch the country, and confirming the dialog runs loadAuthOptions. That method
 * either asks for a captcha or sends the code. After a captcha is solved, its token is stored and
 * loadAuthOptions runs again. A collector started by loadAuthOptions turns the results of
 * SmsAuthFlow into navigation, error messages or a new captcha request, and OnResume clears any
 * stored captcha token.
 */
package auth3

import androidx.lifecycle.viewModelScope
import app.common.UserSessionStore
import app.datetime.PhoneHelper
import app.mvi.BaseViewModel
import app.phone2.PhoneNumberManager
import app.phone2.SessionManager
import app.phone2.SmsAuthFlow
import app.phone2.toAuthProvider
import app.resources2.ResourceIds
import auth2.AuthAnalytics
import config.ConfigsUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch
import theme.components.ButtonState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.core_flagr.api.entity.HCaptchaConfig
import ru.altavan.core_ui.country_picker_util.Country
import ru.altavan.feature_auth.api.EnterPhoneArgument
import ru.altavan.feature_auth.impl.domain.entity.AuthAction
import ru.altavan.feature_help.api.HelpArgument

class AuthViewModel(
    private val phoneManager: PhoneHelper,
    private val authInteractor: PhoneNumberManager,
    private val authManager: SmsAuthFlow,
    private val userDataInteractor: SessionManager,
    argument: EnterPhoneArgument,
    private val logger: AuthAnalytics,
    private val pushWooshRepository: UserSessionStore,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val featureTogglerInteractor: ConfigsUpdater,
) : BaseViewModel<EnterPhoneState, EnterPhoneSideEffect, CountryPickerAction>(EnterPhoneState()) {

    /**
     * Kept as a field because loadAuthOptions reads its authProvider both to choose the provider
     * and to pass to sendCode.
     */
    private val enterPhoneArgument = argument

    /**
     * Holds the only active collector of authManager.Actions, so loadAuthOptions can cancel it
     * before starting a new one.
     */
    private var authActionsJob: Job? = null

    /**
     * Runs until its job is cancelled, mapping each AuthAction to state and side effects. Every
     * branch calls clearStatus first, so the LOADING button and the confirm dialog are reset
     * whatever the outcome. The phone is the text captured when loadAuthOptions launched the job,
     * not the text at the time of the action.
     */
    private suspend fun handleAuthActions(
        authManager: SmsAuthFlow,
        userDataInteractor: SessionManager,
        phone: String,
    ) {
        authManager.Actions
            .buffer(1)
            .collect { action ->
                when (action) {
                    is AuthAction.ShowCodeScreen -> {
                        clearStatus()
                        emitSideEffect(EnterPhoneSideEffect.ShowEnterCodeScreen(action.authProvider, action.smsCodeArgument))
                    }

                    is AuthAction.ShowError -> {
                        clearStatus()
                        // A failed attempt drops the captcha token and flag, so the next confirm
                        // on an SMS provider with captcha enabled asks for a new captcha.
                        updateState {
                            it.copy(
                                isHCaptchaProcessed = false,
                                hCaptchaToken = null,
                            )
                        }
                        // Known HTTP codes map to string resources. For example, 429 gives
                        // errorTooManyRequests. Any other code, such as 400, shows the server
                        // message as it is.
                        val sideEffect = when (action.statusCode) {
                            401 -> EnterPhoneSideEffect.ShowErrorByStringRes(ResourceIds.errorUnauthorized)
                            403 -> EnterPhoneSideEffect.ShowErrorByStringRes(ResourceIds.errorForbidden)
                            404 -> EnterPhoneSideEffect.ShowErrorByStringRes(ResourceIds.errorNotFound)
                            429 -> EnterPhoneSideEffect.ShowErrorByStringRes(ResourceIds.errorTooManyRequests)
                            500 -> EnterPhoneSideEffect.ShowErrorByStringRes(ResourceIds.errorInternalServer)
                            502 -> EnterPhoneSideEffect.ShowErrorByStringRes(ResourceIds.errorBadGateway)
                            else -> EnterPhoneSideEffect.ShowError(action.message)
                        }
                        emitSideEffect(sideEffect)
                    }

                    is AuthAction.ShowMap -> {
                        // The session is logged in with the captured phone before the map
                        // navigation is emitted.
                        userDataInteractor.login(phone)
                        clearStatus()
                        emitSideEffect(EnterPhoneSideEffect.ShowMap)
                    }

                    // Clears the token and flag the same way as ShowError, then asks the UI to
                    // show the captcha again.
                    AuthAction.RequestHCaptcha -> {
                        clearStatus()
                        updateState {
                            it.copy(
                                isHCaptchaProcessed = false,
                                hCaptchaToken = null,
                            )
                        }
                        emitSideEffect(EnterPhoneSideEffect.OnShowHCaptcha)
                    }
                }
            }
    }

    private suspend fun clearStatus() {
        updateState { applyDefaultStatus(it) }
    }

    /**
     * A pure state transform that puts the confirm button back to DEFAULT and closes the confirm
     * dialog, shared by every auth result.
     */
    private fun applyDefaultStatus(state: EnterPhoneState): EnterPhoneState {
        return state.copy(
            confirmButtonState = ButtonState.DEFAULT,
            isShowConfirmDialog = false,
        )
    }

    private fun navigateBack() {
        viewModelScope.launch {
            emitSideEffect(EnterPhoneSideEffect.Finish)
        }
    }

    private fun submitPhone() {
        viewModelScope.launch {
            emitSideEffect(EnterPhoneSideEffect.ShowCountryPicker(currentState.flagIconName))
        }
    }

    /**
     * Does nothing when the same country is picked again or when no phone info can be built for
     * it. Otherwise it replaces the typed text with the country code, mutes the get-code button
     * until the number is valid again, and copies the example and length limits.
     */
    private fun selectCountry(country: Country) {
        viewModelScope.launch {
            if (country == currentState.country) return@launch

            val selectedCountryInfo = authInteractor.buildPhoneInfo(country) ?: return@launch
            val selectedCountryIso = country.iso2
            authInteractor.updateRegion(selectedCountryIso)

            updateState {
                it.copy(
                    currentText = TextFieldValue(
                        selectedCountryInfo.countryCode,
                        TextRange(selectedCountryInfo.countryCode.length),
                    ),
                    flagIconName = selectedCountryIso,
                    getCodeButtonState = ButtonState.MUTED,
                    country = country,
                    exampleNumber = selectedCountryInfo.exampleNumber,
                    maxLength = selectedCountryInfo.length,
                )
            }
        }
    }

    /**
     * Starts the action collector before sending, so results emitted by sendCode reach a running
     * collector. Cancelling the old job first stops a second run, as from setErrorMessage, from
     * leaving two collectors that each handle the same action.
     */
    private fun loadAuthOptions() {
        authActionsJob?.cancel()
        authActionsJob = viewModelScope.launch {
            handleAuthActions(authManager, userDataInteractor, currentState.currentText.text)
        }
        viewModelScope.launch {
            updateState { it.copy(confirmButtonState = ButtonState.LOADING) }
            logger.logPhoneApproved(currentState.currentText.text)
            // Snapshot taken before updateConfigs suspends. The captcha check reads
            // isHCaptchaProcessed from this snapshot, while sendCode reads the text and token from
            // currentState again.
            val state = currentState
            featureTogglerInteractor.updateConfigs(currentState.currentText.text)
            val hCaptchaEnabled =
                flagrConfigRepository.getFlagrConfig(HCaptchaConfig::class.java).isEnabled
            // A provider given in the screen argument wins over the remote AuthMethodConfig type.
            val initialProvider =
                enterPhoneArgument.authProvider?.toAuthProvider()
                    ?: flagrConfigRepository.getFlagrConfig(
                        AuthMethodConfig::class.java,
                    ).type

            val provider = initialProvider
            val validator = provider == AuthMethodConfig.AuthProvider.SMS
            // The captcha is only required for SMS auth without an already obtained token
            if (!validator || !hCaptchaEnabled || state.isHCaptchaProcessed) {
                // The provider passed here is the argument's value, which is null when no provider
                // came with the argument.
                authManager.sendCode(
                    enterPhoneArgument.authProvider?.toAuthProvider(),
                    currentState.currentText.text,
                    currentState.hCaptchaToken,
                )
            } else {
                updateState { it.copy(isShowConfirmDialog = false) }
                emitSideEffect(EnterPhoneSideEffect.OnShowHCaptcha)
            }
        }
    }

    private fun resetPhoneFlow() {
        viewModelScope.launch {
            logger.logPhoneChangeClicked(currentState.currentText.text)
            updateState { it.copy(isShowConfirmDialog = false) }
        }
    }

    /**
     * Clears encrypted settings before resolving the country from the network ISO. When no phone
     * info is built, the text is empty with the cursor at 0 and maxLength falls back to 14.
     */
    private fun loadCountryInfo() {
        viewModelScope.launch {
            logger.logEnterPhoneScreen()
            val isSupportEnabled = authInteractor.isUnauthorizedSupportEnabled2()
            authInteractor.clearEncryptedSettings()
            val countryIso = phoneManager.getNetworkCountry()
            val country = authInteractor.findCountryByIso(countryIso)
            val phoneNumberInfo = authInteractor.buildPhoneInfo(country)

            updateState {
                it.copy(
                    currentText = TextFieldValue(
                        phoneNumberInfo?.countryCode ?: "",
                        TextRange(phoneNumberInfo?.countryCode?.length ?: 0),
                    ),
                    flagIconName = country.iso2,
                    country = country,
                    initialCountry = country,
                    exampleNumber = phoneNumberInfo?.exampleNumber,
                    maxLength = phoneNumberInfo?.length ?: 14,
                    isHelpEnabled = isSupportEnabled,
                )
            }
        }
    }

    private fun openTerms() {
        viewModelScope.launch {
            emitSideEffect(EnterPhoneSideEffect.RequestNotificationPermission)
        }
    }

    private fun validatePhone(message: String) {
        viewModelScope.launch {
            logger.logHCaptchaError(message, currentState.currentText.text)
            updateState { it.copy(confirmButtonState = ButtonState.DEFAULT) }
        }
    }

    /**
     * Stores the token from a solved captcha and marks it processed, then reruns loadAuthOptions
     * so the check at the captcha branch now lets sendCode run.
     */
    private fun setErrorMessage(hCaptchaToken: String?) {
        viewModelScope.launch {
            updateState {
                it.copy(
                    isHCaptchaProcessed = true,
                    hCaptchaToken = hCaptchaToken,
                )
            }
            loadAuthOptions()
        }
    }

    /**
     * Hides the keyboard, waits 300 ms before opening help, and passes the current flag ISO to
     * help.
     */
    private fun openHelp() {
        viewModelScope.launch {
            logger.logSupportClicked()
            emitSideEffect(
                EnterPhoneSideEffect.HideKeyboard,
            )
            delay(300)
            emitSideEffect(
                EnterPhoneSideEffect.ShowHelp(
                    HelpArgument(currentState.flagIconName),
                ),
            )
        }
    }

    /**
     * Main.immediate lets the state update start without re-dispatch when called on the main
     * thread, which keeps the text field in step with typing.
     */
    private fun onPhoneInput(value: TextFieldValue) {
        viewModelScope.launch(Dispatchers.Main.immediate) {
            // Switch the country when the typed number belongs to another region
            val newCountryIso = authInteractor.normalizeNumber(value.text).lowercase()
            // Switches the country only for a non-blank ISO that differs from the current country.
            // For example, an ISO that equals the current iso2 keeps the country and maxLength,
            // while a new one updates the region and takes the new length, or 14 when phone info
            // is missing.
            val needToUpdate =
                newCountryIso.isNotBlank() && newCountryIso != currentState.country?.iso2
            val newCountry = if (needToUpdate) {
                authInteractor.updateRegion(newCountryIso)
                authInteractor.findCountryByIso(newCountryIso)
            } else {
                currentState.country
            }
            val phoneInfo = authInteractor.buildPhoneInfo(newCountry)
            val phoneLength = if (needToUpdate) {
                phoneInfo?.length ?: 14
            } else {
                currentState.maxLength
            }
            val buttonState =
                if (authInteractor.isValidNumber(value.text, newCountry)) {
                    ButtonState.DEFAULT
                } else {
                    ButtonState.MUTED
                }

            updateState {
                it.copy(
                    currentText = value,
                    flagIconName = newCountry?.iso2 ?: "ru",
                    getCodeButtonState = buttonState,
                    country = newCountry,
                    exampleNumber = phoneInfo?.exampleNumber,
                    maxLength = phoneLength,
                )
            }
        }
    }

    /**
     * Formats the number for the confirm dialog and sets the region from the flag ISO before
     * showing the dialog, then calls logout on the session store.
     */
    private fun refreshRegion() {
        viewModelScope.launch {
            logger.logGetCodeClicked(currentState.currentText.text)
            val formattedPhone = authInteractor.formatForDisplay(currentState.currentText.text)
            authInteractor.updateRegion(currentState.flagIconName)
            updateState { it.copy(isShowConfirmDialog = true, formattedNumber = formattedPhone) }
            pushWooshRepository.logout()
        }
    }

    /**
     * Drops any captcha token on resume, so a later confirm on SMS with captcha enabled needs a
     * fresh captcha.
     */
    private fun onResume() {
        viewModelScope.launch {
            updateState {
                it.copy(
                    isHCaptchaProcessed = false,
                    hCaptchaToken = null,
                )
            }
        }
    }

    /**
     * Dispatches synchronously. Each handler starts its own coroutine, so two events can run at
     * once. A country selection with a null country is ignored.
     */
    override fun onEvent(event: CountryPickerAction) {
        when (event) {
            is CountryPickerAction.OnFetchData -> loadCountryInfo()
            is CountryPickerAction.OnNumberChanged -> onPhoneInput(event.newNumber)
            is CountryPickerAction.OnCountrySelected -> event.country?.let { selectCountry(it) }
            is CountryPickerAction.OnCountryIconClicked -> submitPhone()
            is CountryPickerAction.OnGetCodeButtonClicked -> openTerms()
            is CountryPickerAction.OnDialogAccepted -> loadAuthOptions()
            is CountryPickerAction.OnDialogDismissed -> resetPhoneFlow()
            is CountryPickerAction.OnRequestPermissionResult -> refreshRegion()
            is CountryPickerAction.OnHelpClicked -> openHelp()
            is CountryPickerAction.OnBackButtonClicked -> navigateBack()
            is CountryPickerAction.OnHCaptchaProcessed -> setErrorMessage(event.hCaptchaToken)
            is CountryPickerAction.OnHCaptchaError -> validatePhone(event.message)
            is CountryPickerAction.OnResume -> onResume()
        }
    }

    private companion object
}
