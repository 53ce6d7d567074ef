/*
 * Runs the add-card screen for binding a bank card through CloudPayments or Google Pay. Screen
 * events come in through handleEvent, and each private handler updates a CardBindingState or emits
 * a BindingAction for the view. The usual order is: load the screen settings, validate the entered
 * fields, build a cryptogram, bind the card, pass an optional 3-D Secure challenge, then refresh
 * the card list. The payload map in state collects diagnostic keys along the way.
 * setBindingSuccess reports that map to cardBindingInteractor and then empties it, so every
 * outcome reports only what was gathered since the last report.
 */
package app.cardbinding.ui

import app.velvitix.util.lastFourDigits
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.common.AnalyticsRepository
import app.datetime.FeatureFlags
import app.deeplink2.PaymentFlow
import app.gpay.GPayHelper
import app.mvi.BaseViewModel
import app.profile5.ProfileRepository2
import ru.altavan.base_profile.api.entity.Profile
import app.velvitix.domain.PlacesRepository
import app.resources2.ResourceIds
import app.result2.Result2
import cardbinding2.CardBindingInteractor
import kotlinx.coroutines.launch
import location.GeoLocationProvider
import payment.api.PaymentApi
import ru.cloudpayments.sdk.card.Card
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GlobalSolutionsUzbekCardBins
import ru.altavan.core_flagr.api.entity.GooglePayConfig
import ru.altavan.core_flagr.api.entity.CyviRioPromotionAvailableFlagConfig
import ru.altavan.core_logger.api.Logger

/**
 * source is copied into every Binding Success and Binding Fail analytics event. isFromAuthMelvoTor
 * decides whether checkCyviRioPromotion closes the screen or goes on to check the promotion.
 */
