/*
 * Draws a collapsed card summary as three clickable texts: the short card number, the expiry split
 * by a slash, and a masked CVV. Each click goes through a private extension on the event callback
 * that sends a BindingScreenEvent, so the caller decides which field to reopen.
 */
package app.cardbinding4

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.cardbinding.ui.BindingScreenEvent
import app.config.DesignSystem
import modifier2.testId

@Composable
fun UnfocusedState(
    modifier: Modifier,
    dateModifier: Modifier,
    cvvModifier: Modifier,
    shortCardNumber: String,
    date: String,
    onEvent: (BindingScreenEvent) -> Unit,
) {
    // Characters 0-1 and 2-3 are joined with a slash, so "1227" shows as "12/27"; a date shorter
    // than four characters makes substring throw.
    val shortDate = "${date.substring(0..1)}/${date.substring(2..3)}"

    Text(
        color = DesignSystem.colors.content.primary,
        text = AnnotatedString(shortCardNumber),
        modifier = modifier
            .clickable { onEvent.onCardNumberClick() }
            .testId("CloudPaymentsCardNumberLabel"),
        style = DesignSystem.typography.body
    )

    Text(
        color = DesignSystem.colors.content.primary,
        text = AnnotatedString(shortDate),
        modifier = dateModifier
            .clickable { onEvent.onCardDateClick() }
            .testId("CloudPaymentsCardDateLabel"),
        style = DesignSystem.typography.body
    )

    // No CVV value is passed in, so this label always shows the same three circle characters.
    Text(
        color = DesignSystem.colors.content.primary,
        text = AnnotatedString("\u25cf\u25cf\u25cf"),
        modifier = cvvModifier
            .clickable { onEvent.onCardCvvClick() }
            .testId("CloudPaymentsCardCvvLabel"),
        style = DesignSystem.typography.body
    )
}

private fun ((BindingScreenEvent) -> Unit).onCardNumberClick() {
    this(BindingScreenEvent.ShowNumber)
}

private fun ((BindingScreenEvent) -> Unit).onCardDateClick() {
    this(BindingScreenEvent.ShowExpiry)
}

private fun ((BindingScreenEvent) -> Unit).onCardCvvClick() {
    this(BindingScreenEvent.ShowCvv)
}
