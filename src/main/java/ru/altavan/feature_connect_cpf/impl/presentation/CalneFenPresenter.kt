/*
 * Drives a screen where the user enters a CPF and, optionally, an email, checks both as they are
 * typed, and runs a two-step Pix verification through PixRepository. Each event from handleEvent
 * goes to a handler that launches a coroutine in viewModelScope. That coroutine either replaces
 * the screen state through updateState or emits a one-off CalneFenEffect. Confirming calls
 * startPixVerification and then, with the id it returns, confirmPixVerification. The resulting
 * processing overlay state (Loading, Success, Error) then decides what back navigation does. Where
 * the screen exits depends on the entry point passed in CalneFenArgument.
 */
package ru.altavan.feature_connect_cpf.impl.presentation

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import ui.widgets.buttons.ButtonState2
import calnefen.CalneFenScreen
import auth.calnefen.CalneFenState
import app.profile5.CpfValidator
import app.datetime.StringHelper
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import jallador.PixRepository
import app.ui.topbar.ProcessingState
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig
import ru.altavan.data_pix_payment.api.entity.PixVerificationInfo
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import ru.altavan.feature_connect_cpf.api.PixPaymentData
import ru.altavan.feature_main_screen.tariff_package.api.entity.PixType
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument
import kotlin.math.min

/**
 * Initial state copies the old CPF and email and the three visibility or requirement flags from
 * the argument. Every other field keeps its CalneFenState default until an event changes it.
 */
