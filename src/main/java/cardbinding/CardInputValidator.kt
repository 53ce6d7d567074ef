package cardbinding

import analytics.AnalyticsLogger
import app.zalrevik.CardFieldType
import app.subscription4.PaymentProvider
import card.CardDateValidator
import com.google.i18n.phonenumbers.PhoneNumberUtil
import payment.api.PaymentApi
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.feature_mercado_card_binding.impl.presentation.entity.BankCardView

/**
 * Validation rules (Luhn, expiry date, CVV length) and field-state transitions
 * for the Mercado Pago card binding form.
 */
class CardInputValidator(
    private val analyticsLogger: AnalyticsLogger,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val paymentRepository: PaymentApi
) {

    /**
     * Returns the region code of [phoneNumber], falling back to the region of its
     * country code, or an empty string when the number cannot be resolved.
     */
    fun formatPhoneNumber(phoneNumber: String): String {
        // Any parse failure returns an empty string instead of throwing.
        return try {
            // With a null default region, only numbers in international form with a leading + can
            // be parsed.
            val parsed = phoneNumberUtil.parse(phoneNumber, null)
            // If no region matches the number itself, the main region of its country code is used.
            phoneNumberUtil.getRegionCodeForNumber(parsed) ?: phoneNumberUtil.getRegionCodeForCountryCode(parsed.countryCode)
        } catch (_: Throwable) {
            ""
        }
    }

    // ── State machine ─────────────────────────────────────────────────────────

    /**
     * Determines the next [CardFieldType] given the current field values and state.
     *
     * ```
     *   Number → Date   (when number.length == 16, or 19 for MIR cards)
     *   Date   → Cvv    (when date.length == 4 and valid; Filled if cvv.length == 3)
     *   Cvv    → Filled (when cvv.length == 3)
     * ```
     *
     * @param number              current card number field value
     * @param date                current expiry field value
     * @param cvv                 current CVV field value
     * @param currentState        the current [CardFieldType]
     * @param isEnableExpiredCard passed on to [CardDateValidator]
     * @param cardType            card type; MIR cards also accept 19 digits
     * @return the next [CardFieldType] to transition to
     */
    fun computeNextState(
        number: String,
        date: String,
        cvv: String,
        currentState: CardFieldType,
        isEnableExpiredCard: Boolean,
        cardType: BankCardView.CardType?
    ): CardFieldType {
        val numberValid = number.length == 16
        // Length is checked first, so the date validator only ever sees four-character input.
        val dateValid = date.length == 4 && CardDateValidator.isValid(date, isEnableExpiredCard)

        // Each call moves forward by at most one field, except Date, which jumps to Filled when
        // the CVV is already complete.
        return when (currentState) {
            CardFieldType.Number -> when (cardType) {
                BankCardView.CardType.MIR ->
                    if (number.length == 16 || number.length == 19) {
                        CardFieldType.Date
                    } else {
                        CardFieldType.Number
                    }

                else -> if (numberValid) CardFieldType.Date else CardFieldType.Number
            }
            CardFieldType.Date -> when {
                dateValid && cvv.length == 3 -> CardFieldType.Filled
                dateValid -> CardFieldType.Cvv
                else -> CardFieldType.Date
            }

            CardFieldType.Cvv -> if (cvv.length == 3) CardFieldType.Filled else CardFieldType.Cvv
            // Filled is terminal, and no field values move the state back.
            CardFieldType.Filled -> CardFieldType.Filled
        }
    }

    // ── Card number helpers ───────────────────────────────────────────────────

    /**
     * Formats a raw 16-digit card number as a masked string:
     * `"1234 12 •• •••• 5678"`.
     *
     * @param number 16-digit raw card number
     * @return masked string suitable for display
     */
    fun maskCardNumber(number: String): String {
        // Input must have at least 16 characters, or substring throws. Example: "1234567812345678"
        // gives "1234 56 •• •••• 5678".
        val first = number.substring(0..3)
        val second = number.substring(4..5)
        val third = " •• •••• "
        val fourth = number.substring(12..15)
        return "$first $second$third$fourth"
    }

    /**
     * Computes the field state from the current field lengths:
     *   Number (16 digits, or 19 for MIR) → Date  |  Number (incomplete) → Number
     *   Date   (4 digits)  → Cvv, or Filled if cvv has 3 digits  |  Date (incomplete) → Date
     *   Cvv    (3 digits)  → Filled|  Cvv    (incomplete) → Cvv
     */
    fun computeStateFromFields(
        currentState: CardFieldType,
        cardNumber: String,
        cardDate: String,
        cvv: String,
        cardType: BankCardView.CardType?
    ): CardFieldType = when (currentState) {
        CardFieldType.Number -> when (cardType) {
            BankCardView.CardType.MIR -> {
                if (cardNumber.length == 16 || cardNumber.length == 19) {
                    CardFieldType.Date
                } else {
                    CardFieldType.Number
                }
            }

            else -> if (cardNumber.length == 16) CardFieldType.Date else CardFieldType.Number
        }

        // Unlike computeNextState, the date is only length-checked here, so any four-character
        // date advances.
        CardFieldType.Date -> if (cardDate.length == 4) {
            if (cvv.length == 3) CardFieldType.Filled else CardFieldType.Cvv
        } else {
            CardFieldType.Date
        }
        CardFieldType.Cvv -> if (cvv.length == 3) CardFieldType.Filled else CardFieldType.Cvv
        CardFieldType.Filled -> CardFieldType.Filled
    }

    // ── Validation ────────────────────────────────────────────────────────────

    /**
     * Returns `true` when all three card fields are in a valid, submittable state.
     *
     * Validation rules:
     *   - Number: 16 digits passing the Luhn algorithm, or 19 digits
     *   - Date:   exactly 4 characters and accepted by [CardDateValidator]
     *   - CVV:    exactly 3 characters
     *
     * @param number              card number field value
     * @param date                expiry field value
     * @param cvv                 CVV field value
     * @param isEnableExpiredCard passed on to [CardDateValidator]
     * @return `true` when the form is ready for submission
     */
    suspend fun isFormValid(
        number: String,
        date: String,
        cvv: String,
        isEnableExpiredCard: Boolean
    ): Boolean {
        val dateValid = date.length == 4 && CardDateValidator.isValid(date, isEnableExpiredCard)
        val cvvValid = cvv.length == 3
        // Luhn applies only to 16 digits. A 19-digit number passes on length alone, and every
        // other length fails.
        val isLuhn = number.length == 16 && isValidLuhn(number)
        val isMirNumber = number.length == 19
        return (isLuhn || isMirNumber) && dateValid && cvvValid
    }

    /**
     * Luhn algorithm — standard checksum used for credit/debit card numbers.
     *
     * Doubles every second digit (from the right), subtracts 9 from any doubled
     * value above 9, and accepts when the total mod 10 == 0.
     */
    private suspend fun isValidLuhn(cardNumber: String?): Boolean {
        // Null, empty or whitespace-only input is rejected before any digit is read.
        if (cardNumber.isNullOrBlank()) return false
        // Non-digits such as spaces are stripped, and the string is reversed so that index 0 is
        // the rightmost (check) digit.
        val digits = cardNumber.replace("\\D".toRegex(), "")
            .reversed()
            .map { it.digitToInt() }
        val sum = digits
            .mapIndexed { index, digit ->
                if (index % 2 == 1) {
                    val doubled = digit * 2
                    // Subtracting 9 equals adding the two digits of the product: 7 doubles to 14,
                    // and 1 + 4 = 5 = 14 − 9.
                    if (doubled > 9) doubled - 9 else doubled
                } else {
                    digit
                }
            }
            .sum()
        // Example: "79927398713" sums to 70, so it passes.
        return sum % 10 == 0
    }

    /** Returns `true` when [cvv] has exactly 3 characters. */
    fun isCvvComplete(cvv: String): Boolean = cvv.length == 3

    // ── Individual field validators (with analytics) ──────────────────────────

    /**
     * Returns `true` when the expiry date is valid. Fires an
     * analytics event when the date is invalid.
     *
     * @param date                expiry field value
     * @param isEnableExpiredCard passed on to [CardDateValidator]
     */
    suspend fun validateExpiryDate(date: String, isEnableExpiredCard: Boolean): Boolean {
        // Unlike isFormValid, length is not checked before the date validator runs.
        val valid = CardDateValidator.isValid(date, isEnableExpiredCard)
        if (!valid) {
            analyticsLogger.logEvent(
                "binding_entering_card_error",
                mapOf("entering_card_error_field" to "date")
            )
        }
        return valid
    }

    /**
     * Returns `true` unless a 16-digit card number fails the Luhn check.
     * Fires an analytics event when invalid.
     *
     * @param number card number field value
     */
    suspend fun validateCardNumber(number: String): Boolean {
        // The Luhn check runs only for exactly 16 characters. Every other length, including empty,
        // counts as valid and logs nothing.
        val isMir = !number.isEmpty() && number.length == 16
        val valid = !isMir || isValidLuhn(number)
        if (!valid) {
            analyticsLogger.logEvent(
                "binding_entering_card_error",
                mapOf("entering_card_error_field" to "card_number")
            )
        }
        return valid
    }

    // ── Payment reporting ─────────────────────────────────────────────────────

    /**
     * Reports the payment result through the payment repository.
     *
     * @param isSuccess `true` when the operation succeeded
     * @param payload   key-value pairs sent as the result; omitted when empty
     */
    suspend fun reportPaymentResult(isSuccess: Boolean, payload: Map<String, String>) {
        // An empty payload is sent as a null result, and the transaction id is always null.
        val request = PaymentResultReportRequest(
            operationType = PaymentResultReportRequest.OperationType.CARD,
            isSuccess = isSuccess,
            acquiringType = PaymentProvider.MercadoPago,
            apsType = null,
            source = PaymentResultReportRequest.Source.SDK,
            payload = payload.takeIf { it.isNotEmpty() }
        )
        // Errors from the repository call propagate to the caller, because nothing is caught here.
        paymentRepository.reportPaymentResult(request)
    }


    companion object
}
