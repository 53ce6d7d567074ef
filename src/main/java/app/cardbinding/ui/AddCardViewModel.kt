package app.cardbinding.ui

import app.velvitix.util.lastFourDigits
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

class AddCardViewModel {

    /** Selects Google Pay as the binding card type and reports the added card. */
    inner class GooglePayMethodSetter(
        private val label: String,
    ) {
        suspend operator fun invoke() {
            // bindingCardType is set before CardAddedAction is sent, and BindingFailReporter later
            // reads it as the analytics Card Type.
            updateState {
                copy(bindingCardType = "Google Pay")
            }
            executeAction(
                CardBindingAction.CardAddedAction(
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
        suspend operator fun invoke() {
            // Only the last four card digits are logged. When cardType is null, toString() on the
            // null result logs the text "null".
            getLogger()
                .createErrorLog("User handle error when try add card", errorType)
                .withType("bank_card")
                .withAction("add_error")
                .withField("card_number", state.value.cardNumber.lastFourDigits())
                .withField("card_method", "Google Pay")
                .withField("card_type", state.value.cardType?.type.toString())
                .send()

            getLogger()
                .createInfoLog("User show add bank card final screen")
                .withType("bank_card")
                .withAction("add_bank_card_final")
                .withField("cause", errorType)
                .send()

            // Card Type is the default empty string unless bindingCardType was set earlier.
            getAnalyticsLogger()
                .trackEvent("Binding Fail", mapOf(
                    "Card Type" to state.value.bindingCardType,
                    "Error Type" to errorType,
                    "Source" to "install",
                    "Payment method" to state.value.amplitudePaymentMethod
                ))
            executeAction(CardBindingAction.CardAddErrorAction(errorType))
        }
    }
}
