/*
 * Renders the CVV step: tappable labels for the shortened number and the formatted date, and a CVV
 * field inside a column. Every action goes to onEvent as a BindingScreenEvent; tapping a label
 * reopens that step and requests focus, backspace in an empty CVV returns to the date, and Done
 * sends ClearError. The CVV field is marked as having no next field, so it ends the entry
 * sequence.
 */
package app.cardbinding4

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.CardField
import cardinput.CvvVisualTransformation
import app.config.DesignSystem

@Suppress("LongParameterList")
@Composable
internal fun EnterCvvState(
    fieldModifier: Modifier,
    numberModifier: Modifier,
    dateModifier: Modifier,
    cvvContainerModifier: Modifier,
    cvv: String,
    shortCardNumber: String,
    cardNumber: String,
    date: String,
    onEvent: (BindingScreenEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    // date must hold at least four characters or substring throws; for example "1226" becomes
    // "12/26".
    val shortDate = "${date.substring(0, 2)}/${date.substring(2, 4)}"
    Text(
        text = AnnotatedString(shortCardNumber),
        modifier = numberModifier.clickable {
            emitNumberBackFocus(onEvent, focusRequester)
        },
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.bodyLarge,
    )
    Text(
        text = AnnotatedString(shortDate),
        modifier = dateModifier.clickable {
            // Tapping the date sends ShowExpiry and then requests focus, in that order.
            emitDateBackFocus(onEvent, focusRequester)
        },
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.bodyLarge,
    )
    Column(
        modifier = cvvContainerModifier
            .wrapContentWidth(),
    ) {
        // Backspace in an empty CVV field moves back to the date
        val onPayPressed = fieldModifier.onKeyEvent { keyEvent: KeyEvent ->
            if (keyEvent.key == Key.Backspace && cvv.isEmpty()) {
                // The active field becomes Date and then the expiry step is shown; true consumes
                // the backspace, while any other key or a non-empty CVV returns false so the field
                // edits normally.
                onEvent(BindingScreenEvent.CardFieldChanged(CardField.Date))
                onEvent(BindingScreenEvent.ShowExpiry)
                true
            } else {
                false
            }
        }

        // Unlike the other steps, this field gets onDone and hasNextField = false, so its Done
        // action sends ClearError while onNext still reports CardField.Cvv.
        BankCardTextField(
            modifier = onPayPressed,
            value = cvv,
            maxLength = 3,
            textStyle = DesignSystem.typography.bodyLarge.copy(
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center,
                textDirection = TextDirection.Ltr,
            ),
            onValueChange = { emitCvvChanged(onEvent, cardNumber, date, it) },
            onNext = { emitCvvTapEvent(onEvent) },
            onDone = { emitCvvDoneEvent(onEvent) },
            visualTransformation = CvvVisualTransformation(
                DesignSystem.colors.form.placeholder,
            ),
            hasNextField = false,
        )
    }
}

private fun emitNumberBackFocus(
    onEvent: (BindingScreenEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    onEvent(BindingScreenEvent.ShowNumber)
    focusRequester.requestFocus()
}

private fun emitDateBackFocus(
    onEvent: (BindingScreenEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    onEvent(BindingScreenEvent.ShowExpiry)
    focusRequester.requestFocus()
}

/**
 * Rebuilds the full card data with only the CVV replaced; e.g. typing "7" with date "1226" emits
 * CardDataChanged(cardNumber, "1226", "7").
 */
private fun emitCvvChanged(
    onEvent: (BindingScreenEvent) -> Unit,
    cardNumber: String,
    date: String,
    it: String,
) {
    onEvent(
        BindingScreenEvent.CardDataChanged(cardNumber, date, it),
    )
}

private fun emitCvvTapEvent(
    onEvent: (BindingScreenEvent) -> Unit,
) {
    onEvent(BindingScreenEvent.CardFieldChanged(CardField.Cvv))
}

private fun emitCvvDoneEvent(
    onEvent: (BindingScreenEvent) -> Unit,
) {
    onEvent(BindingScreenEvent.ClearError)
}
