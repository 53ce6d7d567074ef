/*
 * Builds the CloudPayments cryptogram configuration, steps the card entry form through number,
 * date, CVV and filled, validates and masks card data, encrypts it, and reports the payment
 * result. resolveCheckoutConfig asks the gateway for acquiring settings using the device location.
 * On error it asks again with no location and the last flag false. Either way it fetches a public
 * key and packs publicId, key and version into a CryptogramConfiguration, which createCryptogram
 * then consumes. The form-state functions read only their arguments, while the two suspend
 * validators also log an analytics event when a field fails.
 */
package cardbinding2

import app.acquiring.AcquiringApi
import app.cardbinding.ui.CardField
import app.result2.Result2
import app.subscription4.PaymentProvider
import app.payments.key.PublicKeyService
import cryptogram.CryptogramConfiguration
import analytics.AnalyticsLogger
import location.GeoLocationProvider
import payment.api.PaymentApi
import ru.cloudpayments.sdk.card.Card
import ru.cloudpayments.sdk.card.CardType
import ru.altavan.core_flagr.api.entity.PreferredAcquiringConfig
import ru.altavan.data_gatewayclient.api.entity.AcquiringData
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.feature_card_binding.impl.presentation.entity.BankCardView
import card.CardDateValidator as DateValidator