internal class CalneFenPresenter(
    private val calneFenArgument: CalneFenArgument,
    val cpfValidator: CpfValidator,
    private val pixRepository: PixRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
) : BaseViewModel<CalneFenState, CalneFenEffect, CalneFenEvent>(
    initialState =
        CalneFenState(
            cpf = TextFieldValue(text = calneFenArgument.oldCpf),
            email = TextFieldValue(text = calneFenArgument.oldEmail),
            isSkipButtonVisible = calneFenArgument.isSkipButtonVisible,
            isBackNavigationAllowed = calneFenArgument.isBackNavigationAllowed,
            isEmailRequired = calneFenArgument.isEmailRequired,
        ),
) {

    /**
     * Each event maps to one handler. OnRetryButtonClick only hides the overlay through
     * dismissError, and OnOpenPdfUrl is routed to submitCode.
     */
    override fun handleEvent(event: CalneFenEvent) {
        when (event) {
            CalneFenEvent.OnFetchScreen -> loadTaxConfig()
            is CalneFenEvent.OnCpfInputChanged -> onCpfChanged(event.cpf)
            is CalneFenEvent.OnEmailInputChanged -> onEmailChanged(event.email)
            CalneFenEvent.OnEmailFocusLost -> onEmailFocusLost()
            CalneFenEvent.OnConfirmProfileButtonClick -> requestPixVerification()
            CalneFenEvent.OnRetryButtonClick -> dismissError()
            is CalneFenEvent.OnOpenPdfUrl -> submitCode(event.url)
            is CalneFenEvent.OnClose -> navigateAfterSuccess(event.isCpfConnected)
            CalneFenEvent.OnNavigateBack -> checkPendingStatus()
        }
    }

    private fun onCpfChanged(cpf: TextFieldValue) {
        viewModelScope.launch {
            // Non-digits are stripped and the result is truncated to maxLength(). For example,
            // "123.456.789-09" becomes "12345678909" when maxLength() is at least 11.
            val cleanCpf = cpf.text.filter { it.isDigit() }.take(cpfValidator.maxLength())

            // The selection comes from the raw input, which can be longer than the digits-only
            // text, so each bound is capped at cleanCpf.length + 1. For example, a bound of 14
            // with 11 digits becomes 12.
            val newCursorPosition =
                TextRange(
                    start = min(cpf.selection.start, cleanCpf.length + 1),
                    end = min(cpf.selection.end, cleanCpf.length + 1),
                )
            val cpfTextFieldValue =
                TextFieldValue(
                    text = cleanCpf,
                    selection = newCursorPosition,
                )

            // Two separate checks feed the state. The button is enabled only by isValidCpf, and
            // the error shows only when checkCpf passes while isValidCpf fails.
            val isCpfValid = cpfValidator.isValidCpf(cleanCpf)
            val isCpfValidAsRemote = cpfValidator.checkCpf(cleanCpf)

            updateState {
                mutableState.value.copy(
                    cpf = cpfTextFieldValue,
                    buttonState =
                        if (isCpfValid) {
                            ButtonState2.DEFAULT
                        } else {
                            ButtonState2.MUTED
                        },
                    // разобраться что тут должно происходить
                    isCpfErrorVisible =
                        isCpfValidAsRemote && !isCpfValid,
                )
            }
        }
    }

    /**
     * The email error is recomputed on every keystroke. With email required, an empty field shows
     * the error at once, because hasValidDomain rejects text without a dot.
     */
    private fun onEmailChanged(email: TextFieldValue) {
        viewModelScope.launch {
            updateState {
                mutableState.value.copy(
                    email = email,
                    isEmailErrorVisible = !isEmailValid(email.text),
                )
            }
        }
    }

    /**
     * This handler reads the state before launching. It can only turn the error on, never off, and
     * it leaves an empty email without an error.
     */
    private fun onEmailFocusLost() {
        val email = mutableState.value.email
        if (!isEmailValid(email.text) && email.text.isNotEmpty()) {
            viewModelScope.launch {
                updateState {
                    mutableState.value.copy(isEmailErrorVisible = true)
                }
            }
        }
    }

    /**
     * The TaxIdentificationConfig result is not checked here; its two document URLs are copied
     * straight into state for the screen's links.
     */
    private fun loadTaxConfig() {
        viewModelScope.launch {
            flagrConfigRepository.getFlagrConfig(
                TaxIdentificationConfig::class.java,
            ).let { config ->
                updateState {
                    mutableState.value.copy(
                        usageConditionsUrl = config.usageConditionsUrl,
                        personalDataUrl = config.personalDataUrl,
                    )
                }
            }
        }
    }

    /**
     * When the overlay is hidden, back leaves the screen as not connected, but only if back
     * navigation is allowed; otherwise it is ignored.
     */
    private fun checkPendingStatus() {
        viewModelScope.launch {
            if (!mutableState.value.isCpfProcessingVisible) {
                if (mutableState.value.isBackNavigationAllowed) {
                    navigateAfterSuccess(isCpfConnected = false)
                }
                return@launch
            }

            // With the overlay shown, back is ignored while loading and counts as a connected exit
            // after success. After an error it only hides the overlay, so the user stays on the
            // screen.
            when (mutableState.value.processingLoaderState) {
                is ProcessingState.Loading -> return@launch
                is ProcessingState.Success -> navigateAfterSuccess(isCpfConnected = true)
                is ProcessingState.Error -> {
                    updateState {
                        mutableState.value.copy(isCpfProcessingVisible = false)
                    }
                }
            }
        }
    }

    /**
     * The exit depends on entryPoint, not on the caller. Only the tariff package entry with a
     * connected CPF continues to Pix payment; every other case emits Finish.
     */
    private fun navigateAfterSuccess(isCpfConnected: Boolean) {
        viewModelScope.launch {
            when (calneFenArgument.entryPoint) {
                CalneFenScreen.SMS_SCREEN, CalneFenScreen.MENU_SCREEN, CalneFenScreen.PROFILE_SCREEN -> {
                    emitSideEffect(
                        CalneFenEffect.Finish(
                            isCpfConnected = isCpfConnected,
                            isTripsExist = calneFenArgument.isTripsExist,
                        ),
                    )
                }

                CalneFenScreen.TARIFF_PACKAGE_SCREEN -> {
                    if (isCpfConnected) {
                        // pixPaymentData may be null. In that case the payment argument gets empty
                        // city, pass and vendor ids, zero minutes and the MONETIX type.
                        val pixPaymentData = calneFenArgument.pixPaymentData
                        emitSideEffect(
                            CalneFenEffect.ShowPixPayment(
                                LorroDorPixPaymentArgument(
                                    cityId = pixPaymentData?.cityId.orEmpty(),
                                    pixType =
                                        when (pixPaymentData?.pixType) {
                                            PixPaymentData.PixType.PIX_BEPAID -> PixType.PIX_BEPAID
                                            // A missing Pix type falls back to MONETIX, the same
                                            // as an explicit MONETIX.
                                            PixPaymentData.PixType.PIX_MONETIX, null -> PixType.PIX_MONETIX
                                        },
                                    minutePassId = pixPaymentData?.minutePassId.orEmpty(),
                                    vendorId = pixPaymentData?.vendorId.orEmpty(),
                                    minutes = pixPaymentData?.minutes ?: 0,
                                ),
                            ),
                        )
                    } else {
                        emitSideEffect(
                            CalneFenEffect.Finish(
                                isCpfConnected = false,
                                isTripsExist = calneFenArgument.isTripsExist,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Only emits an OpenPdfUrl effect with the given url; state is not touched.
     */
    private fun submitCode(url: String) {
        viewModelScope.launch {
            emitSideEffect(
                CalneFenEffect.OpenPdfUrl(
                    url = url,
                ),
            )
        }
    }

    /**
     * Hides the overlay but leaves processingLoaderState and the button as they were; verification
     * is not started again.
     */
    private fun dismissError() {
        viewModelScope.launch {
            updateState {
                mutableState.value.copy(isCpfProcessingVisible = false)
            }
        }
    }

    private fun requestPixVerification() {
        // The state is captured before launching, and the updates in this method copy from this
        // snapshot rather than from the latest state. Nothing happens while either error is shown.
        val currentState = mutableState.value
        if (currentState.isCpfErrorVisible || currentState.isEmailErrorVisible) return
        viewModelScope.launch {
            // The button is muted and the loading overlay shown before the network call, so the UI
            // reflects the request while it runs.
            updateState {
                currentState.copy(
                    buttonState = ButtonState2.MUTED,
                    isCpfErrorVisible = false,
                    processingLoaderState = ProcessingState.Loading,
                    isCpfProcessingVisible = true,
                )
            }
            // A blank email is sent as null, and the CPF is filtered to digits again before
            // sending.
            val email = currentState.email.text.ifEmpty { null }
            val cpf = currentState.cpf.text.filter { it.isDigit() }
            when (
                val result =
                    pixRepository
                        .startPixVerification(
                            PixVerificationInfo(
                                email = email,
                                cpf = cpf,
                            ),
                        )
            ) {
                is Result2.Success -> {
                    val verificationId = result.data.verificationId
                    // A success without a verification id is shown as an error with an empty
                    // subtitle, and no confirmation request is made.
                    if (!verificationId.isNullOrEmpty()) {
                        confirmPixVerification(verificationId)
                    } else {
                        updateState {
                            currentState.copy(
                                processingLoaderState = ProcessingState.Error,
                                processingSubtitle = "",
                                isCpfProcessingVisible = true,
                            )
                        }
                    }
                }

                is Result2.Error -> {
                    // On failure, the repository's error message becomes the overlay subtitle.
                    updateState {
                        currentState.copy(
                            processingLoaderState = ProcessingState.Error,
                            processingSubtitle = result.message,
                            isCpfProcessingVisible = true,
                        )
                    }
                }
            }
        }
    }

    /**
     * code is the verificationId returned by startPixVerification. This step sets Loading again,
     * then Success with the server message or Error with the failure message.
     */
    private fun confirmPixVerification(code: String) {
        viewModelScope.launch {
            viewModelScope.launch {
                updateState {
                    mutableState.value.copy(
                        processingLoaderState = ProcessingState.Loading,
                        isCpfProcessingVisible = true,
                    )
                }
                // isRejected is always false here, so this path only confirms and never rejects.
                when (val result = pixRepository.confirmPixVerification(verificationId = code, isRejected = false)) {
                    is Result2.Success -> {
                        updateState {
                            mutableState.value.copy(
                                processingLoaderState = ProcessingState.Success(),
                                processingSubtitle = result.data.message,
                            )
                        }
                    }

                    is Result2.Error -> {
                        updateState {
                            mutableState.value.copy(
                                processingLoaderState = ProcessingState.Error,
                                processingSubtitle = result.message,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * When email is not required, every email counts as valid, including an empty one. Otherwise
     * it must pass both StringHelper.isValidEmail and hasValidDomain.
     */
    private fun isEmailValid(email: String): Boolean =
        !mutableState.value.isEmailRequired || (with(StringHelper) { email.isValidEmail() } && hasValidDomain(email))

    // Requires at least two characters after the last dot
    private fun hasValidDomain(email: String): Boolean {
        val lastDotIndex = email.lastIndexOf('.')
        if (lastDotIndex == -1) return false
        val domainExt = email.length - lastDotIndex - 1

        return domainExt >= 2
    }
}
