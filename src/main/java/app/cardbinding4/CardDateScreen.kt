/*
 * Renders the expiry-date step of card entry: the shortened card number as a tappable label, the
 * date field, and a CVV label. It keeps no state of its own; it redraws from the strings it is
 * given and sends every user action to onEvent as a BindingScreenEvent.
 */
package app.cardbinding4

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDirection
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.CardField
import cardinput.ExpiryDateVisualTransformation
import app.config.DesignSystem
import app.resources2.ResourceIds

@Suppress("LongParameterList")
@Composable
internal fun EnterCardDateState(
    fieldModifier: Modifier,
    numberModifier: Modifier,
    cvvModifier: Modifier,
    cardDate: String,
    shortCardNumber: String,
    cardNumber: String,
    cvv: String,
    onEvent: (BindingScreenEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    // Tapping the shortened number sends ShowNumber before requesting focus.
    val dateNumberModifier = numberModifier.clickable {
        emitNumberFocusEvent(onEvent, focusRequester)
    }
    Text(
        text = AnnotatedString(shortCardNumber),
        modifier = dateNumberModifier,
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.bodyLarge,
    )

    // Backspace in an empty date field moves back to the card number
    val onPayPressed = fieldModifier.onKeyEvent { keyEvent: KeyEvent ->
        if (keyEvent.key == Key.Backspace && cardDate.isEmpty()) {
            // Sends the field change to Number, then ShowNumber; returning true consumes the
            // backspace, while false lets the field delete as usual.
            onEvent(
                BindingScreenEvent.CardFieldChanged(CardField.Number),
            )
            onEvent(BindingScreenEvent.ShowNumber)
            true
        } else {
            false
        }
    }

    // cardDate is raw characters passed with maxLength 4; any separator seen on screen comes from
    // the visual transformation, not from the stored value.
    BankCardTextField(
        modifier = onPayPressed,
        value = cardDate,
        maxLength = 4,
        textStyle = DesignSystem.typography.bodyLarge.copy(
            color = DesignSystem.colors.text.primary,
            textDirection = TextDirection.Ltr,
        ),
        onValueChange = { emitDateChanged(onEvent, cardNumber, cvv, it) },
        onNext = { emitDateTapEvent(onEvent) },
        visualTransformation = ExpiryDateVisualTransformation(
            DesignSystem.colors.form.placeholder,
        ),
    )

    // Three mask dots in primary color appear only when cvv has exactly three characters; at any
    // other length, empty included, the hint resource is shown in placeholder color.
    Text(
        text = if (cvv.length == 3) "●●●" else stringResource(ResourceIds.cvv_hint),
        modifier = cvvModifier.clickable {
            emitCompleteDate(cardDate, onEvent)
        },
        style = if (cvv.length == 3) {
            DesignSystem.typography.bodyLarge.copy(color = DesignSystem.colors.text.primary)
        } else {
            DesignSystem.typography.bodyLarge.copy(color = DesignSystem.colors.form.placeholder)
        },
    )
}

private fun emitNumberFocusEvent(
    onEvent: (BindingScreenEvent) -> Unit,
    focusRequester: FocusRequester,
) {
    onEvent(BindingScreenEvent.ShowNumber)
    focusRequester.requestFocus()
}

/**
 * Only the date is replaced and the other fields are resent as given; e.g. typing "12" with cvv ""
 * emits CardDataChanged(cardNumber, "12", "").
 */
private fun emitDateChanged(
    onEvent: (BindingScreenEvent) -> Unit,
    cardNumber: String,
    cvv: String,
    newDate: String,
) {
    onEvent(BindingScreenEvent.CardDataChanged(cardNumber, newDate, cvv))
}

private fun emitDateTapEvent(
    onEvent: (BindingScreenEvent) -> Unit,
) {
    onEvent(BindingScreenEvent.CardFieldChanged(CardField.Date))
}

/**
 * With fewer or more than four characters nothing is sent, so the CVV step, which splits the date
 * at positions 2 and 4, is not opened from here with a short date.
 */
private fun emitCompleteDate(
    cardDate: String,
    onEvent: (BindingScreenEvent) -> Unit,
) {
    if (cardDate.length == 4) onEvent(BindingScreenEvent.ShowCvv)
}