class CardBindingInteractor(
    private val gatewayClientRepository: AcquiringApi,
    private val geoLocationInteractor: GeoLocationProvider,
    private val cloudPaymentsRepository: PublicKeyService,
    private val paymentRepository: PaymentApi,
    private val analyticsLogger: AnalyticsLogger,
) {

    /**
     * Never signals failure itself: missing settings become an empty publicId, and a failed key
     * fetch gives an empty key and version 0, so callers get a configuration that may hold empty
     * parts.
     */
    suspend fun resolveCheckoutConfig(): CryptogramConfiguration {
        val geo = geoLocationInteractor.getGeoLocation()
        return when (
            val acquiring =
                gatewayClientRepository.getAcquiring(
                    geo?.countryCode.orEmpty(),
                    geo?.cityName.orEmpty(),
                    PreferredAcquiringConfig.Acquiring.CLOUDPAYMENTS,
                    true,
                )
        ) {
            is Result2.Success -> {
                resolveAcquiringConfig(acquiring)
            }

            is Result2.Error -> {
                // Only the first call's error leads here; the retry drops country and city and
                // flips the final flag to false.
                resolveGatewayConfig()
            }
        }
    }

    /**
     * Moves the form one step from currentState. Unlike nextInputState, the date step also needs
     * DateValidator to accept the date. Example: state Date with date "1226" accepted and cvv "12"
     * gives Cvv; with cvv "123" it gives Filled.
     */
    fun nextStateWithExpiryCheck(
        number: String,
        date: String,
        cvv: String,
        currentState: CardField,
        isEnableExpiredCard: Boolean,
        cardType: BankCardView.CardType?
    ): CardField {
        val isNumberComplete = number.length == 16 && Card.isValidNumber(number)
        val isDateComplete = date.length == 4 && DateValidator.isValid(date, isEnableExpiredCard)

        return when (currentState) {
            CardField.Number -> {
                if (cardType == BankCardView.CardType.MIR) {
                    // A MIR number of 19 characters advances without the isValidNumber check;
                    // 16-character numbers still need it.
                    if (isNumberComplete || number.length == 19) CardField.Date else CardField.Number
                } else {
                    if (isNumberComplete) CardField.Date else CardField.Number
                }
            }

            CardField.Date -> {
                when {
                    isDateComplete && cvv.length == 3 -> CardField.Filled
                    isDateComplete && cvv.length != 3 -> CardField.Cvv
                    else -> CardField.Date
                }
            }

            CardField.Cvv -> {
                if (cvv.length == 3) CardField.Filled else CardField.Cvv
            }

            // Filled is terminal; neither state function ever moves back from it.
            CardField.Filled -> {
                CardField.Filled
            }
        }
    }

    /**
     * Keeps characters 1–4, 5–6 and 13–16 and hides the rest, so "1234567812345678" becomes "1234
     * 56 •• •••• 5678". The input needs at least 16 characters, or substring throws.
     */
    fun maskCardNumber(number: String): String {
        return buildString {
            append(number.substring(0..3))
            append(" ")
            append(number.substring(4..5))
            append(" •• •••• ")
            append(number.substring(12..15))
        }
    }

    /**
     * Same steps as nextStateWithExpiryCheck, except the date only has to be 4 characters long, so
     * an expired or malformed date still advances.
     */
    fun nextInputState(
        currentState: CardField,
        cardNumber: String,
        cardDate: String,
        cvv: String,
        cardType: BankCardView.CardType?
    ): CardField {
        val isNumberValid = cardNumber.length == 16 && Card.isValidNumber(cardNumber)

        return when (currentState) {
            CardField.Number -> {
                if (cardType == BankCardView.CardType.MIR) {
                    if (isNumberValid || cardNumber.length == 19) CardField.Date else CardField.Number
                } else {
                    if (isNumberValid) CardField.Date else CardField.Number
                }
            }

            CardField.Date -> {
                if (cardDate.length == 4) {
                    if (cvv.length == 3) CardField.Filled else CardField.Cvv
                } else {
                    CardField.Date
                }
            }

            CardField.Cvv -> {
                if (cvv.length == 3) CardField.Filled else CardField.Cvv
            }

            CardField.Filled -> {
                CardField.Filled
            }
        }
    }

    fun isCardDataValid(
        number: String,
        date: String,
        cvv: String,
        isEnableExpiredCard: Boolean
    ): Boolean {
        // && binds tighter than ||, so any 19-character number counts as valid without
        // isValidNumber.
        val isNumberValid = number.length == 16 && Card.isValidNumber(number) || number.length == 19
        val isDateValid = date.length == 4 && DateValidator.isValid(date, isEnableExpiredCard)
        val isCvvComplete = cvv.length == 3
        return isNumberValid && isDateValid && isCvvComplete
    }

    fun isCvvValid(cvv: String): Boolean {
        return cvv.length == 3
    }

    suspend fun validateExpiryDate(date: String, isEnableExpiredCard: Boolean): Boolean {
        val isValid = DateValidator.isValid(date, isEnableExpiredCard)

        // The event names only the failing field, never the value entered.
        if (!isValid) {
            analyticsLogger.logEvent(
                "binding_entering_card_error",
                mapOf("entering_card_error_field" to "date")
            )
        }

        return isValid
    }

    suspend fun validateCardNumber(number: String): Boolean {
        // Only 16-character numbers are checked. Any other length passes, so a 15-digit string
        // returns true and logs nothing.
        val isValid = number.length != 16 ||
                Card.isValidNumber(number)

        if (!isValid) {
            analyticsLogger.logEvent(
                "binding_entering_card_error",
                mapOf("entering_card_error_field" to "card_number")
            )
        }

        return isValid
    }

    fun createCryptogram(
        cardNumber: String,
        date: String,
        cvv: String,
        cryptogramConfiguration: CryptogramConfiguration,
    ): String? {
        // Any exception from the SDK becomes null, so callers must treat null as a failed
        // encryption. The date is passed exactly as received.
        return try {
            Card.createHexPacketFromData(
                cardNumber,
                date,
                cvv,
                cryptogramConfiguration.publicId,
                cryptogramConfiguration.publicKey,
                cryptogramConfiguration.version
            )
        } catch (e: Exception) {
            null
        }
    }

    fun detectCardType(cardNumber: String): BankCardView.CardType? {
        return try {
            // getType may run up to three times on the same number; types other than these three
            // map to null.
            when {
                CardType.getType(cardNumber) == CardType.VISA -> BankCardView.CardType.VISA
                CardType.getType(cardNumber) == CardType.MASTERCARD -> BankCardView.CardType.MASTER
                CardType.getType(cardNumber) == CardType.MIR -> BankCardView.CardType.MIR
                else -> null
            }
        } catch (e: Exception) {
            // A failing type lookup also gives null, the same as an unsupported type.
            return null
        }
    }

    suspend fun reportPaymentResult(
        isSuccess: Boolean,
        payload: Map<String, String>,
    ) {
        // An empty payload is sent as null rather than as an empty map.
        paymentRepository.reportPaymentResult(
            PaymentResultReportRequest(
                PaymentResultReportRequest.OperationType.CARD,
                isSuccess,
                PaymentProvider.CloudPayments,
                null,
                PaymentResultReportRequest.Source.SDK,
                payload.ifEmpty { null },
            ),
        )
    }

    private suspend fun resolveAcquiringConfig(acquiring: Result2.Success<AcquiringData>): CryptogramConfiguration {
        // With no settings the id is empty and fetchPublicKey receives a null baseUrl.
        val id = acquiring.data.settings?.publicId.orEmpty()
        val publicKeyPair =
            fetchPublicKey(acquiring.data.settings?.baseUrl)
        return CryptogramConfiguration(
            id,
            publicKeyPair.first,
            publicKeyPair.second,
        )
    }

    private suspend fun resolveGatewayConfig(): CryptogramConfiguration {
        return gatewayClientRepository
            .getAcquiring(
                null,
                null,
                PreferredAcquiringConfig.Acquiring.CLOUDPAYMENTS,
                false
            )
            .let { result ->
                (result as? Result2.Success).let { acquiring ->
                    val id = acquiring?.data?.settings?.publicId.orEmpty()
                    val publicKeyPair =
                        fetchPublicKey(acquiring?.data?.settings?.baseUrl)
                    CryptogramConfiguration(
                        id,
                        publicKeyPair.first,
                        publicKeyPair.second,
                    )
                }
            }
    }

    /**
     * Strips the PEM header and footer. If a marker is missing, substringAfter and substringBefore
     * return their whole input, and newlines between the markers are kept. Example: "-----BEGIN
     * PUBLIC KEY-----\nABC\n-----END PUBLIC KEY-----" gives "\nABC\n".
     */
    private fun extractPublicKey(responsePublicKey: String): String = try {
        responsePublicKey.substringAfter("-----BEGIN PUBLIC KEY-----")
            .substringBefore("-----END PUBLIC KEY-----")
    } catch (e: Exception) {
        ""
    }

    /**
     * Returns the key body and its version. A missing version becomes 0, and any fetch error
     * becomes ("", 0).
     */
    private suspend fun fetchPublicKey(baseUrl: String?): Pair<String, Int> {
        return when (val result = cloudPaymentsRepository.fetchPublicKey(baseUrl)) {
            is Result2.Success -> {
                Pair(
                    extractPublicKey(result.data.publicKey.orEmpty()),
                    result.data.version ?: 0,
                )
            }

            is Result2.Error -> {
                Pair("", 0)
            }
        }
    }
}
