/*
 * Drives a card-binding screen for a Mercado Pago acquirer. The view sends CardEvent values to
 * handleEvent, each handler runs in its own viewModelScope coroutine, and results go back as
 * CardDataState updates or one-off CardEffect values. The usual order is: onScreenViewed loads the
 * country code and the expired-card flag; onCardInputChanged validates each keystroke;
 * onAddCardClicked checks the profile; bindZalreVik tokenizes and binds the card; completeBinding
 * refreshes the card list. The extras map in state collects identifiers during the flow, and
 * persistCardPreference reports it and then clears it.
 */
package app.zalrevik

import android.app.Application
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.cards.CardsRepository
import app.common.AnalyticsRepository
import app.mvi.BaseViewModel
import app.velvitix.domain.PlacesRepository
import app.velvitix.util.CardNumberUtils
import app.resources2.ResourceIds
import app.result2.Result2
import cardbinding.CardInputValidator
import com.mercadolibre.android.device.sdk.DeviceSDK
import core.subscription.UserPreferences
import kotlinx.coroutines.launch
import payment.card.CardBindingApi
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_mercado_card_binding.impl.presentation.entity.BankCardView

/**
 * The constructor flags are fixed for the ViewModel's lifetime. isFromWallet is copied into state
 * only when the screen is viewed, and isFromAuthMelvoTor chooses where navigation goes after
 * success.
 */
