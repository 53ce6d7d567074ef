/*
 * Renders the date step of a card entry row: a tappable preview of the shortened card number, the
 * expiry date field, and a hint in the cvv slot. It holds no state of its own, and every edit and
 * navigation goes out through onEvent as a CardEvent.
 */
package bankcard.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType
import app.resources2.ResourceIds
import cardinput.ExpiryDateVisualTransformation
import androidx.compose.ui.Modifier
import app.ui.modifier.appClickable
import androidx.compose.ui.focus.FocusRequester

@Composable
internal fun ContentDate(
    fieldModifier: Modifier,
    numberModifier: Modifier,
    cvvModifier: Modifier,
    cardDate: String,
    shortCardNumber: String,
    cardNumber: String,
    cvv: String,
    onEvent: (CardEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    // The hint text and its color share one test: only a cvv of exactly three characters shows the
    // mask in primary color, so "12" still shows the placeholder in tertiary.
    val cvvHint = if (cvv.length == 3) "●●●" else stringResource(ResourceIds.cvv_placeholder)
    val cvvHintColor = if (cvv.length == 3) DesignSystem.colors.text.primary else DesignSystem.colors.text.tertiary

    // Preview of the short card number on the date section
    Text(
        text = AnnotatedString(shortCardNumber),
        modifier = numberModifier.appClickable(
            showRipple = false
        ) { onEvent(CardEvent.OnNumberFocusRequested); focusRequester.requestFocus() },
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body,
    )

    // With an empty date, this key goes back to the card number field
    val dateTextFieldModifier = fieldModifier.onKeyEvent { event ->
        when {
            // cardDate is the value from this composition, read before the key is applied.
            // Returning true consumes the Backspace, so the field does not handle it too.
            event.key == Key.Backspace && cardDate.isEmpty() -> {
                onEvent(CardEvent.OnNextClicked(CardFieldType.Number))
                onEvent(CardEvent.OnNumberFocusRequested); true
            }

            else -> {
                false
            }
        }
    }

    // The raw date holds at most four characters, such as "1225", and the transformation handles
    // the display formatting. Each edit is sent with the unchanged number and cvv.
    BankCardTextField(
        modifier = dateTextFieldModifier, value = cardDate, maxLength = 4, textStyle = DesignSystem.typography.body
            .copy(color = DesignSystem.colors.text.primary), onValueChange = {
            onEvent(
                CardEvent.OnValueChange(
                    number = cardNumber, date = it, cvv = cvv
                )
            )
        }, onNext = {
            onEvent(
                CardEvent.OnNextClicked(
                    CardFieldType.Date
                )
            )
        }, visualTransformation = ExpiryDateVisualTransformation(DesignSystem.colors.text.tertiary)
    )

    // The hint can be tapped only once cardDate has four characters.
    Text(
        text = cvvHint,
        modifier = cvvModifier.appClickable(
            onClick = { onEvent(CardEvent.OnCvvFocusRequested) }, enabled = cardDate.length == 4, showRipple = false
        ),
        color = cvvHintColor,
        style = DesignSystem.typography.body,
    )
}
