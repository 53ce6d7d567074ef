/*
 * Renders the card-number step as a single text field whose edits and Next action are reported to
 * onEvent as BindingScreenEvents. It holds no state and forwards the date and cvv it is given
 * unchanged.
 */
package app.cardbinding4

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDirection
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.CardField
import app.cardinput.CardNumberVisualTransformation
import app.config.DesignSystem

@Composable
internal fun EnterCardNumberState(
    modifier: Modifier,
    cardNumber: String,
    cardDate: String,
    cvv: String,
    enabled: Boolean,
    onEvent: (BindingScreenEvent) -> Unit,
) {
    // The number is raw text passed with maxLength 19; grouping and placeholder drawing come from
    // CardNumberVisualTransformation, which also receives enabled.
    BankCardTextField(
        modifier = modifier.height(IntrinsicSize.Min),
        value = cardNumber,
        maxLength = 19,
        textStyle = DesignSystem.typography.bodyLarge.copy(
            color = DesignSystem.colors.text.primary,
            textDirection = TextDirection.Ltr,
        ),
        onValueChange = { emitCardNumberChanged(onEvent, cardDate, cvv, it) },
        onNext = { emitNumberTapEvent(onEvent) },
        visualTransformation = CardNumberVisualTransformation(
            DesignSystem.colors.form.placeholder,
            enabled,
        ),
    )
}

/**
 * it is the new number text; date and cvv are resent as they are, so each edit carries the full
 * card data in number, date, cvv order.
 */
private fun emitCardNumberChanged(
    onEvent: (BindingScreenEvent) -> Unit,
    cardDate: String,
    cvv: String,
    it: String,
) {
    onEvent(BindingScreenEvent.CardDataChanged(it, cardDate, cvv))
}

private fun emitNumberTapEvent(
    onEvent: (BindingScreenEvent) -> Unit,
) {
    onEvent(BindingScreenEvent.CardFieldChanged(CardField.Number))
}