class ZalreVikBindingViewModel(
    private val mercadoPublicId: String,
    private val source: String,
    private val isFromWallet: Boolean,
    private val isFromAuthMelvoTor: Boolean,
    private val logger: Logger,
    private val cardsRepository: CardsRepository,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val zalreVikBindingInteractor: CardInputValidator,
    private val analyticsLogger: AnalyticsLogger,
    private val mercadoRepository: CardBindingApi,
    private val placesRepository: PlacesRepository,
    private val profileRepository: ProfileRepository,
    private val encryptedSettingsRepository: UserPreferences,
    private val application : Application
) : BaseViewModel<CardDataState, CardEffect, CardEvent>(initialState = CardDataState()) {

    private companion object {}

    /**
     * Every branch either calls a private handler or posts an effect. The handlers return a Job
     * that is not awaited, so two events that arrive close together can run their coroutines in
     * either order.
     */
    override fun handleEvent(event: CardEvent) {
        when (event) {
            is CardEvent.OnValueChange -> onCardInputChanged(event.number, event.date, event.cvv)
            is CardEvent.OnNextClicked -> onFieldValidated(event.currentState)
            is CardEvent.OnFetchScreen -> onScreenViewed()
            CardEvent.OnCvvFocusRequested -> focusCvvField()
            CardEvent.OnDateFocusRequested -> focusDateField()
            CardEvent.OnNumberFocusRequested -> focusNumberField()
            CardEvent.OnBindZalreVikClicked -> onAddCardClicked()
            is CardEvent.OnBindRetry -> resetCardInput()
            CardEvent.OnFocusRequested -> showErrorState()
            CardEvent.OnFocusCleared -> clearErrorState()
            is CardEvent.OnSetErrorState -> showVerifyError(event.error)
            CardEvent.OnSetSuccessState -> onVerifySuccess()
            is CardEvent.OnBindZalreVik -> bindZalreVik(event.paymentMethod)
            CardEvent.OnGetBindingZalreVik -> completeBinding()
            CardEvent.OnZalreVikBindingComplete -> onCardAddSuccess()
            is CardEvent.OnBackClicked -> onBackPressed()
            // After a successful binding, the auth entry point goes on to payment selection, and
            // every other entry point simply goes back.
            CardEvent.OnSuccessClicked -> viewModelScope.launch {
                if (isFromAuthMelvoTor) { postEffect(CardEffect.NavigateToPaymentSelection)
                } else postEffect(CardEffect.NavigateBack)
            }

        }
    }

    /**
     * Each call re-validates all three fields against the current isExpiredCardEnabled value. That
     * value is false until onScreenViewed has run. The next focused field is computed from the new
     * text and the previous focus, always with the VISA card type.
     */
    private fun onCardInputChanged(number: String, date: String, cvv: String) = viewModelScope.launch {
        val isCvvValid = zalreVikBindingInteractor.isCvvComplete(cvv)
        val isFormValid = zalreVikBindingInteractor.isFormValid(
            number = number, date = date, cvv = cvv, isEnableExpiredCard = state.value.isExpiredCardEnabled
        )
        val isNumberValid = zalreVikBindingInteractor.validateCardNumber(number)
        val isDateValid = zalreVikBindingInteractor.validateExpiryDate(date, state.value.isExpiredCardEnabled)

        updateState {
            copy(
                number = number,
                date = date,
                cvv = cvv,
                focusedField = zalreVikBindingInteractor.computeNextState(number, date, cvv , state.value.focusedField , state.value.isExpiredCardEnabled , BankCardView.CardType.VISA),
                isNumberValid = isNumberValid,
                isExpiryValid = isDateValid,
                isCvvValid = isCvvValid,
                isFormValid = isFormValid
            )
        }
    }

    private fun onBackPressed() = viewModelScope.launch {
        postEffect(CardEffect.NavigateBack)
    }

    /**
     * Blocks binding when the profile cannot be loaded or lacks the fields needed for the user's
     * country. Otherwise it shows loading, records the public id and asks the view to open the
     * add-card flow.
     */
    private fun onAddCardClicked() = viewModelScope.launch {

        // Any result other than Result2.Success, including a Success with null data, moves the
        // screen to GetDataFail and ends the coroutine.
        val userProfile = (profileRepository.getProfile() as? Result2.Success)?.data ?: run {
            updateState { copy(screenStep = ScreenStep.GetDataFail) }
            return@launch
        }

        val countryCode = state.value.countryCode.lowercase()

        // Data counts as missing when any one of cpf, name, lastName or email is null or empty.
        // For example, a profile with cpf "" gives true here.
        val isBrazilianDataMissing = !(userProfile.cpf.isNullOrEmpty() == false && userProfile.name.isNullOrEmpty()== false && userProfile.lastName.isNullOrEmpty()== false && userProfile.email.isNullOrEmpty()== false)
        val isChileanDataMissing = !(userProfile.rut.isNullOrEmpty()== false && userProfile.name.isNullOrEmpty()== false && userProfile.lastName.isNullOrEmpty()== false && userProfile.email.isNullOrEmpty()== false)
        // This is true only when name, lastName and email are all null or empty. Unlike the two
        // checks above, it is not tied to a country code.
        val isColombianDataMissing = userProfile.name.isNullOrEmpty() && userProfile.lastName.isNullOrEmpty() && userProfile.email.isNullOrEmpty()

        // Example: with countryCode "br", an empty cpf and a complete name and email, the first
        // clause is true and ShowDataRequired("br") is posted. The third clause can trigger for
        // any country.
        val shouldShowPersonalInfo = (countryCode == "br" && isBrazilianDataMissing) ||
                (countryCode == "cl" && isChileanDataMissing) ||
                isColombianDataMissing

        if (shouldShowPersonalInfo) {
            postEffect(CardEffect.ShowDataRequired(countryCode))
            return@launch
        }

        // The publicId is added to a copy of the existing extras, so entries already there are
        // kept.
        updateState {
            copy(
                screenStep = ScreenStep.Loading,
                extras = state.value.extras.toMutableMap().apply { put("publicId", mercadoPublicId) }
            )
        }

        analyticsLogger.logEvent("binding_button_add_card_clicked", mapOf("acquire" to "mercadopago"))

        // Only the last four digits of the card number are logged, never the full number.
        logger.createInfoLog("User clicked on card add button")
            .withType("bank_card")
            .withAction("tap_add")
            .withField("card_number", CardNumberUtils.lastFourDigits(state.value.number))
            .withField("card_method", "Mercado Pago")
            .withField("card_type", "${state.value.cardType?.type}")
            .send()

        postEffect(CardEffect.OpenAddCard(paymentMethod = "Mercado Pago"))
    }

    /**
     * This returns the screen to card entry and clears any previous error text, for example after
     * a failed bind.
     */
    private fun resetCardInput() = viewModelScope.launch {
        updateState { copy(screenStep = ScreenStep.CardEntering, errorMessage = "") }
    }

    private fun onCardAddSuccess() = viewModelScope.launch {
        // The title depends only on whether cardTypeName is exactly "Google Pay". It is used
        // solely as the cause field of the final-screen log.
        val title = if (state.value.cardTypeName == "Google Pay") {
            application.getString(ResourceIds.cardAddedGooglePay)
        } else {
            application.getString(ResourceIds.cardAddedBankCard)
        }

        // 1. Log basic info
        logger.createInfoLog("User successfully add card")
            .withType("bank_card")
            .withAction("add_success")
            .withField("card_number", CardNumberUtils.lastFourDigits(state.value.number))
            .withField("card_method", "Mercado Pago")
            .withField("card_type", "${state.value.cardType?.type}")
            .send()

        logger.createInfoLog("User show add bank card final screen")
            .withType("bank_card")
            .withAction("add_bank_card_final")
            .withField("cause", title)
            .send()

        analyticsLogger.logEvent("binding_card_verify_success", mapOf("acquire" to "mercadopago"))

        postEffect(CardEffect.CardAddSuccess)
    }

    private fun showErrorState() = viewModelScope.launch {
        updateState {
            copy(
                isActionRequired = true
            )
        }
    }

    private fun clearErrorState() = viewModelScope.launch {
        updateState {
            copy(isActionRequired = false)
        }
    }

    private fun focusCvvField() = viewModelScope.launch {
        updateState {
            copy(focusedField = CardFieldType.Cvv,
                isActionRequired = true)
        }

    }

    private fun focusDateField() = viewModelScope.launch {
        updateState {
            copy(focusedField = CardFieldType.Date,
                isActionRequired = true)
        }
    }

    private fun focusNumberField() = viewModelScope.launch {
        updateState {
            copy(focusedField = CardFieldType.Number,
                isActionRequired = true)
        }
    }

    /**
     * Tokenizes the entered card with Mercado Pago and then binds the token. Failures are shown
     * through ShowError, and the token or the error message is recorded in extras.
     */
    private fun bindZalreVik(paymentMethod: String) = viewModelScope.launch {
        analyticsLogger.logEvent("binding_card_processing", mapOf("acquire" to "mercadopago"))

        updateState {
            copy(
                maskedNumber = zalreVikBindingInteractor.maskCardNumber(state.value.number),
                paymentMethod = paymentMethod
            )
        }

        // If the profile fails to load, an empty error message is posted. The masked number and
        // payment method set above stay in state.
        val userProfile = (profileRepository.getProfile() as? Result2.Success)?.data ?: run {
            postEffect(CardEffect.ShowError(""))
            return@launch
        }

        // Only "br" and "cl" send a document type and number. Any other country sends null for
        // both.
        val (idType, idNumber) = when (state.value.countryCode) {
            "br" -> "CPF" to userProfile.cpf
            "cl" -> "RUT" to userProfile.rut
            else -> null to null
        }

        // A failure in the device SDK does not stop binding. The error is logged and an empty
        // device id is sent.
        val deviceId = try {
            DeviceSDK.getInstance().getDeviceId()
        } catch (e: Exception) {
            logger.createErrorLog("Get device info from mercado sdk error", e)
                .withType("bank_card")
                .withAction("bind_card")
                .send()
            ""
        }

        // Prepare extras
        val currentExtras = state.value.extras.toMutableMap()

        // The date must hold at least four characters in MMYY order, or substring throws. For
        // example, "0527" gives month "05" and year "2027".
        val month = state.value.date.substring(0, 2)
        val year = "20" + state.value.date.substring(2, 4)

        // Tokenize
        val tokenResult = mercadoRepository.tokenizeCard(
            publicId = mercadoPublicId,
            cardNumber = state.value.number,
            expireMonth = month,
            expireYear = year,
            securityCode = state.value.cvv,
            deviceInfoJsonString = deviceId,
            documentType = idType,
            document = idNumber,
            name = "${userProfile.name} ${userProfile.lastName}"
        )

        when (tokenResult) {
            is Result2.Error -> {
                // A null message becomes an empty string. It is both stored under
                // mercadoTokenError and shown to the user.
                val errorMsg = tokenResult.message ?: ""
                currentExtras["mercadoTokenError"] = errorMsg
                updateState { copy(extras = currentExtras) }
                postEffect(CardEffect.ShowError(errorMsg))
            }
            is Result2.Success -> {
                val token = tokenResult.data
                // The token is written to extras before bindCard is called, so a later
                // persistCardPreference call reports it.
                currentExtras["mercadoToken"] = token
                updateState { copy(extras = currentExtras) }

                when (val bindResult = mercadoRepository.bindCard(token)) {
                    is Result2.Success -> {
                        // On success, extras are reported and then cleared before BindingSuccess
                        // is posted.
                        persistCardPreference(isSuccess = true)
                        postEffect(CardEffect.BindingSuccess)
                    }
                    is Result2.Error -> {
                        postEffect(CardEffect.ShowError(bindResult.message ?: ""))
                    }
                }
            }
        }
    }

    /**
     * Forces a refresh of the card list after binding. Navigation to the final screen happens only
     * if that refresh succeeds.
     */
    private fun completeBinding() = viewModelScope.launch {
        val result = cardsRepository.getCards(forceUpdate = true)

        // On error, the failure is logged and no effect is posted, so the screen stays where it
        // is. The cause field uses the throwable's message, or the default error string if there
        // is none.
        if (result is Result2.Error) {
            logger.createErrorLog("User show add bank card final screen", result.message ?: "")
                .withType("bank_card")
                .withAction("add_bank_card_final")
                .withField("cause", result.throwable?.localizedMessage ?: application.getString(ResourceIds.defaultErrorMessage))
                .withField("card_method", "Mercado Pago")
                .send()
            return@launch
        }

        // The Source field is always "install" here, whatever source the ViewModel was created
        // with.
        analyticsLogger.logEvent("Binding Success", mapOf(
            "Card Type" to state.value.cardTypeName,
            "Source" to "install",
            "Payment method" to state.value.paymentMethod
        ))

        postEffect(CardEffect.NavigateToFinalScreen)
    }

    /**
     * Launches a separate coroutine and returns it without joining. Callers therefore carry on
     * before the report is done. The extras are read when the report is made, then replaced with
     * an empty map.
     */
    private fun persistCardPreference(isSuccess: Boolean) = viewModelScope.launch {
        zalreVikBindingInteractor.reportPaymentResult(isSuccess, state.value.extras)
        // Reset extras in state.
        updateState { copy(extras = LinkedHashMap()) }
    }

    /**
     * The success report, the rate flow and the Success step are started in sequence, but the
     * report runs in its own coroutine.
     */
    private fun onVerifySuccess() = viewModelScope.launch {
        persistCardPreference(isSuccess = true)
        pushWooshEventsRepository.startRateFlow()
        updateState {
            copy(screenStep = ScreenStep.Success)
        }
    }

    /**
     * Reports a failed result with the current extras, shows the Error step with the given text,
     * and logs that same text to analytics.
     */
    private fun showVerifyError(error: String) = viewModelScope.launch {
        persistCardPreference(isSuccess = false)
        updateState {
            copy(
                screenStep = ScreenStep.Error,
                errorMessage = error
            )
        }

        analyticsLogger.logEvent("binding_card_verify_error", mapOf(
            "acquire" to "mercadopago",
            "verify_card_text_error" to error
        ))
    }

    /**
     * The field that just finished and the current values are passed to the validator, which picks
     * the next field to focus.
     */
    private fun onFieldValidated(currentState: CardFieldType) = viewModelScope.launch {
        val nextFocus = zalreVikBindingInteractor.computeStateFromFields(
            currentState,
            state.value.number,
            state.value.date,
            state.value.cvv,
            state.value.cardType
        )
        updateState {
            copy(focusedField = nextFocus)
        }
    }

    /**
     * Loads the settings the other handlers depend on. A non-success result, null data or a null
     * flag all leave expired cards disabled.
     */
    private fun onScreenViewed() = viewModelScope.launch {
        val isExpiredCardEnabled = when (val paymentResult = placesRepository.getPaymentOptions()) {
            is Result2.Success -> paymentResult.data?.enableExpiredCard ?: false
            else -> false
        }

        val locale = encryptedSettingsRepository.getLocale()
        // The result is lowercased, so the country comparisons in onAddCardClicked and
        // bindZalreVik match lowercase codes.
        val country = zalreVikBindingInteractor.formatPhoneNumber(locale).lowercase()

        analyticsLogger.logEvent("binding_card_screen_view", mapOf("acquire" to "mercadopago"))

        // isFromWallet is copied from the constructor into state only here, so it stays at its
        // initial default until the screen is viewed.
        updateState {
            copy(
                isFromWallet = this@ZalreVikBindingViewModel.isFromWallet,
                countryCode = country,
                isExpiredCardEnabled = isExpiredCardEnabled
            )
        }

        analyticsLogger.logEvent("View Binding Screen", mapOf("Source" to source))
    }
}
