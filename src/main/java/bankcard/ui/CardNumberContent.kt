/*
 * Renders the card number field of a card entry row and reports edits and the next action through
 * onEvent, so the caller owns all three values.
 */
package bankcard.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType
import app.cardinput.CardNumberVisualTransformation
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.IntrinsicSize

@Composable
internal fun ContentNumber(
    modifier: Modifier,
    cardNumber: String,
    cardDate: String,
    cvv: String,
    isLongNumber: Boolean,
    onEvent: (CardEvent) -> Unit,
) {
    // Sizes the field to the minimum intrinsic width of its content rather than to the full row.
    val textFieldFinalModifier = modifier.width(IntrinsicSize.Min)

    // The field takes up to 19 raw characters. Each edit is sent with the current date and cvv,
    // and isLongNumber is passed on to the formatting transformation.
    BankCardTextField(
        modifier = textFieldFinalModifier,
        value = cardNumber,
        maxLength = 19,
        textStyle = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.primary),
        onValueChange = {
            onEvent(
                CardEvent.OnValueChange(
                    number = it,
                    date = cardDate,
                    cvv = cvv
                )
            )
        },
        onNext = { onEvent(CardEvent.OnNextClicked(CardFieldType.Number)) },
        visualTransformation = CardNumberVisualTransformation(DesignSystem.colors.text.tertiary, isLongNumber)
    )
}