class AddCardViewModel(
    private val source: String,
    private val isFromAuthMelvoTor: Boolean,
    private val logger: Logger,
    private val paymentRepository: PaymentApi,
    private val cardsInteractor: CardInteractor,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val geoLocationInteractor: GeoLocationProvider,
    private val appRepository: PaymentFlow,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val placesRepository: PlacesRepository,
    private val cardBindingInteractor: CardBindingInteractor,
    private val gPayHelper: GPayHelper,
    private val analyticsLogger: AnalyticsLogger,
    private val application: Application,
    private val profileInteractor: ProfileRepository2,
) : BaseViewModel<CardBindingState, BindingAction, BindingScreenEvent>(CardBindingState()) {

    /**
     * Most handlers start a coroutine in viewModelScope and return at once, so two events in a row
     * may finish out of order. handleActivityResult runs synchronously, and so does the null check
     * at the start of handleVerificationFailure.
     */
    override fun handleEvent(event: BindingScreenEvent) {
        when (event) {
            is BindingScreenEvent.LoadBindingScreen -> loadBindingScreen(event.activity)
            is BindingScreenEvent.CardDataChanged -> validateCardData(event.cardNumber, event.cardDate, event.cvv)
            is BindingScreenEvent.CardFieldChanged -> onCardFieldChanged(event.field)
            is BindingScreenEvent.ShowNumber -> showNumberField()
            is BindingScreenEvent.ShowExpiry -> showExpiryDateField()
            is BindingScreenEvent.ShowCvv -> showCvvField()
            is BindingScreenEvent.ThreeDsResult -> handleVerificationFailure(event.md, event.paRes)
            is BindingScreenEvent.ThreeDsError -> handle3dsError(event.error)
            is BindingScreenEvent.ActivityResult -> {
                handleActivityResult(event.data, event.requestCode, event.resultCode)
            }
            is BindingScreenEvent.AddCardClick -> onAddCardClicked()
            is BindingScreenEvent.CardEntryStarted -> onCardEntryStarted()
            is BindingScreenEvent.ResetCardFields -> resetCardFields()
            is BindingScreenEvent.ClearError -> clearError()
            is BindingScreenEvent.VerifyError -> showVerifyError(event.message)
            is BindingScreenEvent.OnBindingSuccess -> onBindingSuccess()
            is BindingScreenEvent.VerifyCardCryptogram -> verifyCardCryptogram(
                cardNumber = event.cardNumber,
                cardDate = event.cardDate,
                cvv = event.cvv
            )
            is BindingScreenEvent.BindingResponse -> {
                handleBindingResponse(
                    cryptogram = event.cryptogram,
                    paymentMethod = event.paymentMethod
                )
            }
            is BindingScreenEvent.CardsAdded -> handleCardsAdded()
            is BindingScreenEvent.CheckGooglePay -> checkGooglePayConfig()
            is BindingScreenEvent.CardAddSuccess -> onCardAddSuccess()
            is BindingScreenEvent.BackClicked -> onBackClicked()
            is BindingScreenEvent.CheckCyviRioPromotion -> checkCyviRioPromotion()
        }
    }

    /**
     * Handles the cryptogram that the view sends back after a CardAddedAction. The card is bound
     * with it, and the result is either Completed or a 3-D Secure challenge.
     */
    private fun handleBindingResponse(cryptogram: String, paymentMethod: String) {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                "binding_card_processing",
                mapOf("acquire" to "cloudpayments")
            )

            // The payment method is saved here because the later Binding Success and Binding Fail
            // events read amplitudePaymentMethod from state.
            updateState {
                it.copy(
                    formattedNumber = cardBindingInteractor.maskCardNumber(state.value.cardNumber),
                    amplitudePaymentMethod = paymentMethod
                )
            }

            when (val response = paymentRepository.bindCloudPaymentsCard(
                cryptogram, ""
            )) {
                is Result2.Success -> {
                    val data = response.data
                    // needSecure3D is compared with true, so a null value counts as "no 3-D
                    // Secure" and the flow completes at once.
                    if (data.needSecure3D != true) {
                        emitSideEffect(BindingAction.Completed)
                    } else {
                        // appRepository receives the raw nullable values, while the side effect
                        // below swaps each null for an empty string.
                        appRepository.onThreeDsResult(
                            needSecure3D = data.needSecure3D,
                            acsUrl = data.acsUrl,
                            paReq = data.paReq,
                            md = data.md
                        )

                        // A string template writes a null field as the text "null", so the payload
                        // always holds all three keys after a challenge.
                        val payloadUpdate = state.value.payload.toMutableMap().apply {
                            put("md", "${data.md}")
                            put("paReq", "${data.paReq}")
                            put("acsUrl", "${data.acsUrl}")
                        }

                        updateState { it.copy(payload = payloadUpdate) }

                        emitSideEffect(
                            BindingAction.ThreeDsChallenge(
                                acsUrl = data.acsUrl ?: "",
                                paReq = data.paReq ?: "",
                                md = data.md ?: ""
                            )
                        )
                    }
                }
                is Result2.Error -> {
                    // errorType tries the server message first, then the throwable text, then a
                    // fixed literal. For example, a null message with the throwable text "timeout"
                    // gives "timeout". The user-facing action uses only response.message, so in
                    // that case it gets an empty string.
                    val errorType = response.message ?: response.throwable?.localizedMessage
                    ?: "post3Ds card error"
                    emitSideEffect(BindingAction.CardAddErrorAction(response.message ?: ""))
                    analyticsLogger.logEvent(
                        event = "Binding Fail",
                        parameters = mapOf(
                            "Card Type" to state.value.bindingCardType,
                            "Error Type" to errorType,
                            "Source" to source,
                            "Payment method" to state.value.amplitudePaymentMethod
                        )
                    )
                    logger.createWarnLog(
                        message = "User handle error when try add card",
                        errorMessage = errorType
                    ).withType("bank_card")
                        .withAction("add_error")
                        .withField(
                            "card_number",
                            lastFourDigits(state.value.cardNumber)
                        )
                        .withField("card_method", "CloudPayments")
                        .withField("card_type", "${state.value.cardType?.type}")
                        .send()
                    logger.createInfoLog(
                        message = "User show add bank card final screen"
                    ).withType("bank_card")
                        .withAction("add_bank_card_final")
                        .withField("cause", errorType)
                        .send()
                }
            }

        }
    }

    private fun checkCyviRioPromotion() {
        viewModelScope.launch {
            // Outside the auth flow the screen closes right away, and the profile is never loaded.
            if (!isFromAuthMelvoTor) {
                emitSideEffect(BindingAction.CloseScreen)
                return@launch
            }

            // Any result that is not a Success gives a null profile and so a tripCount of 0. A
            // failed profile load is therefore treated like a user with no trips.
            val profile =
                (profileInteractor.getProfile() as? Result2.Success<Profile>)?.data
            val tripCount = profile?.tripCount ?: 0

            // ProfileLoaded is emitted whether or not the profile actually loaded.
            emitSideEffect(BindingAction.ProfileLoaded)

            val cyviRioPromotion =
                flagrConfigRepository.getFlagrConfig(CyviRioPromotionAvailableFlagConfig::class.java)

            // The promotion is shown only when the flag config exists, is enabled, and tripCount
            // is exactly 0.
            if (cyviRioPromotion?.isEnabled == true && tripCount == 0) {
                emitSideEffect(BindingAction.ShowCyviRioPromotion)
            }
        }
    }

    private fun onBackClicked() {
        viewModelScope.launch {
            emitSideEffect(BindingAction.CloseScreen)
        }
    }

    private fun onCardAddSuccess() {
        viewModelScope.launch {
            // bindingCardType is "Google Pay" only after onCryptogramReceived or
            // GooglePayMethodSetter has run. The chosen message is used only as the log cause
            // here.
            val successMessage = application.getString(
                if (state.value.bindingCardType == "Google Pay") {
                    ResourceIds.googlePayAddedMessage
                } else {
                    ResourceIds.cardAddedMessage
                }
            )
            logger.createInfoLog(
                message = "User successfully add card"
            ).withType(type = "bank_card")
                .withAction(action = "add_success")
                .withField(
                    key = "card_number",
                    value = lastFourDigits(state.value.cardNumber)
                )
                .withField(key = "card_method", value = "CloudPayments")
                .withField(key = "card_type", value = "${state.value.cardType?.type}")
                .send()

            logger.createInfoLog(
                message = "User show add bank card final screen"
            ).withType(type = "bank_card")
                .withAction(action = "add_bank_card_final")
                .withField(
                    key = "cause",
                    value = successMessage
                )
                .send()

            analyticsLogger.logEvent(
                "binding_card_verify_success",
                mapOf("acquire" to "cloudpayments")
            )
            emitSideEffect(BindingAction.CardAddSuccess)
        }
    }

    private fun onGPayError(errorMessage: String?) {
        // A null error from Google Pay is replaced by the default error string, so the error
        // action never carries null.
        val safeMessage = errorMessage ?: application.getString(ResourceIds.defaultErrorMessage)
        viewModelScope.launch {
            emitSideEffect(BindingAction.CardAddErrorAction(safeMessage))
        }
    }

    private fun onCryptogramReceived(cryptogram: String) {
        viewModelScope.launch {
            // The type is marked as Google Pay before the cryptogram goes out, so the later
            // success message and analytics see that type.
            updateState { it.copy(bindingCardType = "Google Pay") }
            emitSideEffect(BindingAction.CardAddedAction(acquire = "CloudPayments", cryptogram = cryptogram))
        }
    }

    private fun onAddCardClicked() {
        viewModelScope.launch {
            // Loading is set before the side effect. The actual cryptogram request is made by
            // whoever collects AddCardClicked, using the number, date and CVV held in state at
            // this moment.
            updateState {
                it.copy(screenState = BindingScreenState.Loading)
            }
            analyticsLogger.logEvent(
                "binding_button_add_card_clicked",
                mapOf("acquire" to "cloudpayments")
            )
            logger.createInfoLog(
                message = "User clicked on card add button"
            ).withType(type = "bank_card")
                .withAction(action = "tap_add")
                .withField(
                    key = "card_number",
                    value = lastFourDigits(state.value.cardNumber)
                )
                .withField(key = "card_method", value = "CloudPayments")
                .withField(key = "card_type", value = "${state.value.cardType?.type}")
                .send()

            emitSideEffect(
                BindingAction.AddCardClicked(
                    state.value.cardNumber,
                    state.value.cardDate,
                    state.value.cvv
                )
            )
        }
    }

    private fun onCardEntryStarted() {
        viewModelScope.launch {
            // Entering a card resets the screen to CardEntering and clears any earlier error text.
            updateState {
                it.copy(
                    screenState = BindingScreenState.CardEntering,
                    errorMessage = ""
                )
            }
        }
    }

    private fun handleCardsAdded() {
        viewModelScope.launch {
            updateState { it.copy(screenState = BindingScreenState.Processing) }
            // The card list is read once before and once after the refresh, so the new card can be
            // found by difference. The difference is computed even when the refresh fails, but it
            // is stored only on success.
            val oldCards = cardsInteractor.getCardViewDataList(false)
            val result = cardsInteractor.refreshCards()
            val newCards = cardsInteractor.getCardViewDataList(false)
            val newPaymentCard =
                findNewCloudPaymentsCard(oldCards, newCards)

            if (result is Result2.Success) {
                analyticsLogger.logEvent(
                    "Binding Success",
                    mapOf(
                        "Card Type" to state.value.bindingCardType,
                        "Source" to source,
                        "Payment method" to state.value.amplitudePaymentMethod
                    )
                )
                updateState { it.copy(cardViewData = newPaymentCard) }
                emitSideEffect(BindingAction.NavigateToCards)
            } else {
                // If the refresh fails without a throwable message, the default error string is
                // both shown and logged.
                val errorMessage =
                    (result as? Result2.Error)?.throwable?.localizedMessage
                        ?: application.getString(ResourceIds.defaultErrorMessage)
                logger.createInfoLog(
                    message = "User show add bank card final screen"
                ).withType(type = "bank_card")
                    .withAction(action = "add_bank_card_final")
                    .withField(
                        key = "cause",
                        value = errorMessage
                    )
                    .send()
                updateState {
                    it.copy(
                        screenState = BindingScreenState.Error,
                        errorMessage = errorMessage
                    )
                }
            }
            // This runs on both branches. The payload is reported with the refresh outcome and
            // then cleared.
            setBindingSuccess(result is Result2.Success)
        }
    }

    private fun onBindingSuccess() {
        viewModelScope.launch {
            // The rating flow starts before the screen switches to Success.
            pushWooshEventsRepository.startRateFlow()
            updateState { it.copy(screenState = BindingScreenState.Success) }
        }
    }

    private fun showCvvField() {
        viewModelScope.launch {
            updateState { it.copy(enteringCardState = CardField.Cvv, isFieldFocused = true) }
        }
    }

    private fun showExpiryDateField() {
        viewModelScope.launch {
            updateState { it.copy(enteringCardState = CardField.Date, isFieldFocused = true) }
        }
    }

    private fun loadBindingScreen(activity: FragmentActivity) {
        viewModelScope.launch {
            // Expired cards are allowed only when getMyPlaces succeeds and its enableExpiredCard
            // is true. A failed call leaves them disallowed.
            val isEnableExpiredCard =
                (placesRepository.getMyPlaces() as? Result2.Success)?.data?.enableExpiredCard == true
            val geoLocation = geoLocationInteractor.getGeoLocation()
            val countryCode = geoLocation?.countryCode.orEmpty()

            analyticsLogger.logEvent(
                "binding_card_screen_view",
                mapOf("acquire" to "cloudpayments")
            )

            // disableHold stays nullable here. Only an explicit true turns it on in state.
            val disableHold = (placesRepository.getPaymentOptions() as? Result2.Success)?.data?.disableHold
            // A missing bins config gives empty Humo and Uzcard lists, not null.
            val cardBins =
                flagrConfigRepository.getFlagrConfig(GlobalSolutionsUzbekCardBins::class.java)
            updateState {
                it.copy(
                    isEnableExpiredCard = isEnableExpiredCard,
                    disableHold = disableHold == true,
                    countryCode = countryCode,
                    humoBins = cardBins?.humo.orEmpty(),
                    uzcardBins = cardBins?.uzcard.orEmpty()
                )
            }

            // The Google Pay helper is attached to the activity before ShowBindingScreen is
            // emitted, so the screen is shown with the helper already bound.
            gPayHelper.attach(activity = activity)
            analyticsLogger.logEvent(
                "View Binding Screen",
                mapOf("Source" to source)
            )
            emitSideEffect(BindingAction.ShowBindingScreen)
        }
    }

    private fun checkGooglePayConfig() {
        viewModelScope.launch {
            val config = flagrConfigRepository.getFlagrConfig(GooglePayConfig::class.java)
            // The state flag changes only when the config exists and useGooglePay is not null.
            // Otherwise the earlier value stays, which defaults to false.
            config?.useGooglePay?.let { updateState { state -> state.copy(isGPayFlagEnabled = it) } }
            // The readiness check reads the flag from state after the update above, not straight
            // from the config.
            checkGooglePayReadiness(state.value.isGPayFlagEnabled)
        }
    }

    private fun validateCardData(cardNumber: String, cardDate: String, cvv: String) {
        viewModelScope.launch {
            // Validation reads isEnableExpiredCard from state. If this runs before
            // loadBindingScreen has stored it, the default false applies and expired dates are
            // rejected.
            val cardType = cardBindingInteractor.detectCardType(cardNumber = cardNumber)
            val isCvvValid = cardBindingInteractor.isCvvValid(cvv = cvv)
            val isFormValid = cardBindingInteractor.isCardDataValid(
                number = cardNumber,
                date = cardDate,
                cvv = cvv,
                isEnableExpiredCard = state.value.isEnableExpiredCard
            )
            val isNumberValid = cardBindingInteractor.validateCardNumber(number = cardNumber)
            val isDateValid = cardBindingInteractor.validateExpiryDate(
                date = cardDate,
                isEnableExpiredCard = state.value.isEnableExpiredCard
            )
            // isBindingEnabled comes from the whole-form check, not from the three separate flags.
            // The next field to focus is worked out from the field that is focused right now.
            updateState {
                it.copy(
                    cardNumber = cardNumber,
                    cardDate = cardDate,
                    cvv = cvv,
                    cardType = cardType,
                    enteringCardState = cardBindingInteractor.nextStateWithExpiryCheck(
                        number = cardNumber,
                        date = cardDate,
                        cvv = cvv,
                        currentState = state.value.enteringCardState,
                        isEnableExpiredCard = state.value.isEnableExpiredCard,
                        cardType = cardType
                    ),
                    isNumberValid = isNumberValid,
                    isDateValid = isDateValid,
                    isCvvValid = isCvvValid,
                    isBindingEnabled = isFormValid
                )
            }
        }
    }

    /**
     * The parameter is the field the event reports. nextInputState combines it with the number,
     * date, CVV and type already in state.
     */
    private fun onCardFieldChanged(currentState: CardField) {
        viewModelScope.launch {
            updateState {
                it.copy(
                    enteringCardState = cardBindingInteractor.nextInputState(
                        currentState = currentState,
                        cardNumber = state.value.cardNumber,
                        cardDate = state.value.cardDate,
                        cvv = state.value.cvv,
                        cardType = state.value.cardType,
                    )
                )
            }
        }
    }

    private fun showNumberField() {
        viewModelScope.launch {
            updateState { it.copy(enteringCardState = CardField.Number, isFieldFocused = true) }
        }
    }

    private fun handleActivityResult(
        data: Intent,
        requestCode: Int,
        resultCode: Int
    ) {
        // Only GPAY_PAYMENT_REQUEST_CODE is handled. Any other request code is ignored without a
        // state change.
        when (requestCode) {
            GPAY_PAYMENT_REQUEST_CODE -> {
                // On success the cryptogram goes to onCryptogramReceived, which forwards it the
                // same way as a card cryptogram. On error, onGPayError shows a message.
                gPayHelper.handleResult(
                    data = data,
                    resultCode = resultCode,
                    onSuccess = { onCryptogramReceived(it) },
                    onError = ::onGPayError
                )
            }
        }
    }

    private fun handle3dsError(errorCode: String?) {
        viewModelScope.launch {
            // A null error code is stored as the text "null" under 3dsError.
            val newPayload = state.value.payload.toMutableMap().apply {
                this["3dsError"] = "$errorCode"
            }
            updateState {
                it.copy(payload = newPayload)
            }
            // For a null code the view gets an empty message, while the log cause falls back to
            // the default error string.
            emitSideEffect(BindingAction.CardAddErrorAction(errorCode ?: ""))
            logger.createInfoLog(
                message = "User show add bank card final screen"
            ).withType(type = "bank_card")
                .withAction(action = "add_bank_card_final")
                .withField(
                    key = "cause",
                    value = errorCode ?: application.getString(ResourceIds.defaultErrorMessage)
                )
                .send()
        }
    }

    private fun handleVerificationFailure(md: String?, paRes: String?) {
        // A missing md or paRes ends the call silently, with no state change, no report and no
        // side effect.
        if (md == null || paRes == null) return
        viewModelScope.launch {
            when (val response = paymentRepository.submit3dsResult(
                md, paRes
            )) {
                is Result2.Success -> {
                    emitSideEffect(BindingAction.Completed)
                }

                is Result2.Error -> {
                    // The text shown to the user comes only from the server message, so a null
                    // message shows an empty error.
                    val errorDescription = response.message.orEmpty()
                    val newPayload = state.value.payload.toMutableMap().apply {
                        this["serverError"] = errorDescription
                    }
                    updateState {
                        it.copy(
                            screenState = BindingScreenState.Error,
                            errorMessage = errorDescription,
                            payload = newPayload
                        )
                    }
                    // This runs after serverError has been put into the payload, so the failure
                    // report includes it before the payload is cleared.
                    setBindingSuccess(false)
                    // The two values differ on purpose. errorType prefers the server message, but
                    // errorCause uses only the throwable text. For example, message "declined"
                    // with no throwable gives errorType "declined" and errorCause "post3Ds card
                    // error".
                    val errorType =
                        response.message ?: response.throwable?.localizedMessage
                        ?: "post3Ds card error"
                    val errorCause =
                        response.throwable?.localizedMessage ?: "post3Ds card error"
                    logger.createWarnLog(
                        message = "User handle error when try add card",
                        errorMessage = errorType
                    ).withType("bank_card")
                        .withAction("add_error")
                        .withField(
                            "card_number",
                            lastFourDigits(state.value.cardNumber)
                        )
                        .withField("card_method", "CloudPayments")
                        .withField("card_type", "${state.value.cardType?.type}")
                        .send()
                    analyticsLogger.logEvent(
                        event = "Binding Fail",
                        parameters = mapOf(
                            "Card Type" to state.value.bindingCardType,
                            "Error Type" to errorCause,
                            "Source" to source,
                            "Payment method" to state.value.amplitudePaymentMethod
                        )
                    )
                    logger.createInfoLog(
                        message = "User show add bank card final screen"
                    ).withType("bank_card")
                        .withAction("add_bank_card_final")
                        .withField(
                            "cause",
                            response.throwable?.localizedMessage
                                ?: application.getString(ResourceIds.defaultErrorMessage)
                        )
                        .send()
                    analyticsLogger.logEvent(
                        "binding_card_verify_error",
                        mapOf(
                            "acquire" to "cloudpayments",
                            "verify_card_text_error" to errorDescription
                        )
                    )
                }
            }
        }
    }

    private fun verifyCardCryptogram(cardNumber: String, cardDate: String, cvv: String) {
        viewModelScope.launch {
            // The publicId of the checkout config goes into the payload so that any later result
            // report includes it.
            val config = cardBindingInteractor.resolveCheckoutConfig()
            val payloadUpdate = state.value.payload.toMutableMap().apply {
                put("publicId", config.publicId)
            }
            updateState {
                // bindingCardType is set to the enum name that the CloudPayments SDK detects from
                // the number, replacing any earlier "Google Pay" value.
                it.copy(
                    bindingCardType = Card.getType(cardNumber).name,
                    payload = payloadUpdate
                )
            }

            val cryptogram = cardBindingInteractor.createCryptogram(cardNumber, cardDate, cvv, config)
            if (cryptogram != null) {
                // A non-null cryptogram goes to the view, which answers with a BindingResponse
                // event to bind the card.
                emitSideEffect(BindingAction.CardAddedAction(acquire = "CloudPayments", cryptogram = cryptogram))
            } else {
                // apply changes payloadUpdate, the same map built above, so the reported payload
                // holds both publicId and cryptogramError.
                val newPayload = payloadUpdate.apply {
                    put("cryptogramError", "Ошибка формирования криптограммы")
                }
                updateState {
                    it.copy(
                        screenState = BindingScreenState.Error,
                        payload = newPayload
                    )
                }
                // The failure report is sent after the state has the error and the full payload,
                // and then the payload is cleared.
                setBindingSuccess(false)
                analyticsLogger.logEvent(
                    event = "binding_card_verify_error",
                    parameters = mapOf(
                        "acquire" to "cloudpayments",
                        "verify_card_text_error" to "cryptogram_error"
                    )
                )

            }
        }
    }

    private fun showVerifyError(message: String) {
        viewModelScope.launch {
            // Here the report comes before the state change, so it sends whatever payload has
            // built up so far.
            setBindingSuccess(false)
            updateState {
                it.copy(
                    screenState = BindingScreenState.Error,
                    errorMessage = message
                )
            }
            analyticsLogger.logEvent(
                event = "binding_card_verify_error",
                parameters = mapOf(
                    "acquire" to "cloudpayments",
                    "verify_card_text_error" to message
                )
            )

        }
    }

    /**
     * Returns the first card whose id was not in the earlier list and whose acquiring type is
     * CloudPayments. For example, old ids [1, 2] and new cards [2, 3 CloudPayments, 4] give card
     * 3. If the only new card has another acquiring type, the result is null.
     */
    private fun findNewCloudPaymentsCard(
        cacheCards: List<CardViewData>,
        newCards: List<CardViewData>
    ): CardViewData? {
        val cardIds = cacheCards.map { it.id }
        return newCards.firstOrNull { card ->
            card.id !in cardIds && card.acquiringType == CardViewData.AcquiringType.CloudPayments
        }
    }

    private fun checkGooglePayReadiness(isEnable: Boolean) {
        // Если тумблер выключен, не проверяем готовность Google Pay
        if (!isEnable || FeatureFlags.GooglePayRestriction.isEnabled()) return
        val request = gPayHelper.createReadyToPayRequest()
        // If the helper cannot build a request, no readiness check is made.
        request?.let {
            gPayHelper.checkReadyToPay(
                request = it,
                onReady = { isReady -> onGPayReadinessResult(isReady) }
            )
        }
    }

    // The readiness result is not used.
    private fun onGPayReadinessResult(isReady: Boolean) {
    }

    /**
     * This only sets focus back on the card fields. The entered values are left as they are.
     */
    private fun resetCardFields() {
        viewModelScope.launch {
            updateState {
                it.copy(isFieldFocused = true)
            }
        }
    }

    /**
     * This only drops field focus. errorMessage and screenState stay as they are.
     */
    private fun clearError() {
        viewModelScope.launch {
            updateState {
                it.copy(isFieldFocused = false)
            }
        }
    }

    /**
     * The payload is reported first and then emptied, so the next attempt starts with no
     * diagnostic keys. Because it suspends, callers must be inside a coroutine.
     */
    private suspend fun setBindingSuccess(success: Boolean) {
        cardBindingInteractor.reportPaymentResult(isSuccess = success, payload = state.value.payload)
        updateState { it.clearCardErrors() }
    }

    /**
     * Only payload is reset. errorMessage and screenState are left unchanged.
     */
    private fun CardBindingState.clearCardErrors(): CardBindingState {
        return copy(payload = emptyMap())
    }

    companion object {
        /**
         * The Google Pay screen must be started with this request code, because
         * handleActivityResult matches no other value.
         */
        private const val GPAY_PAYMENT_REQUEST_CODE = 400
    }

    /** Selects Google Pay as the binding card type and reports the added card. */
    inner class GooglePayMethodSetter(
        private val label: String,
    ) {
        /**
         * As an inner suspend operator, it changes this view model's state and must be called from
         * a coroutine.
         */
        suspend operator fun invoke() {
            updateState {
                it.copy(bindingCardType = "Google Pay")
            }
            emitSideEffect(
                BindingAction.CardAddedAction(
                    type = "Google Pay",
                    label = label,
                ),
            )
        }
    }

    /** Logs a failed card binding, tracks it in analytics and shows the error. */
    inner class BindingFailReporter(
        private val errorType: String,
    ) {
        /**
         * card_method is logged as Google Pay. A null cardType turns into the text "null" through
         * toString.
         */
        suspend operator fun invoke() {
            logger
                .createErrorLog("User handle error when try add card", errorType)
                .withType("bank_card")
                .withAction("add_error")
                .withField("card_number", lastFourDigits(state.value.cardNumber))
                .withField("card_method", "Google Pay")
                .withField("card_type", state.value.cardType?.type.toString())
                .send()

            logger
                .createInfoLog("User show add bank card final screen")
                .withType("bank_card")
                .withAction("add_bank_card_final")
                .withField("cause", errorType)
                .send()

            analyticsLogger
                .logEvent("Binding Fail", mapOf(
                    "Card Type" to state.value.bindingCardType,
                    "Error Type" to errorType,
                    "Source" to source,
                    "Payment method" to state.value.amplitudePaymentMethod
                ))
            emitSideEffect(BindingAction.CardAddErrorAction(errorType))
        }
    }
}
