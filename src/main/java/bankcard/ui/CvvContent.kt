/*
 * Renders the cvv step of a card entry row: tappable previews of the shortened card number and the
 * formatted date, then the centered cvv field. Tapping a preview sends its focus event and
 * requests focus on the shared focusRequester. Edits, next, done, and Backspace on an empty cvv
 * are all reported through onEvent.
 */
package bankcard.ui

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.material3.Text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType
import cardinput.CvvVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.modifier.appClickable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column

@Composable
internal fun ContentCvv(
    fieldModifier: Modifier,
    numberModifier: Modifier,
    dateModifier: Modifier,
    cvvContainerModifier: Modifier,
    cvv: String,
    shortCardNumber: String,
    cardNumber: String,
    date: String,
    onEvent: (CardEvent) -> Unit,
    focusRequester: FocusRequester
) {
    // Builds the shown date by putting Char(47), a slash, between the first two and next two
    // characters, so "1225" becomes "12/25". The date must have at least four characters, or
    // substring throws.
    val dateValue = date.substring(0..1) + Char(47) + date.substring(2..3)

    // Preview of the short card number and the date on the cvv section
    Text(
        text = AnnotatedString(shortCardNumber),
        modifier = numberModifier.appClickable(
            showRipple = false
        ) { onEvent(CardEvent.OnNumberFocusRequested); focusRequester.requestFocus() },
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body,
    )

    // Follows the same pattern as the number preview but sends OnDateFocusRequested, so the user
    // can go back and edit the date.
    Text(
        text = AnnotatedString(dateValue),
        modifier = dateModifier.appClickable(
            showRipple = false
        ) { onEvent(CardEvent.OnDateFocusRequested); focusRequester.requestFocus() },
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body,
    )

    // Centers the cvv field horizontally and vertically, and wrapContentWidth lets the container
    // take the field's own width.
    Column(
        modifier = cvvContainerModifier.wrapContentWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // With an empty cvv, this key goes back to the date field
        val cvvTextFieldModifier = fieldModifier.onKeyEvent { event ->
            when {
                // Reads the cvv of this composition before the key is applied. Returning true
                // consumes the Backspace, so the field does not handle it too.
                event.key == Key.Backspace && cvv.isEmpty() -> {
                    onEvent(CardEvent.OnNextClicked(CardFieldType.Date))
                    onEvent(CardEvent.OnDateFocusRequested); true
                }

                else -> {
                    // Other keys are left for the text field.
                    false
                }
            }
        }

        // maxLength 3 matches the length the date section checks for its masked hint. onDone
        // clears focus rather than moving to another field, and enabled turns that action on.
        BankCardTextField(
            modifier = cvvTextFieldModifier,
            value = cvv,
            maxLength = 3,
            textStyle = DesignSystem.typography.body.copy(
                color = DesignSystem.colors.text.primary,
                textAlign = TextAlign.Center
            ),
            onValueChange = { onEvent(CardEvent.OnValueChange(number = cardNumber, date = date, cvv = it)) },
            onNext = { onEvent(CardEvent.OnNextClicked(CardFieldType.Cvv)) },
            onDone = { onEvent(CardEvent.OnFocusCleared) },
            visualTransformation = CvvVisualTransformation(DesignSystem.colors.text.tertiary), enabled = true
        )
    }
}
