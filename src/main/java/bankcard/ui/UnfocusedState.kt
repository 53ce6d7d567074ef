/*
 * Shows a bank card's short number, expiry date and masked CVV as three plain texts, each
 * clickable with no indication, so it needs no field editors. Tapping a text sends its own
 * focus-request CardEvent through onEvent, and the caller decides how to react, for example by
 * switching that field to editing.
 */
package bankcard.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.config.DesignSystem
import app.zalrevik.CardEvent
import modifier2.debouncedClickable

@Composable
internal fun UnfocusedState(
    modifier: Modifier,
    dateModifier: Modifier,
    cvvModifier: Modifier,
    shortCardNumber: String,
    date: String,
    onEvent: (CardEvent) -> Unit,
) {
    val startIndex = 0
    val endIndex = 1

    // The date must hold at least four characters as MMYY, or substring throws
    // StringIndexOutOfBoundsException; any further characters are ignored. For example, "0827"
    // gives month "08" and year "27", shown as "08/27".
    val month = date.substring(startIndex..endIndex)
    val year = date.substring(startIndex + 2..endIndex + 2)
    val formatedDate = "${month}/${year}"

    Text(
        text = AnnotatedString(shortCardNumber),
        modifier = modifier
            .debouncedClickable(
                showIndication = false,
                onClick = {
                    onEvent(CardEvent.OnNumberFocusRequested)
                },
            ),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body1,
    )

    Text(
        text = AnnotatedString(formatedDate),
        modifier = dateModifier
            .debouncedClickable(
                showIndication = false,
                onClick = {
                    onEvent(CardEvent.OnDateFocusRequested)
                },
            ),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body1,
    )

    // The CVV value is never passed in, so three dots are always shown whatever its real length.
    Text(
        text = AnnotatedString("●●●"),
        modifier = cvvModifier
            .debouncedClickable(
                showIndication = false,
                onClick = {
                    onEvent(CardEvent.OnCvvFocusRequested)
                },
            ),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body1,
    )
}
