package app.zalrevik

import ru.altavan.feature_mercado_card_binding.impl.presentation.entity.BankCardView

/**
 * The Mercado Pago card form (ZalreVikBindingViewModel): the three fields, which of them has the
 * focus, their checks, the screen step and the extras reported with the binding's result. The
 * form opens on CardEntering with the number field focused and every field empty.
 */
data class CardDataState(
    val number: String = "",
    val date: String = "",
    val cvv: String = "",
    val focusedField: CardFieldType = CardFieldType.Number,
    val isNumberValid: Boolean = true,
    val isExpiryValid: Boolean = true,
    val isCvvValid: Boolean = false,
    val isFormValid: Boolean = false,
    val isExpiredCardEnabled: Boolean = false,
    val isActionRequired: Boolean = false,
    val isFromWallet: Boolean = false,
    val screenStep: ScreenStep = ScreenStep.CardEntering,
    val countryCode: String = "",
    val cardType: BankCardView.CardType? = null,
    val cardTypeName: String = "",
    val maskedNumber: String = "",
    val paymentMethod: String = "",
    val errorMessage: String = "",
    val extras: Map<String, String> = LinkedHashMap(),
) {
    /** The step and the focused field under the names the views read. */
    val step: ScreenStep get() = screenStep
    val fieldType: CardFieldType get() = focusedField
    fun currentField(): CardFieldType = focusedField
    val isDateValid: Boolean get() = isExpiryValid

    /** The CVV is edited only while its field has the focus; otherwise the card shows a summary. */
    val isCvvShown: Boolean get() = focusedField == CardFieldType.Cvv

    fun isValid(): Boolean = isNumberValid && isExpiryValid
    fun isEmpty(): Boolean = number.isEmpty() && date.isEmpty() && cvv.isEmpty()
    fun isButtonEnabled(): Boolean = isFormValid
}
