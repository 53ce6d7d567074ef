package bankcard.ui

import B1.Key
import B1.a
import B1.key
import S0.Text
import T1.AnnotatedString
import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType
import cardfield.CvvFieldOptions
import e2.TextAlign
import k1.Alignment
import k1.Modifier
import modifier2.customClickable
import p1.FocusRequester
import s0.Arrangement
import s0.Column
import s0.D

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
    // date must hold at least four characters, or substring throws. The first two and last two
    // characters are joined by the character with code 47. For example, "0527" gives "05", that
    // character, then "27".
    val dateValue = date.substring(0..1) + Char(47) + date.substring(2..3)

    // Preview of the short card number and the date on the cvv section
    Text(
        text = AnnotatedString(shortCardNumber),
        modifier = numberModifier.customClickable(
            showRipple = false
        ) { onEvent(CardEvent.OnNumberFocusRequested); focusRequester.requestFocus() },
        color = DesignSystem.colors.m().b(),
        style = DesignSystem.typography.m(),
    )

    // Tapping the date preview reports the date focus request, then requests focus on the shared
    // requester.
    Text(
        text = AnnotatedString(dateValue),
        modifier = dateModifier.customClickable(
            showRipple = false
        ) { onEvent(CardEvent.OnDateFocusRequested); focusRequester.requestFocus() },
        color = DesignSystem.colors.m().b(),
        style = DesignSystem.typography.m(),
    )

    Column(
        modifier = cvvContainerModifier.D(),
        verticalArrangement = Arrangement.i(),
        horizontalAlignment = Alignment.k()
    ) {

        // With an empty cvv, this key goes back to the date field
        val cvvTextFieldModifier = fieldModifier.a { event ->
            when {
                // Only an empty cvv triggers the jump back, so the key keeps editing while digits
                // remain.
                event.key == Key.d() && cvv.isEmpty() -> {
                    // The date step is sent before its focus request. true consumes the event;
                    // false lets the field handle the key.
                    onEvent(CardEvent.OnNextClicked(CardFieldType.Date))
                    onEvent(CardEvent.OnDateFocusRequested); true
                }

                else -> {
                    false
                }
            }
        }

        // maxLength 3 matches the length the date section checks for its masked hint. onDone
        // clears focus rather than moving to another field, and showDone turns that action on.
        BankCardTextField(
            modifier = cvvTextFieldModifier,
            value = cvv,
            maxLength = 3,
            textStyle = DesignSystem.typography.m().copy(
                color = DesignSystem.colors.m().b(),
                textAlign = TextAlign.Companion.a()
            ),
            onValueChange = { onEvent(CardEvent.OnValueChange(number = cardNumber, date = date, cvv = it)) },
            onTrailingIconClick = { onEvent(CardEvent.OnNextClicked(CardFieldType.Cvv)) },
            onDone = { onEvent(CardEvent.OnFocusCleared) },
            keyboardOptions = CvvFieldOptions(DesignSystem.colors.i().g()), showDone = true
        )
    }
}
